/*
 * Exercises PublicUtils against the Robolectric application. It covers version comparison with the
 * installed versionName, the device UUID derived from ANDROID_ID and kept after the first call,
 * and the phone number read from the SIM through TelephonyManager. Each test sets what the method
 * reads through Robolectric settings or shadows before calling it.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.provider.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class PublicUtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void isLowAppVersionPadsBothVersionsBeforeComparingWithTheInstalledOne() {
        // installed versionName "1.0"; the shorter side counts its missing parts as 0
        assertTrue(PublicUtils.isLowAppVersion(context, "1.0.1"));   // 1.0.0 < 1.0.1
        assertFalse(PublicUtils.isLowAppVersion(context, "1.0"));
        assertFalse(PublicUtils.isLowAppVersion(context, "0.9.9"));  // 1.0.0 > 0.9.9
    }

    @Test
    public void isLowAppVersionReadsATwoDigitPartAsOneNumber() {
        // Overwrites the versionName Robolectric reports for this package. Parts are compared as
        // numbers, so 2 < 10 makes "1.2" lower than "1.10", where a text comparison would put
        // "1.2" after it.
        shadowOf(context.getPackageManager()).getInternalMutablePackageInfo(context.getPackageName()).versionName = "1.2";
        assertTrue(PublicUtils.isLowAppVersion(context, "1.10"));
    }

    @Test
    public void deviceUuidComesFromAndroidIdOnceAndIsKept() {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        String id = PublicUtils.getAppDeivceUUID(context);
        assertEquals(UUID.nameUUIDFromBytes("a1b2c3d4e5f60718".getBytes(StandardCharsets.UTF_8)).toString(), id);
        // Changing ANDROID_ID after the first call must not change the answer, so the first UUID
        // is stored and reused.
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, "0000000000000001");
        assertEquals(id, PublicUtils.getAppDeivceUUID(context));
    }

    @Test
    public void phoneNumberIsTheLastTenDigitsAfterAZeroWithTheCallingCodeTableInPlace() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM country "kr" selects the calling code removed from "+821012345678", which leaves
        // 1012345678, and that then gets a leading 0.
        shadowOf(tm).setSimCountryIso("kr");
        shadowOf(tm).setLine1Number("+821012345678");
        assertEquals("01012345678", PublicUtils.getPhoneNumber(context)[0]);
    }
}
