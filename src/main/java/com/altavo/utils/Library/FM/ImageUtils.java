/*
 * Rewrites a JPEG file on disk so that its pixels match the rotation named by its EXIF orientation
 * tag.
 */
package com.altavo.utils.Library.FM;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

/** 이미지 유틸 */
public class ImageUtils {
    private static final String DEBUG_LOG = "[ImageUtils]";

    /**
     * 파일 Uri 의 JPEG 을 EXIF 회전정보대로 돌려 같은 파일에 똑바로 다시 저장한다.
     * 회전정보가 없거나 똑바른 이미지는 그대로 둔다. 다시 저장한 파일에는 EXIF 가 없다.
     * @param context 컨텍스트
     * @param uri 이미지 파일 Uri
     */
    public static void normalizeImageForUri(Context context, Uri uri) {
        // Only the path part of the Uri is used, so the Uri must name a local file that can be
        // both read and overwritten.
        String path = uri.getPath();
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            int degrees = 0;
            // Only the three pure rotation values are mapped. Mirrored or transposed orientations
            // fall through as 0, so the file is left untouched.
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                degrees = 90;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                degrees = 180;
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                degrees = 270;
            }
            Log.d(DEBUG_LOG, "이미지 회전 : " + degrees + " / " + path);
            // Returning on 0 avoids a needless decode and re-encode of an already upright image.
            if (degrees == 0) return;

            Bitmap bitmap = BitmapFactory.decodeFile(path);
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            // With filter set to true the rotation is smoothed. For 90 and 270 degrees the new
            // bitmap's width and height are swapped.
            Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            // The original file is overwritten in place at JPEG quality 100. The orientation tag
            // is not written back, so viewers do not rotate the image a second time.
            FileOutputStream out = new FileOutputStream(path);
            upright.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
        } catch (IOException e) {
            Log.d(DEBUG_LOG, "이미지 회전 실패 : " + e.toString());
        }
    }
}
