/*
 * Entry activity with no title bar that asks AppLinker whether the incoming intent should launch
 * the app. It starts IntroActivity only when the answer is yes, and in every case closes itself
 * with a fade transition.
 */
package com.service.sealove.app.woorifisingclub;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;

import com.service.sealove.app.woorifisingclub.activity.IntroActivity;
import com.altavo.utils.Library.AppLinker;

/**
 * AppLinking 접근 기반 액티비티 입니다.
 *
 * 전달받은 인자값이 실행 대상이면 IntroActivity를 실행하고 종료합니다.
 */
public class WooriFisingClubAppLinkerActivity extends Activity {
    private final String DEBUG_LOG = "[AppNoti]";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Log.d(DEBUG_LOG, "WooriFisingClubAppLinkerActivity!!! onCreate");

        /** 읽어들인 인자값 로딩 처리.**/
        Intent data = getIntent();
        if(AppLinker.isExcuteActivity(this, data)) {
            //activity excute
            startActivity(new Intent(this, IntroActivity.class));
        }

        // finish runs on both branches, so this activity never stays on screen. The fade pair set
        // right after it applies to this closing transition.
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
