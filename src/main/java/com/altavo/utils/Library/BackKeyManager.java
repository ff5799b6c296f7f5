/*
 * Implements press-back-twice-to-close. The first click() records the time, shows the toast and
 * calls ready(). A second click within two seconds clears that state and calls ended(). Both
 * callbacks are called without a null check, so setOnCallBackReturnResult must run before the
 * first click().
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

/**
 * 백키 두번 눌러 닫기. 간격(2초) 안의 두번째 click() 은 ended(), 아니면 메시지를 토스트로 보이고 ready() 를 보냅니다.
 */
public class BackKeyManager {
    private static String logTag = "[BackKeyManager]"; //log
    private static final long FINISH_INTERVAL = 2000; //두번째 입력 대기 시간

    private Activity activity = null;
    private CallBackReturnResult callBack = null;
    private String finishIntervalMsg = "";
    private long backKeyPressedTime = 0; //첫번째 입력 시각 (0 은 없음)
    private Toast toast = null;

    //콜백 인터페이스(모든 메소드 필수 구현)
    public interface CallBackReturnResult {
        void ended(); //간격 안의 두번째 입력
        void ready(); //첫번째 입력, 메시지 표시
    }

    public BackKeyManager(Activity activity) {
        this.activity = activity;
    }

    public BackKeyManager setFinishIntervalMsg(String msg) {
        finishIntervalMsg = msg;
        return this;
    }

    public BackKeyManager setOnCallBackReturnResult(CallBackReturnResult cb) {
        callBack = cb;
        return this;
    }

    //백키 입력
    public void click() {
        long now = SystemClock.elapsedRealtime();
        // elapsedRealtime is unaffected by wall-clock changes. Example: a first press at 10000 ms
        // and a second at 11500 give 1500 <= 2000, which ends. A second press at 12500 gives 2500,
        // so a new wait starts from 12500.
        if (backKeyPressedTime != 0 && now - backKeyPressedTime <= FINISH_INTERVAL) {
            Log.d(logTag, "...ended");
            // Clearing before ended() means a further press starts a fresh wait rather than ending
            // again.
            clear();
            callBack.ended();
            return;
        }
        Log.d(logTag, "...ready");
        backKeyPressedTime = now;
        // Cancelling the earlier toast keeps repeated slow presses from stacking messages.
        if (toast != null) toast.cancel();
        toast = Toast.makeText(activity, finishIntervalMsg, Toast.LENGTH_SHORT);
        toast.show();
        callBack.ready();
    }

    //대기 상태와 토스트 제거
    public void clear() {
        backKeyPressedTime = 0;
        if (toast != null) {
            toast.cancel();
            toast = null;
        }
    }
}
