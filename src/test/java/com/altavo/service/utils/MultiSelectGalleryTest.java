/*
 * Checks that MultiSelectGallery, driven through ImagePickerActivityTest.tapAllThen with the done
 * button, ends with RESULT_OK.
 */
package com.altavo.service.utils;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.fenlelix.imagepicker.R;
import com.fenlelix.imagepicker.ui.ImagePickerActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MultiSelectGalleryTest {
    @Test
    public void doneReturnsTheTwoPathsAsAStringList() {
        ShadowActivity gallery = ImagePickerActivityTest.tapAllThen(MultiSelectGallery.class, R.id.action_btn_done);
        assertEquals(Activity.RESULT_OK, gallery.getResultCode());
        // The paths must come back in PATHS order as a string list under
        // KEY_ARRAYLIST_SELECTED_PHOTOS.
        assertEquals(Arrays.asList(ImagePickerActivityTest.PATHS[0], ImagePickerActivityTest.PATHS[1]),
                gallery.getResultIntent().getStringArrayListExtra("KEY_ARRAYLIST_SELECTED_PHOTOS"));
    }
}
