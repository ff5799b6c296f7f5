// Stand-in for com.theartofdev.edmodo.cropper.CropImage (Android-Image-Cropper), a library no
// registry serves here: only the members WvMChromeClient and FM.PictureManager call. Its
// CropImageActivity has no crop screen: it writes the source image as a JPEG at the output quality.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public final class CropImage {

    /** 크롭 실패시 결과코드 */
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    static final String CROP_IMAGE_EXTRA_QUALITY = "CROP_IMAGE_EXTRA_QUALITY";
    static final String CROP_IMAGE_EXTRA_RESULT_URI = "CROP_IMAGE_EXTRA_RESULT_URI";
    static final String CROP_IMAGE_EXTRA_RESULT_ERROR = "CROP_IMAGE_EXTRA_RESULT_ERROR";

    private CropImage() {
    }

    /** 크롭 화면 호출 설정 시작
     * @param uri 크롭할 이미지
     * */
    public static ActivityBuilder activity(Uri uri) {
        return new ActivityBuilder(uri);
    }

    /** 크롭 화면의 결과 ( data 가 없으면 null ) */
    public static ActivityResult getActivityResult(Intent data) {
        if (data == null) return null;
        // The result is read from two separate extras that only this package's CropImageActivity
        // sets, so it carries just a Uri and an error, without the library's crop rectangle or
        // rotation.
        return new ActivityResult((Uri) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(CROP_IMAGE_EXTRA_RESULT_ERROR));
    }

    /** 크롭 화면 호출 설정 */
    public static final class ActivityBuilder {
        private final Uri mSource;
        private int mOutputCompressQuality = 90;

        private ActivityBuilder(Uri source) {
            mSource = source;
        }

        /** 화면 옵션 ( 화면이 없는 스탠드인에서는 쓰지 않음 ) */
        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            return this;
        }

        /** 화면 옵션 ( 화면이 없는 스탠드인에서는 쓰지 않음 ) */
        public ActivityBuilder setShowCropOverlay(boolean showCropOverlay) {
            return this;
        }

        /** 화면 옵션 ( 화면이 없는 스탠드인에서는 쓰지 않음 ) */
        public ActivityBuilder setBorderCornerColor(int color) {
            return this;
        }

        /** 화면 옵션 ( 화면이 없는 스탠드인에서는 쓰지 않음 ) */
        public ActivityBuilder setBackgroundColor(int color) {
            return this;
        }

        /** 결과 JPEG 의 압축 품질 ( 0 ~ 100 ) */
        public ActivityBuilder setOutputCompressQuality(int quality) {
            mOutputCompressQuality = quality;
            return this;
        }

        /** 크롭 화면 ( CropImageActivity ) 호출 인텐트 */
        public Intent getIntent(Context context) {
            return new Intent(context, CropImageActivity.class)
                    .putExtra(CROP_IMAGE_EXTRA_SOURCE, mSource)
                    .putExtra(CROP_IMAGE_EXTRA_QUALITY, mOutputCompressQuality);
        }
    }

    /** 크롭 결과 : 결과 이미지 Uri, 실패시 에러 */
    public static final class ActivityResult {
        private final Uri mUri;
        private final Exception mError;

        ActivityResult(Uri uri, Exception error) {
            mUri = uri;
            mError = error;
        }

        public Uri getUri() {
            return mUri;
        }

        public Exception getError() {
            return mError;
        }
    }
}
