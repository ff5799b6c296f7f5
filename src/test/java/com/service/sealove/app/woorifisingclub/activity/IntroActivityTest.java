/*
 * Robolectric tests that take IntroActivity through create, start and resume, then move the main
 * looper's clock 3 seconds to end the splash, which is when the screen asks for its five
 * permissions. Each test then answers that request, or presses back, and checks what was stored,
 * which screen was started and whether the activity is finishing. The first test also checks the
 * defaults and display size saved in LocalMemory and the splash image's size.
 */
package com.service.sealove.app.woorifisingclub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;

import com.altavo.utils.Library.DisplayManager;
import com.altavo.utils.Library.LocalMemory;
import com.service.sealove.app.woorifisingclub.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IntroActivityTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own resumed activity whose
     * splash has not yet run.
     */
    private IntroActivity intro = Robolectric.buildActivity(IntroActivity.class).create().start().resume().get();

    /**
     * Must be the first looper advance in a test: it asserts nothing was requested yet, runs 3
     * seconds of delayed main-thread work so the splash ends, and returns the permission request
     * that produced.
     */
    private PermissionsRequest splashEnds() {
        assertNull(shadowOf(intro).getLastRequestedPermission());
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        return shadowOf(intro).getLastRequestedPermission();
    }

    /**
     * Builds a result array with every entry granted except index refused; -1 denies nothing, so
     * results(5, 2) gives granted, granted, denied, granted, granted.
     */
    private static int[] results(int n, int refused) {
        int[] r = new int[n];
        Arrays.fill(r, PackageManager.PERMISSION_GRANTED);
        if (refused >= 0) r[refused] = PackageManager.PERMISSION_DENIED;
        return r;
    }

    @Test
    public void firstRunStoresDisplayAndDefaultsThenSplashThenPermissionsGrantedStartMain() {
        LocalMemory.Sync m = LocalMemory.getInstance().sync();
        assertEquals("N", m.call("app.first.run"));
        assertEquals("N", m.call("app.data.autologin"));
        assertEquals("", m.call("app.data.member_id"));
        // Both dimensions must be positive before they are compared with the stored strings.
        assertTrue(DisplayManager.WIDTH > 0 && DisplayManager.INCHES > 0);
        assertEquals(String.valueOf(DisplayManager.WIDTH), m.call("display.width"));
        assertEquals(String.valueOf(DisplayManager.HEIGHT), m.call("display.height"));
        // the splash image is the display width, its height kept to app_main's 90x160
        ViewGroup.LayoutParams lp = intro.findViewById(R.id.xml_intro_activity_imgv_app_main).getLayoutParams();
        assertEquals((int) DisplayManager.WIDTH, lp.width);
        // WIDTH times 160/90 can be fractional while the layout height is an int, so a difference
        // of up to 1 is allowed; a width of 480 gives 853.33 against 853.
        assertEquals(DisplayManager.WIDTH * 160 / 90, lp.height, 1);

        PermissionsRequest asked = splashEnds();
        assertEquals(5, asked.requestedPermissions.length);
        intro.onBackPressed(); // after the splash: stopCancel, the screen stays
        assertFalse(intro.isFinishing());
        // Grants the permissions in the shadow application too, so any check the activity makes
        // after the callback also sees them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked.requestedPermissions);
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results(5, -1));
        // getNextStartedActivity takes intents off a queue, so this reads the first screen started
        // after the request.
        assertEquals(MainActivity.class.getName(), shadowOf(intro).getNextStartedActivity().getComponent().getClassName());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void onePermissionRefusedClosesTheScreen() {
        PermissionsRequest asked = splashEnds();
        intro.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results(5, 2));
        // the last screen started is still the permission request
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(intro).getNextStartedActivity().getAction());
        // The queue is empty after the permission intent, so no MainActivity was started once a
        // permission was refused.
        assertNull(shadowOf(intro).getNextStartedActivity());
        assertTrue(intro.isFinishing());
    }

    @Test
    public void backDuringTheSplashClosesTheScreenAndNoMainFollows() {
        intro.onBackPressed();
        assertTrue(intro.isFinishing());
        // Idling past the splash after back shows that the delayed step never runs: there is no
        // permission request and no next screen.
        shadowOf(Looper.getMainLooper()).idleFor(3, TimeUnit.SECONDS);
        assertNull(shadowOf(intro).getLastRequestedPermission());
        assertNull(shadowOf(intro).getNextStartedActivity());
    }
}
