/*
 * Checks that the library refuses a context whose package name LibConfig does not accept. Both the
 * WvMWebView constructor and a WebUtilsVer2 request throw a RuntimeException whose message is
 * exactly LibConfig.ERROR_MESSAGE.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.content.ContextWrapper;

import com.altavo.utils.Library.WVM.WvMWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LibConfigTest {
    @Test
    public void aPackageNotOnTheListIsRefused() {
        // Wraps the real application so that only getPackageName changes, and everything else the
        // constructors read still comes from the Robolectric application.
        Context other = new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.example.other";
            }
        };
        assertEquals(LibConfig.ERROR_MESSAGE, assertThrows(RuntimeException.class, () -> new WvMWebView(other)).getMessage());
        assertEquals(LibConfig.ERROR_MESSAGE, assertThrows(RuntimeException.class, () -> new WebUtilsVer2(other).request()).getMessage());
    }
}
