/*
 * Handles a WebView's Chrome-side events. Page progress becomes startLoading and stopLoading calls
 * to a registered listener. JavaScript alerts, confirms and geolocation prompts become native
 * dialogs, HTML5 video fullscreen is shown in a black holder over the Activity's decor view, and
 * new-window requests go either to the listener or to a child WvMWebView. For file inputs,
 * onShowFileChooser or a legacy openFileChooser stores the page's callback and controlFileSelector
 * offers camera or gallery (or opens a picker at once); the hosting Activity then forwards its
 * results to onActivityResult, which routes them by request code and sends images through a
 * CropImage crop screen before answering the page. The two file callbacks, the accept type, the
 * camera photo path and the multi-crop batch are state carried between these steps, one request at
 * a time, and the listener must be set before a new-window request arrives because onCreateWindow
 * calls it directly.
 */
package com.altavo.utils.Library.WVM;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;

/**
 * [ WvM Android SDK Utils ]
 * 웹뷰의 크롬 이벤트 관리, 설정, 웹페이지의 기본 환경설정의 역할을 제공함.
 */

public class WvMChromeClient extends WebChromeClient {

    private final static String DEBUG_LOG = "[WvMChromeClient]";
    /**
     * Request codes tag each activity started for a result so onActivityResult can route it; the
     * two crop codes also decide which of the two file callbacks the cropped image is delivered
     * to.
     */
    private final static int FILECHOOSER_NORMAL_REQ_CODE = 123;
    private final static int FILECHOOSER_NOT_LOLLIPOP_REQ_CODE = 123;
    private final static int FILECHOOSER_LOLLIPOP_REQ_CODE = 234;
    private final static int FILECHOOSER_CAMERA_REQ_CODE = 567;
    private final static int REQUEST_CROP_IMAGE_NORMAL = 345;
    private final static int REQUEST_CROP_IMAGE_LOLLIPOP = 456;


    /**
     * Receiver of loading, popup and new-window events; it is null until
     * setOnCallBackReturnWvMChromeClient runs, and the progress and close-window handlers catch
     * the resulting NullPointerException and only log it.
     */
    private CallBackReturnWvMChromeClient mCallBackReturnWvMChromeClient = null;

    /**
     * Contract for the host: onCreateWindowOverride answers true to take over a new-window request
     * itself, or false to let this class build a child WvMWebView that is then handed over through
     * openPopupWindow; closePopupWindow follows a page closing a window.
     */
    public interface CallBackReturnWvMChromeClient {
        boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
        void openPopupWindow(WebView webView);
        void closePopupWindow(WebView webView);
        void startLoading();
        void stopLoading();
    }

    /**
     * Replaces any earlier listener, since only one is held.
     */
    public void setOnCallBackReturnWvMChromeClient(CallBackReturnWvMChromeClient mCallBackReturnWvMChromeClient) {
        this.mCallBackReturnWvMChromeClient = mCallBackReturnWvMChromeClient;
    }

    // 기본 설정값 시작
    private Context mContext = null;
    /**
     * True from the first progress report below 100 until a report of 100, so startLoading fires
     * once per load although WebView reports progress many times.
     */
    private boolean isProcess = false;
    /**
     * Holds the listener's answer from the latest onCreateWindow; true means the listener took
     * over the request message.
     */
    private boolean IS_OVERRIDE_ON_CREATE_WINDOW = false;                 //오버라이드 크롬클라이언트 설정
    private boolean IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;          //로딩바 애니메이션 프로세스 사용 설정.
    private boolean IS_USE_PROCESS_LOG_SHOW_CONSOLE = false;              //디버깅용 크롬 클라이언트 Console 토스트 출력 설정.
    private boolean IS_MULTIPLE_SELECTED = false;                         //멀티 업로드 설정.
    /**
     * Slots for a multi-image crop batch, one per picked image, filled in the order crop results
     * return; the counter on the next line counts returned crops, and both are reset when the
     * batch is delivered.
     */
    private Uri[] mMultipleSelectedResultDataUris = null;
    private int mMultipleSelectedResultDataUrisNumber = 0;
    // 기본 설정값 끝

    // 웹뷰 전체 영역 설정 관련 선언 시작
    private Activity mActivity = null;
    /**
     * Mirrors whether setFullscreen last set FLAG_FULLSCREEN; read through isFullScreen.
     */
    private boolean FULLSCREEN = false;
    /**
     * Non-null exactly while a page's custom (fullscreen video) view is attached; the show and
     * hide handlers test it to tell whether fullscreen is already on.
     */
    public View mCustomVideoView;
    private FrameLayout mFullscreenContainer;
    /**
     * Shared MATCH_PARENT params used both for the video inside its holder and for the holder
     * inside the decor view, so each fills its parent.
     */
    private final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    private FrameLayout mContentView;
    private CustomViewCallback mCustomViewCallback;
    private int mOriginalOrientation;
    // 웹뷰 전체 영역 설정 관련 선언 끝

    // 첨부파일 관련 선언 시작
    private ValueCallback<Uri> filePathCallbackNormal;                  // NORMAL 타입 file 객체
    /**
     * Only the callback matching the WebView's entry point is set for a request; each is set to
     * null right after it is answered, so a page request gets one answer.
     */
    private ValueCallback<Uri[]> filePathCallbackLollipop;              // LOLLIPOP이상 타입 file 객체
    private String mCameraPhotoPath = "";                               // 카메라 임시 사진 저장 위치
    private enum AcceptType {IMAGE, VIDEO, DEFUALT}                     // 업로드 파일타입
    private AcceptType mAcceptType = AcceptType.DEFUALT;                // 업로드 파일타입 선언
    /**
     * Kept as fields because the menu's click listener starts them later; a null takePictureIntent
     * means no usable capture option.
     */
    private Intent takePictureIntent = null;
    private Intent fileExplorerIntent = null;
    // 첨부파일 관련 선언 끝

    public WvMChromeClient(Context mContext)
    {
        // The cast needs an Activity context (any other Context throws ClassCastException); the
        // Activity is used to start pickers and to reach the window for fullscreen.
        this.mActivity  = (Activity) mContext;
        this.mContext = mContext;
    }

    //멀티 업로드 기능 사용 설정 변경
    public WvMChromeClient setEnableMultipleSelected()
    {
        // Turns on multi-select for pickers and clears any batch in progress; returns this so it
        // can be chained after the constructor.
        this.IS_MULTIPLE_SELECTED = true;
        mMultipleSelectedResultDataUris = null;
        mMultipleSelectedResultDataUrisNumber = 0;
        return this;
    }

    @Override
    public void onProgressChanged(WebView view, int p) {
        super.onProgressChanged(view, p);

        Log.d(DEBUG_LOG,"onProgressChanged : "+p);

        // With the loading bar option on, each report of 100 clears isProcess and calls
        // stopLoading, while reports below 100 call startLoading only on the first one after a
        // reset; reports of 10, 50, 100 give one startLoading and then one stopLoading.
        if(IS_USE_PROCESS_LOADING_ANIMATION_BAR) {
            if (p >= 100) {
                isProcess = false;
                try {
                    mCallBackReturnWvMChromeClient.stopLoading();
                } catch (Exception e) {
                    Log.d(DEBUG_LOG,"error WvMChromeClient stopLoading");
                }
            } else {
                if (isProcess == false) {
                    isProcess = true;
                    try {
                        mCallBackReturnWvMChromeClient.startLoading();
                    } catch (Exception e) {
                        Log.d(DEBUG_LOG,"error WvMChromeClient startLoading");
                    }
                }
            }
        }
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage)
    {
        // Optional toast for debugging page scripts; the log line below is written whether or not
        // it is on.
        if(IS_USE_PROCESS_LOG_SHOW_CONSOLE) {
            // 로그 표시
            Toast.makeText(mContext, consoleMessage.message()+"["+consoleMessage.lineNumber()+"]", Toast.LENGTH_LONG).show();
        }
        Log.d(DEBUG_LOG, consoleMessage.message()+"["+consoleMessage.lineNumber()+"]");

        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result)
    {
        try {

            // Returning true below tells WebView this dialog replaces its own, so the page's
            // script stays paused until result.confirm runs; setCancelable(false) leaves OK as the
            // only way out, so confirm is always reached.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok,
                        new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                result.confirm();
                            }
                        })
                    .setCancelable(false)
                    .create()
                    .show();

        }catch (Exception e)
        {
            Log.d(DEBUG_LOG,"error WvMChromeClient onJsAlert");
            // If the dialog cannot be shown, the alert is closed at once so the page is not left blocked.
            result.confirm();
        }
        return true;
    }



    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result)
    {
        try {

            // Same pattern as onJsAlert with two answers: 확인 sends confirm, so the page's
            // confirm() returns true, and 취소 sends cancel, so it returns false; the non-cancelable
            // dialog makes sure one of them is sent.
            new AlertDialog.Builder(view.getContext())
                    .setMessage(message)
                    .setPositiveButton("확인",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.confirm();
                                }
                            })
                    .setNegativeButton("취소",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    result.cancel();
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

        }catch (Exception e)
        {
            Log.d(DEBUG_LOG,"error WvMChromeClient onJsConfirm");
            // If the dialog cannot be shown, the confirm is answered as 취소 so the page is not left waiting.
            result.cancel();
        }
        return true;
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {

        try {

            // The third argument to invoke is false, so WebView does not retain the choice and a
            // later request from the same origin prompts again.
            new AlertDialog.Builder(mContext)
                    .setMessage(origin + " 에서 위치 정보 사용을 요청합니다.")
                    .setPositiveButton("허용",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, true, false);
                                }
                            })
                    .setNegativeButton("거부",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    callback.invoke(origin, false, false);
                                }
                            })
                    .setCancelable(false)
                    .create()
                    .show();

        }catch (Exception e)
        {
            Log.d(DEBUG_LOG,"error WvMChromeClient onGeolocationPermissionsShowPrompt");
            // When the dialog can't be shown the origin is denied, so the page's geolocation call
            // still gets an answer.
            callback.invoke(origin, false, false);
        }
    }


    /** 웹뷰 전체영역 설정 관련 시작**/
    public boolean isFullScreen() {
        return FULLSCREEN;
    }


    @Override
    public void onShowCustomView(View view, CustomViewCallback callback)
    {
        // Below Ice Cream Sandwich nothing is set up here and only the superclass handler runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        {
            // A second custom view while one is fullscreen is refused by telling its own callback
            // it was hidden, leaving the current one in place.
            if(mCustomVideoView != null)
            {
                // Already video fullscreen.
                callback.onCustomViewHidden();
                return;
            }

            // Move to fullscreen mode.(web)
            FrameLayout mDecorView = (FrameLayout) mActivity.getWindow().getDecorView();
            // The holder is added on top of the decor view, so it covers the Activity's content,
            // including the WebView, without removing it.
            mFullscreenContainer = new FullscreenHolder(mActivity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            mDecorView.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomVideoView = view;
            // The callback is kept so onHideCustomView can tell the page its view went away.
            setFullscreen(true);
            mCustomViewCallback = callback;
        }

        super.onShowCustomView(view, callback);
    }

    /**
     * Returns true only while a custom view is attached, that is, when onHideCustomView would have
     * something to close.
     */
    public boolean isHideCustomView()
    {

        if (mCustomVideoView == null)
        {
            // Already Normal screen.
            return false;
        }
        else
        {
            return (mCustomVideoView != null);
        }
    }

    @Override
    public void onHideCustomView() {
        if (mCustomVideoView == null) {
            //Already Normal screen.
        }else {
            //Hide web view and return to normal previous screen.
            setFullscreen(false);
            // setFullscreen(false) runs while mCustomVideoView is still set, so it takes the
            // branch that makes the video view visible; clearing the fields before it would send
            // it into the mContentView branch instead.
            FrameLayout mDecorView = (FrameLayout) mActivity.getWindow().getDecorView();
            mDecorView.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomVideoView = null;
            // Tells the page the custom view is gone so WebView can leave its fullscreen state.
            mCustomViewCallback.onCustomViewHidden();
        }
    }



    /**
     * Black backing for a fullscreen video; its onTouchEvent returns true, so touches the video
     * view does not use stop here instead of reaching the page underneath.
     */
    class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        public void closeView() {

        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }
    }


    /**
     * Sets or clears FLAG_FULLSCREEN with OR and AND-NOT so other window flags keep their values;
     * the change only takes effect once setAttributes writes the params back.
     */
    private void setFullscreen(boolean enabled) {
        FULLSCREEN = enabled;

        Window win = mActivity.getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_FULLSCREEN;

        if (enabled)
        {
            winParams.flags |= bits;
        }else{
            winParams.flags &= ~bits;
            if (mCustomVideoView != null) {
                mCustomVideoView.setVisibility(View.VISIBLE);
            }
            else
            {
                mContentView.setVisibility(View.VISIBLE);
            }
        }
        win.setAttributes(winParams);
    }

    /** 웹뷰 전체영역 설정 관련 끝 **/

    /** 새로운 windows 창 열기 기능 시작 **/
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg)
    {

        Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] isDialog : "+isDialog +
                                                       " / isUserGesture : "+ isUserGesture +
                                                       " / resultMsg : "+ resultMsg.toString());

        // The listener decides the path: true means it owns resultMsg and must send it itself;
        // false means a child WvMWebView is built here whose callbacks only log or return false.
        IS_OVERRIDE_ON_CREATE_WINDOW = mCallBackReturnWvMChromeClient.onCreateWindowOverride(view, isDialog, isUserGesture, resultMsg);
        if(IS_OVERRIDE_ON_CREATE_WINDOW)
        {
            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] override process... ");
        } else {
            WvMWebView childView = new WvMWebView(view.getContext());
                    childView.setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM() {
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String webURL, Uri parsedUri) {
                            return false;
                        }

                        @Override
                        public void onPageFinished() {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] onPageFinished ");
                        }

                        @Override
                        public void startLoading() {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] startLoading ");
                        }

                        @Override
                        public void stopLoading() {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] stopLoading ");
                        }

                        @Override
                        public void closeBrowser() {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] closeBrowser ");
                        }

                        @Override
                        public void openFileUpload(WvMClient.UploadType uploadType, String sn, String additional) {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] openFileUpload ");
                        }

                        @Override
                        public void pageErrorConnectFail() {
                            Log.d(DEBUG_LOG,"[WvMChromeClient][onCreateWindow] pageErrorConnectFail ");
                        }

                        @Override
                        public void onCloseWindow() {

                        }

                        @Override
                        public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                            return false;
                        }

                    });

            // The host gets the child before the message is sent, so it can place the view on
            // screen before the new window loads into it.
            mCallBackReturnWvMChromeClient.openPopupWindow(childView);
            // WebView puts a WebViewTransport in resultMsg.obj; setting the child on it and
            // sending the message is what connects the new window to that view.
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(childView);
            resultMsg.sendToTarget();
        }
        // True on both paths tells WebView a window is being created, so it waits for resultMsg to
        // be sent.
        return true;
    }

    @Override
    public void onCloseWindow(WebView window)
    {
        super.onCloseWindow(window);

        Log.d(DEBUG_LOG,"[WvMChromeClient][onCloseWindow]");

        try {
            // Runs when the page closes a window, for example with window.close(); removing the
            // popup is left to the host.
            mCallBackReturnWvMChromeClient.closePopupWindow(window);
        }catch (Exception e)
        {
            Log.d(DEBUG_LOG,"error WvMChromeClient closePopupWindow");
        }
    }


    /** 새로운 windows 창 열기 기능 끝 **/

    /** WebView File upload 시작 **/
    public void openFileChooser(ValueCallback<Uri> uploadMsg)
    {
        // Oldest entry point, with no accept type: it stores the callback and opens a generic
        // chooser for any file, without the camera or gallery menu.
        Log.d(DEBUG_LOG,"openFileChooser : 3.0 <");
        this.filePathCallbackNormal = uploadMsg;
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("*/*");
        mActivity.startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType)
    {
        Log.d(DEBUG_LOG,"openFileChooser : 3.0+");
        // Passes an empty capture value, which the three-argument version does not read.
        openFileChooser(uploadMsg, acceptType, "");
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture)
    {
        Log.d(DEBUG_LOG,"openFileChooser : 4.1+ , acceptType : "+ acceptType);

        // Keeps the single-Uri callback used by pre-Lollipop WebViews; onActivityResult or the
        // cancel button answers it.
        this.filePathCallbackNormal = uploadMsg;

        if(acceptType.contains("image")) { mAcceptType = AcceptType.IMAGE; }
        else if(acceptType.contains("video")) { mAcceptType = AcceptType.VIDEO; }
        else { mAcceptType = AcceptType.DEFUALT; }

        controlFileSelector();

    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams)
    {
        Log.d(DEBUG_LOG,"openFileChooser : 5.0+ , acceptType : "+ Arrays.toString(fileChooserParams.getAcceptTypes()));

        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        String acceptType = "";
        if(acceptTypes != null && acceptTypes[0] != null)
        {
            acceptType = acceptTypes[0];
        }

        if(acceptType.contains("image")) { mAcceptType = AcceptType.IMAGE; }
        else if(acceptType.contains("video")) { mAcceptType = AcceptType.VIDEO; }
        else { mAcceptType = AcceptType.DEFUALT; }

        // An earlier request still waiting is answered with null before the new callback takes its
        // place, so that page's file input is released rather than left waiting.
        if (filePathCallbackLollipop != null)
        {
            filePathCallbackLollipop.onReceiveValue(null);
            filePathCallbackLollipop = null;
        }
        filePathCallbackLollipop = filePathCallback;

        controlFileSelector();
        // True tells WebView the callback will be answered later by this class.
        return true;
    }


    private void controlFileSelector()
    {
        String[] menulist;
        // Builds two candidate intents from mAcceptType: a capture intent for photo or video and
        // an ACTION_GET_CONTENT picker filtered by MIME type; image and video get a two-item menu,
        // while the default type gets no menu and no capture intent.
        if (mAcceptType == AcceptType.IMAGE)
        {
            Log.d(DEBUG_LOG,"controlFileSelector | Image ");

            takePictureIntent  = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("image/*");
            menulist = new String[] { "카메라촬영", "갤러리폴더" };

        }else if(mAcceptType == AcceptType.VIDEO)
        {
            Log.d(DEBUG_LOG,"controlFileSelector | Video ");
            takePictureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("video/*");
            menulist = new String[] { "동영상촬영", "동영상폴더" };

        } else
        {
            Log.d(DEBUG_LOG,"controlFileSelector | default ");
            takePictureIntent  = null;
            fileExplorerIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileExplorerIntent.setType("*/*");
            menulist = null;

        }

        // The capture file is prepared only when some installed app handles the capture action,
        // since resolveActivity returns null otherwise.
        if (takePictureIntent != null && takePictureIntent.resolveActivity(mContext.getPackageManager()) != null)
        {
            Log.d(DEBUG_LOG,"controlFileSelector | make takePictureIntent ");
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                //Error occurred while creating the File
                Log.e(getClass().getName(), "Unable to create Image File", ex);
            }

            if (photoFile != null) {
                // The path keeps a file: prefix so the camera result can be parsed straight into a
                // Uri; the authority on the next line must match a FileProvider the app declares
                // whose paths cover the Pictures directory, or getUriForFile throws.
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                // The camera app gets a content URI from the app's FileProvider: a file URI handed
                // to another app throws from Android 7 on.
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", photoFile));
            } else {
                // Without a file the capture can't be delivered, so the intent is dropped;
                // choosing the capture item then ends in the catch below.
                takePictureIntent = null;
            }
        }

        if (fileExplorerIntent != null)
        {
            Log.d(DEBUG_LOG,"controlFileSelector | make fileExplorerIntent ");
            fileExplorerIntent.addCategory(Intent.CATEGORY_OPENABLE);
            // EXTRA_ALLOW_MULTIPLE lets the picker return several items in the result's ClipData,
            // which the image branches of onActivityResult read while this option is on.
            if(IS_MULTIPLE_SELECTED) {
                Log.d(DEBUG_LOG,"controlFileSelector | EXTRA_ALLOW_MULTIPLE true ");
                fileExplorerIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }

        // No menu means the default type: the picker opens at once with
        // FILECHOOSER_NORMAL_REQ_CODE, and onActivityResult then picks the callback by SDK level.
        if (menulist == null) {
            if (takePictureIntent == null && fileExplorerIntent == null) {
                Log.d(DEBUG_LOG,"controlFileSelector | null all menulist ");
                if (filePathCallbackNormal != null) {
                    filePathCallbackNormal.onReceiveValue(null);
                    filePathCallbackNormal = null;
                }

                if (filePathCallbackLollipop != null) {
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;
                }

            } else if (fileExplorerIntent != null) {
                Log.d(DEBUG_LOG,"controlFileSelector | open fileExplorerIntent ");
                    mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
            }
        } else {
            Log.d(DEBUG_LOG,"controlFileSelector | alert ");

            // Non-cancelable, so back or an outside tap can't close it; the user must pick an item
            // or 취소, and either way the page's callback gets answered.
            new AlertDialog.Builder(mContext).setCancelable(false)

                    .setItems(menulist, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Item 0 is the capture entry (카메라촬영 or 동영상촬영), item 1 the folder
                            // picker.
                            if (which == 0) {
                                Log.d(DEBUG_LOG,"controlFileSelector | open camera ");
                                try {
                                    mActivity.startActivityForResult(takePictureIntent, FILECHOOSER_CAMERA_REQ_CODE);
                                } catch (Exception e) {
                                    // takePictureIntent is null when no photo file could be made, and the start
                                    // throws when no app takes the capture: answered as a cancelled capture.
                                    onActivityResult(FILECHOOSER_CAMERA_REQ_CODE, Activity.RESULT_CANCELED, null);
                                }
                            } else {
                                Log.d(DEBUG_LOG,"controlFileSelector | open gallery ");
                                // The gallery uses a request code chosen by SDK level so the
                                // result reaches the matching callback: the normal one below
                                // Lollipop, the array one from Lollipop on.
                                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                                    mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_NORMAL_REQ_CODE);
                                } else {
                                    mActivity.startActivityForResult(Intent.createChooser(fileExplorerIntent, "File Chooser"), FILECHOOSER_LOLLIPOP_REQ_CODE);
                                }
                            }
                        }
                    })
                    .setNegativeButton("취소", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling answers whichever callback is pending with null,
                            // releasing the page's file input.
                            if (filePathCallbackNormal != null) {
                                filePathCallbackNormal.onReceiveValue(null);
                                filePathCallbackNormal = null;
                            }
                            if (filePathCallbackLollipop != null) {
                                filePathCallbackLollipop.onReceiveValue(null);
                                filePathCallbackLollipop = null;
                            }
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /**
     * Must be called from the hosting Activity's onActivityResult, since every picker, camera and
     * crop screen here is started through mActivity and its result arrives there; codes this class
     * did not use match no branch and are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if(requestCode == FILECHOOSER_NORMAL_REQ_CODE)
        {
            Log.d(DEBUG_LOG,"onActivityResult FILECHOOSER_NORMAL_REQ_CODE");
            // A picked item is read from getData only for RESULT_OK with data present; any other
            // case yields null, which the branches below pass to the page as no file.
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // From Lollipop on the answer goes to the array callback, so a single picked Uri u is
            // sent as {u}; below Lollipop the single-Uri callback gets u directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            {
                if (resultCode == Activity.RESULT_OK)
                {
                    if (result == null)
                    {
                        Log.d(DEBUG_LOG,"onActivityResult step 1-1");
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }
                    }else{
                        Log.d(DEBUG_LOG,"onActivityResult step 1-2");
                        Uri[] results = {result};
                        if (filePathCallbackLollipop != null) {
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }
                    }
                } else
                {
                    Log.d(DEBUG_LOG,"onActivityResult step 1 cancel");
                    if (filePathCallbackLollipop != null) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
            } else {

                if (resultCode == Activity.RESULT_OK)
                {
                    if (result == null)
                    {
                        Log.d(DEBUG_LOG,"onActivityResult step 2-1");
                        if (filePathCallbackNormal != null) {
                            filePathCallbackNormal.onReceiveValue(null);
                            filePathCallbackNormal = null;
                        }
                    }else{
                        Log.d(DEBUG_LOG,"onActivityResult step 2-2");
                        if (filePathCallbackNormal != null) {
                            filePathCallbackNormal.onReceiveValue(result);
                            filePathCallbackNormal = null;
                        }
                    }

                }else {

                    Log.d(DEBUG_LOG,"onActivityResult step 2 cancel");
                    if (filePathCallbackNormal != null) {
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }
            }
        } else if(requestCode == FILECHOOSER_CAMERA_REQ_CODE)
        {
            Log.d(DEBUG_LOG,"onActivityResult FILECHOOSER_CAMERA_REQ_CODE");
            Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
            // The camera writes into the file prepared in controlFileSelector, so that file's Uri
            // replaces whatever the result intent carries.
            if (mCameraPhotoPath != null)
            {
                result = Uri.parse(mCameraPhotoPath);
            } else
            {
                mCameraPhotoPath = null;
            }


            // Photos go to the crop screen first and the crop result answers the page; the code
            // passed to cropImage picks which callback that crop result will reach.
            if (mAcceptType == AcceptType.IMAGE)
            {// Image File upload

                if (resultCode == Activity.RESULT_OK)
                {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                    }else{
                        cropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                    }

                }else{
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    } else {
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }
            } else
            {// Else File upload ( Not Image )

                // A video capture is delivered without cropping, as a one-element array from
                // Lollipop on.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                {
                    if(resultCode == Activity.RESULT_OK)
                    {
                        if(result == null) {
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        }else {
                            Uri[] results = {result};
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }

                    }else{
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                } else
                {
                    if(resultCode == Activity.RESULT_OK)
                    {
                        if(result == null) {
                            filePathCallbackNormal.onReceiveValue(null);
                            filePathCallbackNormal = null;
                        }else {
                            filePathCallbackNormal.onReceiveValue(result);
                            filePathCallbackNormal = null;
                        }

                    }else{
                        filePathCallbackNormal.onReceiveValue(null);
                        filePathCallbackNormal = null;
                    }
                }

            }
        } else if(requestCode == FILECHOOSER_NOT_LOLLIPOP_REQ_CODE)
        {
            if(filePathCallbackNormal != null)
            {
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();

                Log.d(DEBUG_LOG,"onActivityResult FILECHOOSER_NOT_LOLLIPOP_REQ_CODE");
                if (mAcceptType == AcceptType.IMAGE) {
                    // Image File upload

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && IS_MULTIPLE_SELECTED) {

                        try {
                            ClipData mClipData = data.getClipData();
                            Uri[] results = new Uri[mClipData.getItemCount()];
                            for (int i = 0; i < mClipData.getItemCount(); i++) {
                                ClipData.Item item = mClipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                            cropImage(results, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        } catch (Exception e) {
                            cropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                        }

                    } else {
                        cropImage(result, FILECHOOSER_NOT_LOLLIPOP_REQ_CODE);
                    }

                } else {
                    if (resultCode == Activity.RESULT_OK) {
                        if (result == null) {
                            Log.d(DEBUG_LOG,"onActivityResult step 3-1");
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        } else {
                            Log.d(DEBUG_LOG,"onActivityResult step 3-2");
                            Uri[] results = {result};
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }

                    } else {
                        Log.d(DEBUG_LOG,"onActivityResult step 3 cancel");
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
            }
        }else if(requestCode == FILECHOOSER_LOLLIPOP_REQ_CODE)
        {
            // Reached from the gallery item on Lollipop and later; a result arriving with no
            // callback pending is ignored.
            if (filePathCallbackLollipop != null)
            {
                Log.d(DEBUG_LOG,"onActivityResult FILECHOOSER_LOLLIPOP_REQ_CODE");
                Uri result = (data == null || resultCode != Activity.RESULT_OK) ? null : data.getData();
                if (mAcceptType == AcceptType.IMAGE) {
                    // Image File upload
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && IS_MULTIPLE_SELECTED) {

                        // With multi-select on, every Uri in the ClipData is collected and one
                        // crop is started per image; when the result carries no ClipData, as after
                        // a single pick, the NullPointerException falls back to cropping the one
                        // Uri from getData.
                        try {
                            ClipData mClipData = data.getClipData();
                            Uri[] results = new Uri[mClipData.getItemCount()];
                            for (int i = 0; i < mClipData.getItemCount(); i++) {
                                ClipData.Item item = mClipData.getItemAt(i);
                                results[i] = item.getUri();
                            }
                            cropImage(results, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        } catch (Exception e) {
                            cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                        }

                    } else {
                        cropImage(result, FILECHOOSER_LOLLIPOP_REQ_CODE);
                    }

                } else {
                    // No Image upload
                    if (resultCode == Activity.RESULT_OK) {
                        // Non-image picks skip cropping and go to the page as a one-element array,
                        // or null on cancel or an empty result.
                        if (result == null) {
                            Log.d(DEBUG_LOG,"onActivityResult step 4-1");
                            filePathCallbackLollipop.onReceiveValue(null);
                            filePathCallbackLollipop = null;
                        } else {
                            Log.d(DEBUG_LOG,"onActivityResult step 4-2");
                            Uri[] results = {result};
                            filePathCallbackLollipop.onReceiveValue(results);
                            filePathCallbackLollipop = null;
                        }

                    } else {
                        Log.d(DEBUG_LOG,"onActivityResult step 4 cancel");
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;
                    }
                }
            }

        } else if(requestCode == REQUEST_CROP_IMAGE_NORMAL)
        {
            Log.d(DEBUG_LOG,"onActivityResult step crop 1");
            // getActivityResult reads the CropImage result out of the returned intent; on
            // RESULT_OK its getUri is the cropped image file.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);

            if (resultCode == Activity.RESULT_OK) {

                Uri resultUri = result.getUri();
                filePathCallbackNormal.onReceiveValue(resultUri);
                filePathCallbackNormal = null;

            } else if(resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {

                // A crop error and a cancel both reach the page as null; the error object is
                // fetched but not used.
                result.getError();
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;

            } else
            {

                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;

            }

        }
        else if(requestCode == REQUEST_CROP_IMAGE_LOLLIPOP)
        {
            Log.d(DEBUG_LOG,"onActivityResult step crop 2");

            // With multi-select on, the batch array tells whether this crop belongs to a batch
            // started by cropImage(Uri[]) or is a single crop.
            if (IS_MULTIPLE_SELECTED)
            {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                // No batch pending: a single crop answers the page at once, as in the non-multi
                // branch.
                if(mMultipleSelectedResultDataUris == null) {
                    if (resultCode == Activity.RESULT_OK) {

                        Uri resultUri = result.getUri();
                        Uri[] results = {resultUri};
                        filePathCallbackLollipop.onReceiveValue(results);
                        filePathCallbackLollipop = null;

                    } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                        result.getError();
                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;

                    } else {

                        filePathCallbackLollipop.onReceiveValue(null);
                        filePathCallbackLollipop = null;

                    }
                } else
                {
                    Log.d(DEBUG_LOG,"mMultipleSelectedResultDataUris.length : "+mMultipleSelectedResultDataUris.length);
                    Log.d(DEBUG_LOG,"mMultipleSelectedResultDataUrisNumber : "+mMultipleSelectedResultDataUrisNumber);


                    // Each returned crop takes the next slot in return order, and a cancelled or
                    // failed crop leaves its slot null but still counts; with three images picked
                    // and the second crop cancelled, the counter reaches 3 on the third return and
                    // the page receives [crop1, null, crop3].
                    if (resultCode == Activity.RESULT_OK) {

                        mMultipleSelectedResultDataUris[mMultipleSelectedResultDataUrisNumber] = result.getUri();

                    }
                    mMultipleSelectedResultDataUrisNumber++;
                    // every started crop has returned: deliver all results at once
                    if((mMultipleSelectedResultDataUris.length) <= (mMultipleSelectedResultDataUrisNumber))
                    {
                        filePathCallbackLollipop.onReceiveValue(mMultipleSelectedResultDataUris);
                        filePathCallbackLollipop = null;

                        // Clearing the array ends the batch, so the next crop result in multi mode
                        // is handled as a single crop again.
                        mMultipleSelectedResultDataUris = null;
                        mMultipleSelectedResultDataUrisNumber = 0;
                    }
                }

            }else{

                CropImage.ActivityResult result = CropImage.getActivityResult(data);

                if (resultCode == Activity.RESULT_OK) {

                    Uri resultUri = result.getUri();
                    Uri[] results = {resultUri};
                    filePathCallbackLollipop.onReceiveValue(results);
                    filePathCallbackLollipop = null;

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                    result.getError();
                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;

                } else {

                    filePathCallbackLollipop.onReceiveValue(null);
                    filePathCallbackLollipop = null;

                }

            }

        }
    }


    // File upload image crop function
    private void cropImage(Uri mImageCaptureUri, int REQUEST_CODE)
    {
        // Single-image crop: a null Uri answers the callback named by REQUEST_CODE with null;
        // otherwise the CropImage screen opens with guidelines, a red corner border, a dark
        // translucent backdrop and 80 percent output quality.
        Log.d(DEBUG_LOG,"onActivityResult step process... cropImage");

        if(mImageCaptureUri == null)
        {
            if(REQUEST_CODE == FILECHOOSER_NOT_LOLLIPOP_REQ_CODE)
            {
                filePathCallbackNormal.onReceiveValue(null);
                filePathCallbackNormal = null;
            }else if(REQUEST_CODE == FILECHOOSER_LOLLIPOP_REQ_CODE)
            {
                filePathCallbackLollipop.onReceiveValue(null);
                filePathCallbackLollipop = null;
            }


        }else{

            Intent intentCrop = CropImage.activity(mImageCaptureUri)
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .setShowCropOverlay(true)
                    .setBorderCornerColor(Color.parseColor("#ff0000"))
                    .setBackgroundColor(Color.parseColor("#88000000"))
                    .setOutputCompressQuality(80)                           // output 80%
                    .getIntent(mActivity);

            // The incoming code picks the crop code, and that crop code later picks the callback:
            // NOT_LOLLIPOP leads to REQUEST_CROP_IMAGE_NORMAL and the single-Uri callback,
            // LOLLIPOP to REQUEST_CROP_IMAGE_LOLLIPOP and the array callback.
            if(REQUEST_CODE == FILECHOOSER_NOT_LOLLIPOP_REQ_CODE)
            {
                mActivity.startActivityForResult(intentCrop, REQUEST_CROP_IMAGE_NORMAL);
            }else if(REQUEST_CODE == FILECHOOSER_LOLLIPOP_REQ_CODE)
            {
                mActivity.startActivityForResult(intentCrop, REQUEST_CROP_IMAGE_LOLLIPOP);
            }
        }

    }

    // File upload image crop function
    private void cropImage(Uri[] mImageCaptureUris, int REQUEST_CODE)
    {
        Log.d(DEBUG_LOG,"onActivityResult step process... cropImages ");
        // Starts a fresh batch: the slot array is sized to the picked count and the counter reset,
        // so returning crops fill it from index 0.
        mMultipleSelectedResultDataUrisNumber = 0;
        mMultipleSelectedResultDataUris = new Uri[mImageCaptureUris.length];

        // All crop screens are started here one after another; their results come back separately
        // and each one is counted in onActivityResult.
        for(int i = 0; i<mImageCaptureUris.length; i++) {
            Uri mImageCaptureUri = mImageCaptureUris[i];
            // Null entries in the pick start no crop.
            if(mImageCaptureUri != null) {
                Intent intentCrop = CropImage.activity(mImageCaptureUri)
                .setGuidelines(CropImageView.Guidelines.ON)
                .setShowCropOverlay(true)
                .setBorderCornerColor(Color.parseColor("#ff0000"))
                .setBackgroundColor(Color.parseColor("#88000000"))
                .setOutputCompressQuality(80)                           // output 80%
                .getIntent(mActivity);

                if (REQUEST_CODE == FILECHOOSER_NOT_LOLLIPOP_REQ_CODE) {
                    mActivity.startActivityForResult(intentCrop, REQUEST_CROP_IMAGE_NORMAL);
                } else if (REQUEST_CODE == FILECHOOSER_LOLLIPOP_REQ_CODE) {
                    mActivity.startActivityForResult(intentCrop, REQUEST_CROP_IMAGE_LOLLIPOP);
                }
            }
        }
    }

    private File createImageFile() throws IOException
    {
        // The name is "JPEG_", the local time to the second as yyyyMMdd_HHmmss, and "_";
        // createTempFile adds generated characters and ".jpg", so two photos in the same second
        // still get different names.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // Photos are written to the shared public Pictures directory rather than app-private
        // storage.
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName,  /* prefix */
                                             ".jpg",        /* suffix */
                                             storageDir     /* directory */
        );
        return imageFile;
    }

    /** WebView File upload 끝 **/
}
