/*
 * Deletes a folder by first removing everything below it.
 */
package com.altavo.utils.Library;

import android.util.Log;

import java.io.File;

/**
 * 파일 유틸
 */
public class FileUtils {
    private static String logTag = "[FileUtils]"; //log

    //폴더와 그 아래 모두 삭제, 없는 폴더는 무시
    public static void deleteFileDir(String path) {
        File dir = new File(path);
        // listFiles returns null for a missing path or a plain file. In that case the loop is
        // skipped and only the final delete runs.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    deleteFileDir(file.getAbsolutePath());
                } else {
                    file.delete();
                }
            }
        }
        // A folder can only be deleted once it is empty, which is why its contents go first. The
        // logged boolean shows whether the folder itself was removed.
        Log.d(logTag, "...deleteFileDir : " + path + " , " + dir.delete());
    }
}
