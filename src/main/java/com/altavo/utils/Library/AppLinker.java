/*
 * Reports whether an intent carries a data Uri, taken as the sign that the activity was opened
 * through a link, and logs that Uri.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 앱 링크 (scheme) 로 실행되었는지 검사합니다.
 */
public class AppLinker {
    private static String logTag = "[AppLinker]"; //log

    //링크 (data Uri) 를 가진 인텐트이면 true
    public static boolean isExcuteActivity(Context context, Intent intent) {
        // A null intent yields false instead of throwing.
        boolean excute = intent != null && intent.getData() != null;
        Log.d(logTag, "...isExcuteActivity : " + excute + (excute ? " , " + intent.getData() : ""));
        return excute;
    }
}
