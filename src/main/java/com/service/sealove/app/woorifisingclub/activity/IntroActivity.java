/*
 * Launch screen. It prepares the local key-value store and the stored screen size, then plays a
 * splash image animation sized to that screen. When the animation completes it requests runtime
 * permissions; if they are granted it starts MainActivity and finishes, and if they are refused it
 * just finishes. initNativeMemory must run before the SplashManager setup because it fills width
 * and height. onResume and onRequestPermissionsResult forward to the PermissionUtils builder so
 * the permission flow can continue.
 */
package com.service.sealove.app.woorifisingclub.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.service.sealove.app.woorifisingclub.R;
import com.altavo.utils.Library.DisplayManager;
import com.altavo.utils.Library.ImageResizeCalculator;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.PermissionUtils;
import com.altavo.utils.Library.SplashManager;

public class IntroActivity extends Activity {
    /**
     * Filled from "app.data.complete.tutorial" on later launches, and true only when it is stored
     * as "Y".
     */
    private boolean isCompleteTutorial = false;
    /**
     * Display size in the units DisplayManager reports. It is read fresh on the first run and
     * loaded from LocalMemory afterwards, and passed to SplashManager.
     */
    private float width = 0;
    private float height = 0;
    private float inches = 0;

    /**
     * Set only when permissions are granted, just before MainActivity starts.
     */
    private Intent excuteActivityIntent = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.fade_in, 0);
        // Called before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_intro);

        /**      app 내부로컬 저장소 셋팅  **/
        initNativeMemory();

        final ImageView xmlImgvSplash = (ImageView) findViewById(R.id.xml_intro_activity_imgv_app_main);

        // SplashManager.create must precede getInstance, and onDestroy calls SplashManager.remove
        // to release it.
        SplashManager.create(this);
        SplashManager.getInstance()
                .setInitDisplaySize(width, height)
                .setInitTargetImageDirection(SplashManager.SplashManagerAnimationType.VERTICAL)
                .setInitTargetImageResource(R.mipmap.app_main)
                .setInitTargetImageView(xmlImgvSplash)
                .setEnableFixFullScreen()
                .setOnCallBackReturnResult(new SplashManager.CallBackReturnResult() {
                    @Override
                    public void error(String e) {
                        Log.d("[SplashManager]", "error : "+e);
                    }

                    @Override
                    public void stop() {
                        Log.d("[SplashManager]", "stop");
                    }

                    @Override
                    public void stopCancel() {
                        Log.d("[SplashManager]", "stopCancel");
                    }

                    @Override
                    public void complete() {
                        Log.d("[SplashManager]", "complete");
                        // Permission requests begin only after the splash completes. stop and
                        // stopCancel only log, so they do not advance.
                        nextStep();
                    }
                }).start();
    }

    private void nextStep() {
        /** 사용할 시스템 권한 받기 ... **/
        PermissionUtils.create(this);
        // PermissionUtils.create must precede builder(). On API 23 and above the results come back
        // through onRequestPermissionsResult below.
        PermissionUtils.builder()
                .addPermissionList(
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_CONTACTS,
                        Manifest.permission.WRITE_CONTACTS)
                .setOnCallBackReturnResult(new PermissionUtils.CallBackReturnResult() {
                    @Override
                    public void refuse() {
                        Log.d("[PermissionUtils]", "refuse");
                        IntroActivity.this.closeApp();
                    }
                    @Override
                    public void complete() {
                        Log.d("[PermissionUtils]", "complete");
                        // MainActivity is started before this activity finishes, so the task is
                        // never left empty.
                        excuteActivityIntent = new Intent(IntroActivity.this, MainActivity.class);
                        startActivity(excuteActivityIntent);
                        IntroActivity.this.finish();
                    }
                }).request();
    }
    private void closeApp() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        /** 권한 리쀼에스트 처리 리스너 **/
        if (PermissionUtils.builder() != null) {
            PermissionUtils.builder().onResumeRequest();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SplashManager.remove();
    }

    @Override
    public void onBackPressed() {
        // Back does not leave the screen here; it only asks the splash to stop.
        if(SplashManager.getInstance() != null) {
            SplashManager.getInstance().stop();
        }
    }

    /** 시스템의 권한처리 리스너  - 화면제어모듈클래스에서 전파받기 위함. **/
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the system's grant results so PermissionUtils can call refuse or complete.
        PermissionUtils.builder().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }


    /**      app 내부로컬 저장소 셋팅 여기서한다.     **/

    /**
     * 초기 단말 디스플레이 정보 저장.
     * 자동로그인 정보 ...
     */
    public void initNativeMemory() {
        // Both singletons are created here, so later code, including other activities, can call
        // getInstance.
        ImageResizeCalculator.create(this, ImageResizeCalculator.ImageResizeCalculator_MODE.RELEASE);
        LocalMemory.create(this);
        // An empty "app.first.run" marks the first launch. Saving "N" sends every later launch to
        // the else branch, so the defaults below are written only once.
        if (LocalMemory.getInstance().sync().isEmpty("app.first.run")) {
            LocalMemory.getInstance().sync().save("app.first.run", "N");

            /** 튜토리얼 진행여부 **/
            LocalMemory.getInstance().sync().save("app.data.complete.tutorial", "N");

            /** 수신 토큰값 초기값 **/
            LocalMemory.getInstance().sync().save("app.data.token", "");

            /** 자동로그인 여부 **/
            LocalMemory.getInstance().sync().save("app.data.autologin", "N");

            /** 서버아이디 mid **/
            LocalMemory.getInstance().sync().save("app.data.member_mid", "");

            /** 로그인 아이디 **/
            LocalMemory.getInstance().sync().save("app.data.member_id", "");
            /** 로그인 비밀번호 **/
            LocalMemory.getInstance().sync().save("app.data.member_pwd", "");

            /** 설정 후 Contact Sync 여부 **/
            LocalMemory.getInstance().sync().save("app.data.contact.sync", "N");

            /**
             *        디스플레이 사이즈 저장.
             */
            DisplayManager.Option(this, DisplayManager.DisplayManager_MODE.DEBUG);
            // Sizes are stored as strings through String.valueOf, for example 1080.0 becomes
            // "1080.0", and the else branch parses them back with Float.parseFloat.
            LocalMemory.getInstance().sync().save("display.inches", String.valueOf(DisplayManager.INCHES));
            LocalMemory.getInstance().sync().save("display.height", String.valueOf(DisplayManager.HEIGHT));
            LocalMemory.getInstance().sync().save("display.width", String.valueOf(DisplayManager.WIDTH));
            width = DisplayManager.WIDTH;
            height = DisplayManager.HEIGHT;
            inches = DisplayManager.INCHES;

        } else {
            // Depends on the first-run branch having saved all three display keys. An empty or
            // non-numeric value would make parseFloat throw.
            width = Float.parseFloat(LocalMemory.getInstance().sync().call("display.width"));
            height = Float.parseFloat(LocalMemory.getInstance().sync().call("display.height"));
            inches = Float.parseFloat(LocalMemory.getInstance().sync().call("display.inches"));

            // A missing tutorial flag leaves isCompleteTutorial at its default of false.
            if (!LocalMemory.getInstance().sync().isEmpty("app.data.complete.tutorial")) {
                isCompleteTutorial = LocalMemory.getInstance().sync().call("app.data.complete.tutorial").equals("Y");
            }

            // Restores the contact-sync default of "N" if the key is empty on a later launch.
            if (LocalMemory.getInstance().sync().isEmpty("app.data.contact.sync")) {
                LocalMemory.getInstance().sync().save("app.data.contact.sync", "N");
            }
        }
    }
}
