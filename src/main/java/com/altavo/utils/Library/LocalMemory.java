/*
 * Wraps one private SharedPreferences file behind a singleton. create() opens it through the
 * application context, getInstance() returns the instance, and sync() hands out the Sync object
 * that reads and writes string values.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

/**
 * 앱 내부 로컬 저장소 (SharedPreferences). sync() 로 얻은 객체로 읽고 쓰며, 쓰기는 commit() 으로 즉시 저장됩니다.
 */
public class LocalMemory {
    private static String logTag = "[LocalMemory]"; //log
    private static final String PREFERENCES_NAME = "com.altavo.utils.Library.LocalMemory";

    private static LocalMemory instance = null; //싱글톤 객체
    private SharedPreferences preferences = null;
    private Sync sync = null;

    //동기 저장소 접근 객체
    public class Sync {
        //저장 (즉시 기록)
        public void save(String key, String value) {
            Log.d(logTag, "...save : " + key);
            // commit() writes synchronously on the calling thread, so the value is stored by the
            // time save returns.
            preferences.edit().putString(key, value).commit();
        }

        //읽기, 없는 키는 null
        public String call(String key) {
            // The default of null separates a missing key from a stored empty string; isEmpty()
            // treats the two alike.
            return preferences.getString(key, null);
        }

        //없거나 "" 이면 true
        public boolean isEmpty(String key) {
            String value = call(key);
            return value == null || value.length() == 0;
        }
    }

    private LocalMemory(Context context) {
        // Using the application context keeps the instance from holding on to the activity that
        // was passed to create().
        preferences = context.getApplicationContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        sync = new Sync();
    }

    //생성, 매번 넘겨받은 컨텍스트의 저장소로 새로 만듭니다.
    public static void create(Context context) {
        Log.d(logTag, "...create");
        instance = new LocalMemory(context);
    }

    //getInstance (create 전에는 null)
    public static LocalMemory getInstance() {
        return instance;
    }

    //저장소 접근
    public Sync sync() {
        return sync;
    }
}
