/*
 * Checks that ImageUtils.normalizeImageForUri rewrites a JPEG whose EXIF says it is rotated into
 * an upright image, and leaves an upright one untouched.
 */
package com.altavo.utils.Library.FM;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilsTest {
    /**
     * Each test gets fresh files, removed after it ends.
     */
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    /** A 40x20 JPEG whose EXIF says the given orientation. */
    private File jpeg(int orientation) throws Exception {
        File file = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The pixels are stored as 40 wide by 20 high; only the EXIF tag written next says how
            // a viewer should turn them.
            Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        // saveAttributes writes the tag back into the same file.
        exif.saveAttributes();
        return file;
    }

    private static int[] size(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Reads only the header for width and height, without decoding pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getPath(), options);
        return new int[]{options.outWidth, options.outHeight};
    }

    @Test
    public void rotatedJpegIsRewrittenUpright_uprightOneIsLeftAlone() throws Exception {
        File rotated = jpeg(ExifInterface.ORIENTATION_ROTATE_90);
        ImageUtils.normalizeImageForUri(RuntimeEnvironment.getApplication(), Uri.fromFile(rotated));
        // A 40x20 image tagged as turned 90 degrees must come back 20 wide and 40 high.
        assertArrayEquals(new int[]{20, 40}, size(rotated));
        // rewritten without EXIF: no rotation left for a viewer to apply
        assertEquals(ExifInterface.ORIENTATION_UNDEFINED, new ExifInterface(rotated.getPath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

        File upright = jpeg(ExifInterface.ORIENTATION_NORMAL);
        byte[] before = Files.readAllBytes(upright.toPath());
        ImageUtils.normalizeImageForUri(RuntimeEnvironment.getApplication(), Uri.fromFile(upright));
        // An upright file must stay byte for byte the same, so it is not rewritten at all.
        assertArrayEquals(before, Files.readAllBytes(upright.toPath()));
    }
}
