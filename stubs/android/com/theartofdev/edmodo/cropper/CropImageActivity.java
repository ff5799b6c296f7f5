// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android-Image-Cropper), a library
// no registry serves here. No crop screen: it decodes the source image, writes it as a JPEG at the
// asked quality to a cache file and returns that file's Uri (RESULT_OK), or
// CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE with the error.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        int quality = getIntent().getIntExtra(CropImage.CROP_IMAGE_EXTRA_QUALITY, 90);
        try {
            InputStream in = getContentResolver().openInputStream(source);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            in.close();
            if (bitmap == null) throw new IOException("not an image : " + source);

            File output = File.createTempFile("cropped", ".jpg", getCacheDir());
            FileOutputStream out = new FileOutputStream(output);
            // The whole decoded image is saved with no crop area, rotation or resize applied,
            // whereas the library saves only the region the user picked.
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            out.close();
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_URI, Uri.fromFile(output)));
        } catch (Exception e) {
            setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT_ERROR, e));
        }
        finish();
    }
}
