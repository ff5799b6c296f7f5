/*
 * Runs ImagePickerActivity over a ContentProvider registered under MediaStore.AUTHORITY that lists
 * three picture paths. The picker is opened with a limit of two, every grid item is tapped, and
 * then done or cancel is pressed. tapAllThen is public and static and takes the picker class, so a
 * subclass can reuse it. Done returns the first two paths as Uris under TAG_IMAGE_URI, and cancel
 * returns RESULT_CANCELED.
 */
package com.fenlelix.imagepicker.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.widget.GridView;

import com.fenlelix.imagepicker.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerActivityTest {
    public static final String[] PATHS = {"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg", "/sdcard/DCIM/c.jpg"};

    /** The device's MediaStore: three pictures. */
    public static class Media extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the URI, selection and order and puts the path in every row. MatrixCursor.addRow
         * needs one value per column, so the picker's projection must have exactly one column.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : PATHS) cursor.addRow(new Object[]{path});
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    /** Opens the picker with at most 2, taps the three pictures, then the button. */
    public static ShadowActivity tapAllThen(Class<? extends ImagePickerActivity> picker, int button) {
        // The provider is registered before the activity is built so that the activity's first
        // query reaches it.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        Activity activity = Robolectric.buildActivity(picker,
                new Intent().putExtra("IS_MULTI_SELECTED_MAX_NUMBER", 2)).setup().get();
        GridView grid = activity.findViewById(R.id.gallery_grid);
        // Clicks positions 0, 1 and 2 in order; with a limit of 2 the third click selects nothing.
        for (int i = 0; i < PATHS.length; i++) grid.performItemClick(null, i, i);
        activity.findViewById(button).performClick();
        return shadowOf(activity);
    }

    @Test
    public void aThirdTapSelectsNothing_doneReturnsTheTwoUris() {
        ShadowActivity picker = tapAllThen(ImagePickerActivity.class, R.id.action_btn_done);
        assertEquals(Activity.RESULT_OK, picker.getResultCode());
        // The Uris are parsed from the raw paths and keep the order in which they were tapped.
        assertArrayEquals(new Parcelable[]{Uri.parse(PATHS[0]), Uri.parse(PATHS[1])},
                picker.getResultIntent().getParcelableArrayExtra("TAG_IMAGE_URI"));
    }

    @Test
    public void cancelReturnsCanceled() {
        assertEquals(Activity.RESULT_CANCELED, tapAllThen(ImagePickerActivity.class, R.id.action_btn_cancel).getResultCode());
    }
}
