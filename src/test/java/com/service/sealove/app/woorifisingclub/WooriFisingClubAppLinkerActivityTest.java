/*
 * Checks WooriFisingClubAppLinkerActivity with create alone. A VIEW intent carrying a bdsr link
 * starts IntroActivity, a bare intent starts nothing, and the activity finishes in both cases.
 */
package com.service.sealove.app.woorifisingclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.service.sealove.app.woorifisingclub.activity.IntroActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WooriFisingClubAppLinkerActivityTest {
    @Test
    public void aLinkStartsIntroAndNoLinkStartsNothingBothFinish() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("bdsr://woori?linkurl=/board"));
        // Only create runs, so both the forwarding and the finish happen in onCreate.
        Activity linked = Robolectric.buildActivity(WooriFisingClubAppLinkerActivity.class, link).create().get();
        assertEquals(IntroActivity.class.getName(), shadowOf(linked).getNextStartedActivity().getComponent().getClassName());
        assertTrue(linked.isFinishing());

        // This intent has no data, so nothing is forwarded but the activity still finishes.
        Activity plain = Robolectric.buildActivity(WooriFisingClubAppLinkerActivity.class).create().get();
        assertNull(shadowOf(plain).getNextStartedActivity());
        assertTrue(plain.isFinishing());
    }
}
