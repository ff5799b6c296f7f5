/*
 * Runs a picture selection flow: take a camera photo or pick images through an image picker
 * activity, then send each image through a crop activity and report the cropped URI to a callback.
 * The Context passed in must be an Activity, because every step is started with
 * startActivityForResult on it. The hosting Activity must forward its onActivityResult here. That
 * method routes by request code into cropImage, and the crop result ends in onSelectedPicture or
 * onCancelSelected. mCameraPhotoPath and mImageCaptureUri carry state from the start of one step
 * to its result.
 */
package com.altavo.utils.Library.FM;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.fenlelix.imagepicker.ui.ImagePickerActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

public class PictureManager {
    private static final String DEBUG_LOG = "[PictureManager]";

    public static boolean IS_OPENED = false;

    /**
     * Only the single-Uri onSelectedPicture is called here, with IS_RETURN_LINKURL passed back
     * unchanged; every failure or cancel path ends in onCancelSelected.
     */
    public interface CallBackReturnPictureManager {
        void onSelectedPicture(Uri uri, String linkUrl);
        void onSelectedPicture(Uri[] uris, String linkUrl);
        void onCancelSelected();
    }
    /**
     * Must be set before any selection starts, since the failure and result paths call it without
     * a null check.
     */
    private CallBackReturnPictureManager mCallBackReturnPictureManager = null;

    public void setOnCallBackReturnPictureManager (CallBackReturnPictureManager callBackReturnPictureManager) {
        mCallBackReturnPictureManager = callBackReturnPictureManager;
    }

    private Context mContext = null;

    private String UPLOAD_FILE_PATH = "";
    private String UPLOAD_FILE_NAME = "";

    /**
     * Holds the "file:"-prefixed path of the camera's output file from callSelectedCamera, and
     * onActivityResult parses it for the crop step.
     */
    private String mCameraPhotoPath = "";
    private Uri mImageCaptureUri = null;

    private enum MENU {
        CAMERA,
        ALBUM
    }

    /**
     * Each request code must stay distinct from the other request codes the host Activity uses,
     * because onActivityResult routes only on these values.
     */
    private final int FILECHOOSER_RESULTCODE_PIC_CAMERA = 10016; // 카메라 촬영 호출 상수
    private final int FILECHOOSER_RESULTCODE_PIC_ALBUM = 10017; // 앨범 호출 상수
    private final int REQUEST_CROP_IMAGE = 10018; // crop 호출 상수
    private final int RESULT_IMAGE_PICKER = 9231;

    private MENU SELECTED = null; // 어떤 것이 선택됐는지

    /**
     * Sent to the picker as the IS_MULTI_SELECTED_MAX_NUMBER extra; its meaning for each value is
     * decided by the picker activity.
     */
    private int IS_MULTI_SELECTED_MAX_NUMBER = 0;
    private String IS_RETURN_LINKURL = "";
    private String IS_RETURN_UNIQUEKEY = "";


    public PictureManager (Context context) {
        mContext = context;

    }

    public void setCallBackLinkUrl (String linkurl) {
        IS_RETURN_LINKURL = linkurl;
    }


    public void setCallBackUniquekey (String uniquekey) {
        IS_RETURN_UNIQUEKEY = uniquekey;
    }

    public void setGalleryMultiSelectedMaxNumber(int num) {
        IS_MULTI_SELECTED_MAX_NUMBER = num;
    }

    /**
     * Creates the output file first; if that throws, photoFile stays null and the caller gets
     * onCancelSelected without the camera ever opening.
     */
    public void callSelectedCamera () {

        SELECTED = MENU.CAMERA;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
            takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
        } catch (IOException ex) {
            Log.e(getClass().getName(), "Unable to create Image File", ex);
        }

        if (photoFile != null) {
            // For a file /storage/emulated/0/Pictures/JPEG_x_123.jpg this stores
            // "file:/storage/emulated/0/Pictures/JPEG_x_123.jpg", which later goes through
            // Uri.parse.
            mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
            // The camera is another app, so it gets a content URI from the app's FileProvider: a
            // file URI handed to another app throws from Android 7 on.
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile));
            ((Activity)mContext).startActivityForResult(takePictureIntent, FILECHOOSER_RESULTCODE_PIC_CAMERA);
        } else {
            mCallBackReturnPictureManager.onCancelSelected();
        }
    }

    /**
     * Opens the picker with RESULT_IMAGE_PICKER; the chosen URIs come back in the TAG_IMAGE_URI
     * extra of the result.
     */
    public void callSelectedGallery() {

        SELECTED = MENU.ALBUM;

        File f = new File(UPLOAD_FILE_PATH);
        if(!f.exists()){
            f.mkdir();
        }

        Intent imagePickerIntent = new Intent(mContext, ImagePickerActivity.class);
        imagePickerIntent.putExtra("IS_MULTI_SELECTED_MAX_NUMBER", IS_MULTI_SELECTED_MAX_NUMBER);
        ((Activity)mContext).startActivityForResult(imagePickerIntent, RESULT_IMAGE_PICKER);
    }

    /**
     * On a result for any of the picture steps this ends in a new crop activity or in a callback;
     * other request codes are ignored.
     */
    public void onActivityResult (int requestCode, int resultCode, Intent data) {

        // 결과 체크
        Log.d(DEBUG_LOG, "requestCode : " + requestCode);
        Log.d(DEBUG_LOG, "resultCode : " + resultCode);
        Log.d(DEBUG_LOG, "data : " + data);

        if (requestCode == FILECHOOSER_RESULTCODE_PIC_CAMERA) {
            // 카메라 선택시

            Activity mContext = (Activity)this.mContext;
            if(resultCode == Activity.RESULT_OK) {
                Log.d(DEBUG_LOG, "카메라");

                if(data != null && resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                }

                if(mCameraPhotoPath != null) {

                    // The camera wrote into the file named in mCameraPhotoPath, so that path, not
                    // the returned Intent, is what gets cropped.
                    Uri result = Uri.parse(mCameraPhotoPath);
                    cropImage(result);

                } else {
                    mCameraPhotoPath = null;
                    mCallBackReturnPictureManager.onCancelSelected();
                }

            } else {

                mCallBackReturnPictureManager.onCancelSelected();

            }


        } else if (requestCode == FILECHOOSER_RESULTCODE_PIC_ALBUM) {
            // 앨범 선택시
            Activity mContext = (Activity)this.mContext;
            if(resultCode == Activity.RESULT_OK) {

                Log.d(DEBUG_LOG, "앨범 : mImageCaptureUri : " + mImageCaptureUri);
                String imageName = "";

                // When data is null the previous mImageCaptureUri is reused, and cropImage reports
                // a cancel if that is also null.
                if( data !=  null ){

                    mImageCaptureUri = data.getData();

                    Log.d(DEBUG_LOG, "갤러리에서 가져온 이미지 : " + mImageCaptureUri + " / 이름 : " + imageName);

                }

                cropImage(mImageCaptureUri);

            } else {
                mCallBackReturnPictureManager.onCancelSelected();
            }

        } else if (requestCode == RESULT_IMAGE_PICKER) {
            if (resultCode == Activity.RESULT_OK) {


                // The extra comes back as Parcelable[], and arraycopy checks each element as it
                // stores it into the Uri[].
                Parcelable[] parcelableUris = data.getParcelableArrayExtra("TAG_IMAGE_URI");

                //Java doesn't allow array casting, this is a little hack
                Uri[] uris = new Uri[parcelableUris.length];
                System.arraycopy(parcelableUris, 0, uris, 0, parcelableUris.length);


                if(uris != null && uris.length > 0){

                    Log.d("PictureManager", "RESULT_IMAGE_PICKER arra : " + Arrays.toString(uris));

                    // Each selected image starts its own crop activity, so choosing three images
                    // leads to three separate REQUEST_CROP_IMAGE results and three
                    // onSelectedPicture callbacks.
                    for (int i = 0;i < uris.length;i++) {
                        Log.d("PictureManager", "RESULT_IMAGE_PICKER arra row : " + uris[i]);
                        cropImage(Uri.parse("file://"+uris[i]));
                    }

                } else {
                    mCallBackReturnPictureManager.onCancelSelected();
                }
            }else{
                mCallBackReturnPictureManager.onCancelSelected();
            }

        } else if (requestCode == REQUEST_CROP_IMAGE) {


            // Crop
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            // The crop library returns its own ActivityResult: RESULT_OK carries the output URI,
            // and its error code carries an Exception.
            if (resultCode == Activity.RESULT_OK) {
                Log.d("PictureManager", "REQUEST_CROP_IMAGE , RESULT_OK");

                mImageCaptureUri = result.getUri();
                if (mImageCaptureUri == null) {
                    Log.d("PictureManager", "REQUEST_CROP_IMAGE , null mImageCaptureUri");
                    mCallBackReturnPictureManager.onCancelSelected();
                } else {
                    // return URI
                    mCallBackReturnPictureManager.onSelectedPicture(mImageCaptureUri, IS_RETURN_LINKURL);


                }


            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A crop error is printed and then reported to the caller the same way as a user
                // cancel.
                Log.d("PictureManager", "REQUEST_CROP_IMAGE , CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE");
                // 에러
                Exception error = result.getError();
                error.printStackTrace();

                mCallBackReturnPictureManager.onCancelSelected();


            } else {
                Log.d("PictureManager", "REQUEST_CROP_IMAGE , ERROR");
                //ERROR
                mCallBackReturnPictureManager.onCancelSelected();

            }

        }

    }


    /**
     * Shared by the camera, album and picker paths; a null URI ends the flow with onCancelSelected
     * instead of starting the crop activity.
     */
    private void cropImage(Uri mImageCaptureUri) {
        /* mImageCaptureUri 값이 없으면 막기위해 */
        if (mImageCaptureUri==null) {
            mCallBackReturnPictureManager.onCancelSelected();
        } else {

            // start crop image activity for the given image.
            Intent intentCrop = CropImage.activity(mImageCaptureUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setShowCropOverlay(true)
                    .setBorderCornerColor(Color.parseColor("#ff0000"))
                    .setBackgroundColor(Color.parseColor("#88000000"))
                    .setOutputCompressQuality(80)
                    .getIntent(mContext);
            ((Activity)mContext).startActivityForResult(intentCrop, REQUEST_CROP_IMAGE);
        }
    }

    /**
     * Puts the capture target in the public Pictures directory under a name like
     * JPEG_<yyyyMMdd_HHmmss>_<random digits>.jpg.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        // createTempFile inserts random characters between prefix and suffix and creates the empty
        // file, so two captures in the same second still get distinct names.
        File imageFile = File.createTempFile(imageFileName, ".jpg", storageDir);
        return imageFile;
    }

}
