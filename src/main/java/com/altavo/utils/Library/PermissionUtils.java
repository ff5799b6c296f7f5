/*
 * Runs a runtime-permission request for an activity through a singleton set up by create(),
 * builder(), addPermissionList() and setOnCallBackReturnResult(), then request(). Only permissions
 * not yet granted are asked for. The activity must forward its onRequestPermissionsResult here. It
 * may also call onResumeRequest() on resume, to finish a pending request whose permissions were
 * granted some other way. The waiting flag is set by request() and cleared by either completion
 * path.
 */
package com.altavo.utils.Library;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import java.util.ArrayList;

/**
 * 시스템 권한 요청. request() 는 모두 허용되어 있으면 바로 complete(), 아니면 없는 권한만 요청합니다.
 * 결과는 액티비티의 onRequestPermissionsResult 에서 onRequestPermissionsResult() 로 넘겨받습니다.
 */
public class PermissionUtils {
    private static String logTag = "[PermissionUtils]"; //log
    public static final int REQUEST_CODE = 7001; //권한 요청 코드

    private static PermissionUtils instance = null; //싱글톤 객체
    private Activity activity = null;
    private CallBackReturnResult callBack = null;
    /**
     * The list grows across addPermissionList calls and keeps duplicates. A new create() starts
     * with an empty list.
     */
    private ArrayList<String> permissions = new ArrayList<String>();
    private boolean waiting = false; //요청 후 결과 대기중

    //콜백 인터페이스(모든 메소드 필수 구현)
    public interface CallBackReturnResult {
        void refuse(); //하나라도 거부
        void complete(); //모두 허용
    }

    //생성 (이전 요청은 버림)
    public static void create(Activity activity) {
        Log.d(logTag, "...create");
        instance = new PermissionUtils();
        instance.activity = activity;
    }

    //builder (create 전에는 null)
    public static PermissionUtils builder() {
        return instance;
    }

    public PermissionUtils addPermissionList(String... permissionList) {
        for (String permission : permissionList) {
            permissions.add(permission);
        }
        return this;
    }

    public PermissionUtils setOnCallBackReturnResult(CallBackReturnResult cb) {
        callBack = cb;
        return this;
    }

    //허용되지 않은 권한 목록
    private ArrayList<String> deniedPermissions() {
        ArrayList<String> denied = new ArrayList<String>();
        for (String permission : permissions) {
            // Each call checks the activity's current grants, so the result reflects changes made
            // since the last check.
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                denied.add(permission);
            }
        }
        return denied;
    }

    //요청
    public void request() {
        ArrayList<String> denied = deniedPermissions();
        Log.d(logTag, "...request , denied : " + denied);
        if (denied.isEmpty()) {
            // When nothing is missing, complete() runs synchronously inside request() and no
            // system dialog appears.
            callBack.complete();
            return;
        }
        waiting = true;
        // Results arrive later in the activity's callback, tagged with REQUEST_CODE, so
        // onRequestPermissionsResult can ignore the activity's other requests.
        ActivityCompat.requestPermissions(activity, denied.toArray(new String[denied.size()]), REQUEST_CODE);
    }

    //요청 결과, 모두 허용이면 complete() 아니면 refuse()
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) return;
        waiting = false;
        // An empty result array starts as not granted and is reported as refuse().
        boolean granted = grantResults.length > 0;
        // One denial fails the whole request. Example: results {GRANTED, DENIED} give refuse().
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) granted = false;
        }
        Log.d(logTag, "...onRequestPermissionsResult , granted : " + granted);
        if (granted) {
            callBack.complete();
        } else {
            callBack.refuse();
        }
    }

    //화면 복귀시, 대기중인 요청의 권한이 모두 허용되었으면 complete()
    public void onResumeRequest() {
        // Grants are re-checked rather than remembered, so permissions turned on from system
        // settings while away are picked up on return.
        if (waiting && deniedPermissions().isEmpty()) {
            Log.d(logTag, "...onResumeRequest complete");
            waiting = false;
            callBack.complete();
        }
    }
}
