/*
 * Runs a splash screen through a singleton. create() tears down any earlier instance, chained
 * setters supply the display size, image resource and view, and start() sizes the image to the
 * display width. It then slides the image up from below the screen over 1.5 seconds. The stopped
 * and finished flags decide what the animation end and stop() do: a cancelled run never reports
 * complete(), and a stop() after completion only reports stopCancel(). Display size must be set
 * before start(), because both the image width and the animation path come from it.
 */
package com.altavo.utils.Library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

/**
 * 스플래시 화면. start() 는 이미지를 화면 가로폭에 맞추고 지정한 방향으로 이동시킨 뒤 complete() 를 보냅니다.
 * 스플래시 중의 stop() 은 이동을 취소하고 화면을 닫으며 stop() 을 보내고, 끝난 뒤의 stop() 은 stopCancel() 을 보냅니다.
 */
public class SplashManager {
    private static String logTag = "[SplashManager]"; //log
    private static final long DURATION = 1500; //이동 시간

    private static SplashManager instance = null; //싱글톤 객체
    private Activity activity = null;
    private CallBackReturnResult callBack = null;
    private float displayWidth = 0;
    private float displayHeight = 0;
    private int imageResource = 0;
    private ImageView imageView = null;
    private ObjectAnimator animator = null;
    private boolean stopped = false; //취소됨
    private boolean finished = false; //스플래시 끝남

    //이미지 이동 방향
    public enum SplashManagerAnimationType {VERTICAL;}

    //콜백 인터페이스(모든 메소드 필수 구현)
    public interface CallBackReturnResult {
        void error(String e); //start() 에 이미지뷰나 리소스가 없음
        void stop(); //스플래시 중 취소, 화면 닫음
        void stopCancel(); //스플래시가 끝난 뒤의 stop()
        void complete(); //스플래시 끝남
    }

    //생성 (이전 객체는 제거)
    public static void create(Activity activity) {
        Log.d(logTag, "...create");
        // Removing first cancels the old animator, so its end listener cannot report complete()
        // for a discarded splash.
        remove();
        instance = new SplashManager();
        instance.activity = activity;
    }

    public static SplashManager getInstance() {
        return instance;
    }

    //제거, 진행중인 이동은 complete() 없이 취소
    public static void remove() {
        Log.d(logTag, "...remove");
        if (instance != null) {
            instance.cancel();
            instance = null;
        }
    }

    private void cancel() {
        // stopped is set before animator.cancel() because cancelling runs onAnimationEnd right
        // away, and the listener checks this flag.
        stopped = true;
        if (animator != null) animator.cancel();
    }

    public SplashManager setInitDisplaySize(float width, float height) {
        displayWidth = width;
        displayHeight = height;
        return this;
    }

    public SplashManager setInitTargetImageDirection(SplashManagerAnimationType direction) {
        return this;
    }

    public SplashManager setInitTargetImageResource(int resource) {
        imageResource = resource;
        return this;
    }

    public SplashManager setInitTargetImageView(ImageView imageView) {
        this.imageView = imageView;
        return this;
    }

    //전체화면 고정
    public SplashManager setEnableFixFullScreen() {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        return this;
    }

    public SplashManager setOnCallBackReturnResult(CallBackReturnResult cb) {
        callBack = cb;
        return this;
    }

    //시작
    public void start() {
        Log.d(logTag, "...start");
        // A resource of 0 counts as unset; valid resource ids are non-zero.
        if (imageView == null || imageResource == 0) {
            callBack.error("target image view or image resource is not set");
            return;
        }
        //이미지를 화면 가로폭에 맞춤
        if (ImageResizeCalculator.use() == null) {
            ImageResizeCalculator.create(activity, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        }
        // A percent of 100 makes the width equal the display width. Example: width 1080 and a
        // 540x960 image give a 1080x1920 box.
        ImageResizeCalculator.ImageResizeCalculator_RESULT size = ImageResizeCalculator.use()
                .setResourcesId(imageResource)
                .setParentDirection(ImageResizeCalculator.ImageResizeCalculator_DIRECTION.HORIZONTAL)
                .setParentSize(displayWidth)
                .setResizingPercent(100f)
                .calculatorResult();
        imageView.setImageResource(imageResource);
        // FIT_XY stretches the drawable to exactly the computed box, which already has the image's
        // ratio.
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Casting to int drops the fractional pixel.
        params.width = (int) size.resizingWidth;
        params.height = (int) size.resizingHeight;
        imageView.setLayoutParams(params);

        //화면 아래에서 가운데로 이동
        animator = ObjectAnimator.ofFloat(imageView, "translationY", displayHeight, (displayHeight - size.resizingHeight) / 2);
        animator.setDuration(DURATION);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                //cancel() 뒤에도 불리므로 취소된 경우는 넘김
                if (stopped) return;
                Log.d(logTag, "...complete");
                finished = true;
                callBack.complete();
            }
        });
        animator.start();
    }

    //중지 (백키)
    public void stop() {
        Log.d(logTag, "...stop");
        // After completion, stop() leaves the activity open and only informs the caller.
        if (finished) {
            callBack.stopCancel();
            return;
        }
        // Cancelling before finish() marks the run as stopped, so the end listener does not also
        // send complete().
        cancel();
        activity.finish();
        callBack.stop();
    }
}
