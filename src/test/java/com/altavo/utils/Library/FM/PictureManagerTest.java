/*
 * Follows PictureManager from the camera and gallery intents it starts, through their results and
 * the crop screen, to the URI it reports. Each test answers the intents itself by feeding results
 * to onActivityResult in the order they were started.
 */
package com.altavo.utils.Library.FM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.fenlelix.imagepicker.ui.ImagePickerActivity;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PictureManagerTest {
    private Activity activity;
    private PictureManager manager;
    private final List<Uri> picked = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Runs before the activity and manager exist, so the folders they resolve are this test's
        // own.
        CameraFolders.asOnADevice();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        manager = new PictureManager(activity);
        manager.setOnCallBackReturnPictureManager(new PictureManager.CallBackReturnPictureManager() {
            @Override public void onSelectedPicture(Uri uri, String linkUrl) { picked.add(uri); }
            // Multi-pick and cancel fail the test at once, so every photo must arrive through the
            // single-URI callback.
            @Override public void onSelectedPicture(Uri[] uris, String linkUrl) { throw new AssertionError(); }
            @Override public void onCancelSelected() { throw new AssertionError(); }
        });
    }

    @Test
    public void cameraPhotoGoesThroughTheCropAndComesBackCropped() throws Exception {
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // The folder must exist, since the camera intent's output file is placed in it.
        pictures.mkdirs();
        CameraFolders.underTheFileUriRule(manager::callSelectedCamera);
        ShadowActivity.IntentForResult camera = shadowOf(activity).getNextStartedActivityForResult();
        // the file behind the content URI the camera writes to
        File photo = new File(pictures, ((Uri) camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // Writes a 40x20 JPEG to the output file, standing in for what the camera writes.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A camera result carries no intent, so the manager must use the file it chose itself.
        manager.onActivityResult(camera.requestCode, Activity.RESULT_OK, null);

        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        // Creating the crop activity from the intent gives the result code and intent it produces,
        // which go straight back to the manager.
        ShadowActivity cropScreen = shadowOf(Robolectric.buildActivity(CropImageActivity.class, crop.intent).create().get());
        manager.onActivityResult(crop.requestCode, cropScreen.getResultCode(), cropScreen.getResultIntent());

        assertEquals(1, picked.size());
        File cropped = new File(picked.get(0).getPath());
        assertTrue(cropped.length() > 0);
        // The reported file must hold data and differ from the camera's file, so the crop wrote a
        // new file.
        assertNotEquals(photo, cropped);
    }

    @Test
    public void eachPickedImageGetsItsOwnCrop() {
        manager.callSelectedGallery();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        String[] paths = {"/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"};
        // The picker returns bare paths as a Uri array under TAG_IMAGE_URI.
        manager.onActivityResult(picker.requestCode, Activity.RESULT_OK,
                new Intent().putExtra("TAG_IMAGE_URI", new Uri[]{Uri.parse(paths[0]), Uri.parse(paths[1])}));

        Set<Uri> sources = new HashSet<>();
        ShadowActivity.IntentForResult crop;
        // Reads every started activity until none are left; the crops are never answered, so
        // picked stays empty here.
        while ((crop = shadowOf(activity).getNextStartedActivityForResult()) != null) {
            sources.add(crop.intent.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE));
        }
        assertEquals(new HashSet<>(Arrays.asList(Uri.parse("file://" + paths[0]), Uri.parse("file://" + paths[1]))), sources);
    }
}
