package com.altavo.service.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.fenlelix.imagepicker.ui.ImagePickerActivity;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.soundcloud.android.crop.Crop;
import com.altavo.utils.Library.FM.ImageUtils;

import java.io.File;

/** 이미지 매니저 ( 카메라 , 갤러리 듀얼 모드 ) */
public class PictureManager {
	/** 이미지 획득 메뉴 */
	private enum MENU {
		/** 카메라 */
		CAMERA,
		/** 알범 */
		ALBUM
	}

	/** 이미지 획득 메뉴 */
	private MENU SELECTED;

	/** 스택의 상태체크 */
	public static boolean IS_OPENED = false;

	/** 현재 컨텍스트 */
	private Context mContext;

	/** 이미지 획득 콜백 인터페이스 */
	public interface CallBackReturnPictureManager {
		/** 이미지 획득 콜백
		 * @param uri
		 * 		업로드된 이미지경로
         * @param linkurl
         *     각각의 이미지를 비지니스로 구분하여 업로드 하고자 하는 경우에, 해당 URL 정보와 함께 이미지정보를 넘겨줍니다.
		 * 		구분 정보가 필요할 경우 URL 을 exec 페이지에서 넘겨주시면 해당 URL 을 되돌려줍니다.
		 * 		특정 URL 에서 해당 이미지를 어디다 사용했는지 구분하기 위해 사용
		 * */
		void onSelectedPicture(Uri uri, String linkurl);

        /** 이미지 획득 콜백 ( 멀티 선택 및 리턴시 )
         * @param uris
         *     업로드된 이미지경로
         * @param linkurl
         *     각각의 이미지를 비지니스로 구분하여 업로드 하고자 하는 경우에, 해당 URL 정보와 함께 이미지정보를 넘겨줍니다.
         *         구분 정보가 필요할 경우 URL 을 exec 페이지에서 넘겨주시면 해당 URL 을 되돌려줍니다.
         *         특정 URL 에서 해당 이미지를 어디다 사용했는지 구분하기 위해 사용
         * */
        void onSelectedPicture(Uri[] uris, String linkurl);

		/** 이미지 획득 콜백 취소 */
		void onCancelSelected();
	}

	/** 이미지 처리 콜백 */
	private CallBackReturnPictureManager mCallBackReturnPictureManager;

	/** 이미지 처리 콜백 설정
	 * @param mCallBackReturnPictureManager 콜백
	 * */
	public void setOnCallBackReturnPictureManager(CallBackReturnPictureManager mCallBackReturnPictureManager){
		// Required before any result arrives, since every result branch calls this callback.
		this.mCallBackReturnPictureManager = mCallBackReturnPictureManager;
	}


	/** 취득한 이미지의 업로드 경로 */
	private String UPLOAD_FILE_PATH;

	/** 취득한 이미지의 업로드 파일명 */
	private String UPLOAD_FILE_NAME;

	/** 카메라 촬영된 이미지가 저장될 경로 */
	private Uri mImageCaptureUri ;

	/** 카메라 촬영된 이미지가 리사이징 전까지 임시로 저장될 경로 uri */
	private Uri uriTempCamara;

	/** 커스텀 이미지 선택 리퀘스트 코드값 */
	private final int RESULT_IMAGE_PICKER = 9231;

	/** 클래스 형성자 */
	public PictureManager(Context mContext){
		// 초기화
		this.SELECTED = null;
		// Callers must pass an Activity: every screen start and every result branch casts mContext
		// to Activity.
		this.mContext = null;
		this.UPLOAD_FILE_PATH = Global.LOCAL_ROOT+"/";
		this.UPLOAD_FILE_NAME = "";
		this.mImageCaptureUri = null;
		this.uriTempCamara = null;
		// 컨텍스트 지정
		this.mContext = mContext;

	}



	/** 리턴받을 콜백정보를 기입합니다. */
	private String IS_RETURN_LINKURL = "";

	/** 각각의 이미지를 비지니스로 구분하여 업로드 하고자 하는 경우에, 해당 URL 정보와 함께 이미지정보를 넘겨줍니다.
	 * 구분 정보가 필요할 경우 URL 을 exec 페이지에서 넘겨주시면 해당 URL 을 되돌려줍니다.
	 * 특정 URL 에서 해당 이미지를 어디다 사용했는지 구분하기 위해 사용
	 * @param linkurl URL 정보
	 */
	public void setCallBackLinkUrl ( String linkurl ) {
		// Sent back unchanged with every later selection until set again.
		this.IS_RETURN_LINKURL = linkurl;
	}

	/** 리턴받을 콜백 유니크키 정보를 기입합니다. */
	private String IS_RETURN_UNIQUEKEY = "";

	/** 유니크키가 있으면, 선택한 정보의 고유성을 구별하기 위한 키값을 기입합니다.
	 * @param uniquekey 고유성을 판단하기 위한 키값
	 * */
	public void setCallBackUniquekey ( String uniquekey ) {
		this.IS_RETURN_UNIQUEKEY = uniquekey;
	}

	/** 이미지 선택시 갤러리의 다중선택 최대수
	 * @param number 최대 선택 수
	 * */
	public void setGalleryMultiSelectedMaxNumber( int number ) {
		// Sent to ImagePickerActivity as an extra, so set it before callSelectedGallery; it stays
		// 0 if never set.
		this.IS_MULTI_SELECTED_MAX_NUMBER = number;
	}

	/** 이미지 선택시 갤러리의 다중선택 최대수 */
	private int IS_MULTI_SELECTED_MAX_NUMBER = 0;

	/** 카메라 촬영하기 호출 */
	public void callSelectedCamera(){

		// 촬영하기 지정.
		SELECTED = MENU.CAMERA;

		// 파일 경로가 존재하지 않을경우 생성
		File f = new File(UPLOAD_FILE_PATH);
		// mkdir creates only the last level, which suffices because LOCAL_ROOT sits directly under
		// the external storage root.
		if (!f.exists()) f.mkdir();


		Log.d(Global.DEBUG_LOG, "사진 촬영 요청 "+ mContext.getExternalCacheDir());

		// 파일명 제작 및 임시 저장원본 url 생성후, 촬영 실행시 파라메타에 지시
		mImageCaptureUri = Uri.fromFile(new File(mContext.getExternalCacheDir(), getFileName( true )));

		// 카메라 호출
		Intent captureIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
		// With EXTRA_OUTPUT the camera writes the image to this file and returns no image data, so
		// the camera branch works from mImageCaptureUri, not the result Intent.
		// The camera is another app, so it gets the file as a content URI from the app's
		// FileProvider: a file URI handed to another app throws from Android 7 on.
		captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", new File(mImageCaptureUri.getPath())));
		Log.d(Global.DEBUG_LOG, "------------------------------------------------------ " + mImageCaptureUri);

		((Activity)mContext).startActivityForResult(captureIntent, FILECHOOSER_RESULTCODE_PIC_CAMERA);

		// startActivityForResult returns at once, so these two logs run before any photo is taken;
		// the capture arrives later in resultData.
		Log.d(Global.DEBUG_LOG, "사진 촬영 완료 , 이미지 저장 및 리턴");
		Log.d(Global.DEBUG_LOG, "------------------------------------------------------ " + mImageCaptureUri);

	}

	/** 카메라 리퀘스트 코드값 */
	private int FILECHOOSER_RESULTCODE_PIC_CAMERA = 10016;

	/** 이미지 선택시 갤러리 액티비티 호출 */
	public void callSelectedGallery(){

		// 앨범 지정.
		SELECTED = MENU.ALBUM;

		// 파일 경로가 존재하지 않을경우 생성
		File f = new File(UPLOAD_FILE_PATH);
		if (!f.exists()) f.mkdir();

		// 이미지 선택 스크린
		Intent imagePickerIntent = new Intent (mContext, ImagePickerActivity.class);

		// 이미지 선택 스크린 설정 ( 다중선택 최대수 )
		imagePickerIntent.putExtra("IS_MULTI_SELECTED_MAX_NUMBER", IS_MULTI_SELECTED_MAX_NUMBER);

		// 이미지 선택 스크린 호출 요청
		((Activity)mContext).startActivityForResult( imagePickerIntent, RESULT_IMAGE_PICKER );
	}

	/** 갤러리 창 일시 리퀘스트 코드값 */
	private int FILECHOOSER_RESULTCODE_PIC_ALBUM = 10017;

	/** 이미지 결과 처리
	 * @param requestCode 리퀘스트 코드
	 * @param resultCode 결과 코드
	 * @param data 데이타
	 * */
	public void resultData(int requestCode, int resultCode, Intent data){

		Log.d(Global.DEBUG_LOG, "requestCode : "+requestCode);
		Log.d(Global.DEBUG_LOG, "resultCode : "+resultCode);
		Log.d(Global.DEBUG_LOG, "data : "+data);

		// 카메라 촬영 일시 리턴값 분기처리
		if ( requestCode == FILECHOOSER_RESULTCODE_PIC_CAMERA ) {

			// 선택된 카메라 사진 처리
			Activity mContext = ((Activity)this.mContext);

			if (resultCode == Activity.RESULT_OK) {
				Log.d(Global.DEBUG_LOG, "카메라 : mImageCaptureUri : "+mImageCaptureUri);

				// 임시 저장 URI 복제
                uriTempCamara = Uri.parse(mImageCaptureUri.getPath());

				// 파일명 제작
				UPLOAD_FILE_NAME = getFileName( false );

				// The crop result goes to UPLOAD_FILE_PATH with an img_ name, apart from the temp_
				// capture in the external cache.
				Uri destUrl = Uri.fromFile(new File(UPLOAD_FILE_PATH, UPLOAD_FILE_NAME));

				// 크롭 실행
				beginCrop(mImageCaptureUri, destUrl);

			} else {
				mCallBackReturnPictureManager.onCancelSelected();
			}

		}
		// 갤러리 창 일시 리턴값 분기처리
		else if ( requestCode == FILECHOOSER_RESULTCODE_PIC_ALBUM ) {

			// 선택된 앨범 사진 처리
			Activity mContext = ((Activity)this.mContext);

			if (resultCode == Activity.RESULT_OK) {
				Log.d(Global.DEBUG_LOG, "앨범 : mImageCaptureUri : "+mImageCaptureUri);
                String imageName = "";

				// 선택된 이미지 데이터 처리
				if(data != null){
					// With no data, the previous mImageCaptureUri stays and is used as the crop
					// source.
					mImageCaptureUri = data.getData();
					Log.d(Global.DEBUG_LOG, "갤러리에서 가져온 이미지 : "+mImageCaptureUri + " / 이름 : " + imageName);
				}

				// 파일명 제작
				UPLOAD_FILE_NAME = getFileName( false );

				Uri destUri = Uri.fromFile(new File(UPLOAD_FILE_PATH, UPLOAD_FILE_NAME));

				// 크롭 실행
				beginCrop(mImageCaptureUri, destUri);

			}else {
				mCallBackReturnPictureManager.onCancelSelected();
			}
		}
		// 크롭 분기처리
		else if ( requestCode == Crop.REQUEST_CROP ) {

			// 크롭 결과 처리
			mImageCaptureUri = handleCrop(resultCode, data);

			// handleCrop returns null on cancel and on Crop.RESULT_ERROR alike, so both reach
			// onCancelSelected.
			if ( mImageCaptureUri != null ) {
				// 이미지 분석을 통해서 각도를 감지하고, 각도를 돌려줌으로써 이미지를 똑바로 세운다.
				ImageUtils.normalizeImageForUri(mContext, mImageCaptureUri );

				// 선택된 이미지의 정보를 전달하고, 만약 콜백 URL 정보가 존재하는 경우 URL 정보까지 함께 전달함
				mCallBackReturnPictureManager.onSelectedPicture(mImageCaptureUri, IS_RETURN_LINKURL);

				// 임시 카메라 파일 삭제함.
				if ( uriTempCamara != null ) {
					// The cache capture is deleted only after a successful crop; a cancelled or
					// failed crop leaves it in place.
					File f = new File(uriTempCamara.getPath());
					if (f.exists()) f.delete();
					uriTempCamara = null;
				}

			}else {
				mCallBackReturnPictureManager.onCancelSelected();
			}

		}
		// 커스텀 이미지 선택 처리
		else if ( requestCode == RESULT_IMAGE_PICKER ) {

			// 이미지 선택시
			if (resultCode == Activity.RESULT_OK) {

				// 선택된 이미지
				Uri[] mPaths = new Uri[data.getParcelableArrayExtra("TAG_IMAGE_URI").length];
				// Copies element by element because the extra is a Parcelable array, which cannot
				// be cast to Uri[] directly.
				System.arraycopy(data.getParcelableArrayExtra("TAG_IMAGE_URI"), 0, mPaths, 0, data.getParcelableArrayExtra("TAG_IMAGE_URI").length);

				// 결과가 있는 경우

				if ( mPaths.length > 0 ){

					// 선택된 이미지의 정보를 전달하고, 만약 콜백 URL 정보가 존재하는 경우 URL 정보까지 함께 전달함
					mCallBackReturnPictureManager.onSelectedPicture(mPaths, IS_RETURN_LINKURL);
				}
				else {
					// A confirmed pick with zero images is reported as a cancel.
					mCallBackReturnPictureManager.onCancelSelected();
				}

			}
			else {
				mCallBackReturnPictureManager.onCancelSelected();
			}
		}
	}

	/** 파일명 작성 */
	private String getFileName ( boolean isTemp ) {
		// Math.random is below 1.0, so each number ranges from 1 to 100.
		int firstNm = (int) ((Math.random()*100.0)+1);
		int lastNm = (int) ((Math.random()*100.0)+1);
		String s = "img_"+firstNm+ String.valueOf(System.currentTimeMillis())+lastNm+".jpg";

		String strFileName = (isTemp)?"temp_":"img_";

		// Prefix, a number from 1 to 100, current millis, another number from 1 to 100, then
		// ".jpg"; 42, 123456 and 7 give "img_421234567.jpg".
		return strFileName + firstNm + String.valueOf(System.currentTimeMillis())+ lastNm + ".jpg";
	}

    /** 이미지 크롭 실행
     * @param source 소스 Uri
     * @param destUrl 목적지 Uri
     * */
	private void beginCrop(Uri source, Uri destUrl) {
		// mImageCaptureUri points at the crop destination while the crop screen is open; the
		// REQUEST_CROP branch then overwrites it with the crop output or null.
		Log.d(Global.DEBUG_LOG, "beginCrop : "+destUrl);
		// 크롭 대상처리
        mImageCaptureUri = destUrl;
        // 크롭 실행 설정
        Crop.of(source, destUrl).asSquare().withMaxSize(1920, 1080).start( (Activity)mContext );
	}

    /** 이미지 크롭 결과처리
     * @param resultCode 결과 코드
     * @param result 데이타
     * */
	private Uri handleCrop(int resultCode, Intent result) {
		Activity mContext = ((Activity)this.mContext);
        Uri _imageCropUri = null;
		if (resultCode == Activity.RESULT_OK) {
			// 이미지 가져오기
			_imageCropUri = Crop.getOutput(result);
			Log.d( Global.DEBUG_LOG, "크롭 성공");

		} else if (resultCode == Crop.RESULT_ERROR) {
			Log.d( Global.DEBUG_LOG, "크롭 에러");

		}
		return _imageCropUri;
	}



}
