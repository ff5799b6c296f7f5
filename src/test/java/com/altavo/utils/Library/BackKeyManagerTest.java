/*
 * Drives BackKeyManager through BlankWebBrowserActivity's back button on a simulated main-looper
 * clock.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.service.sealove.app.woorifisingclub.activity.BlankWebBrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BackKeyManagerTest {
    @Test
    public void blankBrowserBackShowsTheMessageAgainAfterTheIntervalAndClosesWithinIt() {
        // The linkurl extra is given so the activity can set up its page.
        BlankWebBrowserActivity a = Robolectric.buildActivity(BlankWebBrowserActivity.class,
                new Intent().putExtra("linkurl", "/board")).setup().get();
        a.onBackPressed();
        assertEquals("한번 더 누르시면 현재 페이지를 닫습니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        // Moving the looper clock 2100 ms past the first press puts the next press outside the
        // window.
        shadowOf(Looper.getMainLooper()).idleFor(2100, TimeUnit.MILLISECONDS);
        a.onBackPressed(); // too late: only the message again
        assertEquals(2, ShadowToast.shownToastCount());
        assertFalse(a.isFinishing());

        // A press 1500 ms after the repeated message closes the screen, so the close window lies
        // between 1500 and 2100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(1500, TimeUnit.MILLISECONDS);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
