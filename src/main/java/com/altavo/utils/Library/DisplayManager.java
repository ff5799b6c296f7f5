/*
 * Measures the display once into static fields that other code reads later. The fields stay 0
 * until Option() has run.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;

/**
 * 단말 디스플레이 정보. Option() 이 WIDTH, HEIGHT (픽셀) 와 INCHES (대각선) 를 채웁니다.
 */
public class DisplayManager {
    private static String logTag = "[DisplayManager]"; //log

    public static float WIDTH = 0; //가로 픽셀
    public static float HEIGHT = 0; //세로 픽셀
    public static float INCHES = 0; //대각선 인치

    //DEBUG 는 측정값을 로그로 출력
    public enum DisplayManager_MODE {DEBUG, RELEASE;}

    //디스플레이 정보 측정
    public static void Option(Context context, DisplayManager_MODE mode) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        WIDTH = dm.widthPixels;
        HEIGHT = dm.heightPixels;
        // The diagonal comes from physical inches per axis. Example: 1080 px at 420 dpi is about
        // 2.57 in and 1920 px at 420 dpi about 4.57 in, giving about 5.24 in.
        INCHES = (float) Math.sqrt(Math.pow(WIDTH / dm.xdpi, 2) + Math.pow(HEIGHT / dm.ydpi, 2));
        if (mode == DisplayManager_MODE.DEBUG) {
            Log.d(logTag, "width : " + WIDTH + " , height : " + HEIGHT + " , inches : " + INCHES);
        }
    }
}
