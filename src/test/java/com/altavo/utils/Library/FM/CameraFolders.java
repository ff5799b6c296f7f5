package com.altavo.utils.Library.FM;

import android.os.Environment;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Test helper: the folders a camera photo goes through, as on a device, for each Robolectric test. */
public final class CameraFolders {
    private CameraFolders() {
    }

    public static void asOnADevice() throws Exception {
        // the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders it saw first, and each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }
}
