/*
 * Test helpers that make Robolectric's storage and file-URI handling match a device, so camera
 * tests see the same folders and failures a device would.
 */
package com.altavo.utils.Library.FM;

import android.os.Environment;
import android.os.StrictMode;
import android.support.v4.content.FileProvider;

import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/** Test helper: the folders a camera photo goes through and the rule on file URIs, as on a device, for each Robolectric test. */
public final class CameraFolders {
    /**
     * Static helpers only; never created.
     */
    private CameraFolders() {
    }

    /**
     * Call before each test sets up its activity, as PictureManagerTest does in its set-up.
     */
    public static void asOnADevice() throws Exception {
        // the public Pictures folder lies in the external storage
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // FileProvider keeps the folders it saw first, and each test has its own storage folders
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // The field is private static, so reflection must open it before the test can clear it.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** Runs a step under the rule the platform sets for a target of API 24 or later: a file URI handed to another app throws. */
    public static void underTheFileUriRule(Runnable step) {
        // The finally block turns the rule off again even when the step throws, so later tests do
        // not run under it.
        StrictMode.enableDeathOnFileUriExposure();
        try {
            step.run();
        } finally {
            StrictMode.disableDeathOnFileUriExposure();
        }
    }
}
