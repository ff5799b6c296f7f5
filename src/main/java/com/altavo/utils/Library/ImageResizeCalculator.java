/*
 * Computes a view size for a drawable resource. The width becomes a percentage of a given parent
 * size and the height follows the resource's aspect ratio. One shared instance is made by create()
 * and set up through chained setters before calculatorResult(). The setters change that shared
 * instance, so values left by one caller carry over to the next.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;

/**
 * 이미지 리소스의 크기를 부모 크기의 비율(%)에 맞춰 계산합니다. 방향 쪽 길이가 부모 크기의 percent% 가 되고,
 * 다른 쪽은 이미지의 가로세로 비율을 따릅니다.
 */
public class ImageResizeCalculator {
    private static String logTag = "[ImageResizeCalculator]"; //log

    private static ImageResizeCalculator instance = null; //싱글톤 객체
    private Context context = null;
    private int resourcesId = 0;
    private float parentSize = 0;
    /**
     * The default of 100 gives the full parent size when setResizingPercent is never called.
     */
    private float resizingPercent = 100;

    public enum ImageResizeCalculator_MODE {RELEASE;}

    //부모 크기의 방향 (가로)
    public enum ImageResizeCalculator_DIRECTION {HORIZONTAL;}

    //계산 결과
    public static class ImageResizeCalculator_RESULT {
        public float resizingWidth = 0;
        public float resizingHeight = 0;
    }

    //생성
    public static void create(Context context, ImageResizeCalculator_MODE mode) {
        Log.d(logTag, "...create");
        // Each create() replaces any earlier instance, discarding its context and settings.
        instance = new ImageResizeCalculator();
        instance.context = context;
    }

    //사용 (create 전에는 null)
    public static ImageResizeCalculator use() {
        return instance;
    }

    public ImageResizeCalculator setResourcesId(int resourcesId) {
        this.resourcesId = resourcesId;
        return this;
    }

    public ImageResizeCalculator setParentDirection(ImageResizeCalculator_DIRECTION direction) {
        return this;
    }

    public ImageResizeCalculator setParentSize(float parentSize) {
        this.parentSize = parentSize;
        return this;
    }

    public ImageResizeCalculator setResizingPercent(float resizingPercent) {
        this.resizingPercent = resizingPercent;
        return this;
    }

    //계산
    public ImageResizeCalculator_RESULT calculatorResult() {
        //이미지는 읽지 않고 크기만 얻음
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in, and no pixel memory
        // is allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), resourcesId, options);

        ImageResizeCalculator_RESULT result = new ImageResizeCalculator_RESULT();
        // Example: parent 1080, percent 100 and a 720x1280 image give a width of 1080 and a height
        // of 1080*1280/720 = 1920.
        result.resizingWidth = parentSize * resizingPercent / 100f;
        result.resizingHeight = result.resizingWidth * options.outHeight / options.outWidth;
        return result;
    }
}
