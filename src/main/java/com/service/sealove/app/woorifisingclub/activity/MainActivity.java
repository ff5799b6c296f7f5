/*
 * Main screen that loads the app's start page in a WvMWebView and links that page to native
 * screens and photo upload. onCreate first copies the stored member data into Member, then wires
 * three parts. BackKeyManager closes the app on a second back press. WvMWebView callbacks route
 * custom-scheme and ship-board URLs to other activities and start camera or gallery picks.
 * PictureManager hands picked photos to uploadPictures, which posts them to the URL the page gave
 * and reloads the page. mUploadKey is the one piece of state shared between the page's upload
 * request and the later upload, and onActivityResult routes every returned result back to these
 * parts.
 */
package com.service.sealove.app.woorifisingclub.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.webkit.WebView;

import com.altavo.service.utils.PictureManager;
import com.altavo.utils.Library.BackKeyManager;
import com.altavo.utils.Library.LocalMemory;
import com.altavo.utils.Library.WVM.WvMClient;
import com.altavo.utils.Library.WVM.WvMWebView;
import com.altavo.utils.Library.WebUtilsVer2;
import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.service.sealove.app.woorifisingclub.utils.Member;

import java.io.File;

/** 메인 웹 화면 ( 인트로, 튜토리얼 이후 시작화면 ) */
public class MainActivity extends AppCompatActivity {

    /**
     * Assigned only in onCreate, so onBackPressed and onDestroy rely on onCreate having run.
     */
    private BackKeyManager mBackKeyManager = null;
    private WvMWebView mWvMWebView = null;
    private PictureManager mPictureManager = null;
    /** 웹페이지가 요청한 파일업로드의 파라메타 키 */
    private String mUploadKey = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackKeyManager.clear();
    }

    @Override
    public void onBackPressed() {
        // A back press that only leaves full-screen video is consumed here and does not count
        // toward the double press that closes the app.
        if (mWvMWebView != null && mWvMWebView.isCloseVideoFullScreen()) {
            return;
        }
        // The first press shows the interval message; a second press within the interval fires
        // ended(), which finishes the activity.
        mBackKeyManager.click();
    }

    /** 로컬저장소의 회원 정보를 Member 로 복사 */
    private void initMember() {
        // The storage singleton is created on first use, so this works whichever screen reaches it
        // first.
        if (LocalMemory.getInstance() == null) {
            LocalMemory.create(this);
        }
        // Values are copied once into static fields, so later changes in storage are not seen
        // until initMember runs again.
        Member.LOGIN_MID = LocalMemory.getInstance().sync().call("app.data.member_mid");
        Member.LOGIN_ID = LocalMemory.getInstance().sync().call("app.data.member_id");
        Member.LOGIN_PWD = LocalMemory.getInstance().sync().call("app.data.member_pwd");
        // Only the exact string "Y" sets the flag; a missing value (null) or any other text gives
        // false without a null check.
        Member.IS_AUTOLOGIN = "Y".equals(LocalMemory.getInstance().sync().call("app.data.autologin"));
        Member.CONTACT_SYNC = "Y".equals(LocalMemory.getInstance().sync().call("app.data.contact.sync"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_web_browser);
        // Member is filled before the start page is loaded at the end of onCreate.
        initMember();

        mBackKeyManager = new BackKeyManager(this);
        mBackKeyManager.setFinishIntervalMsg("한번 더 누르시면 앱이 종료됩니다.")
                .setOnCallBackReturnResult(new BackKeyManager.CallBackReturnResult() {
                    @Override
                    public void ended() {
                        finish();
                    }
                    @Override
                    public void ready() {
                        Log.d(Global.DEBUG_LOG, "BackKeyManager _ ready");
                    }
                });

        mPictureManager = new PictureManager(this);
        mPictureManager.setOnCallBackReturnPictureManager(new PictureManager.CallBackReturnPictureManager() {
            @Override
            public void onSelectedPicture(Uri uri, String linkurl) {
                // Single and multiple picks both go to the varargs uploadPictures; linkurl is the
                // return URL stored by openFileUpload.
                uploadPictures(linkurl, uri);
            }
            @Override
            public void onSelectedPicture(Uri[] uris, String linkurl) {
                uploadPictures(linkurl, uris);
            }
            @Override
            public void onCancelSelected() {
                Log.d(Global.DEBUG_LOG, "사진 선택 취소");
            }
        });

        mWvMWebView = (WvMWebView) findViewById(R.id.main_xml_web_body);
        mWvMWebView
                .setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM() {
                    @Override
                    public void startLoading() {
                    }
                    @Override
                    public void stopLoading() {
                    }
                    @Override
                    public void closeBrowser() {
                        // A page-side close request ends only this activity.
                        finish();
                    }
                    @Override
                    public void onPageFinished() {
                    }
                    @Override
                    public void pageErrorConnectFail() {
                    }
                    @Override
                    public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
                        return false;
                    }
                    @Override
                    public void onCloseWindow() {
                    }
                    @Override
                    public void openFileUpload(WvMClient.UploadType type, String returnUrl, String putDefaultValueKey) {
                        // The key and return URL are stored before the picker opens, because the
                        // result arrives later through onActivityResult and PictureManager.
                        mUploadKey = putDefaultValueKey;
                        mPictureManager.setCallBackLinkUrl(returnUrl);
                        mPictureManager.setCallBackUniquekey(putDefaultValueKey);
                        // Only CAMERA opens the camera; every other upload type opens the gallery.
                        if (type == WvMClient.UploadType.CAMERA) {
                            mPictureManager.callSelectedCamera();
                        } else {
                            mPictureManager.callSelectedGallery();
                        }
                    }
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl) {
                        Log.d(Global.DEBUG_LOG, "shouldOverrideUrlLoading | " + url);
                        // A URL in the app's own scheme opens BlankWebBrowserActivity with the
                        // linkurl and params query values (null when absent); returning true keeps
                        // the web view from loading it.
                        if (Global.URL_SCHEME.equals(catchUrl.getScheme())) {
                            Intent intent = new Intent(MainActivity.this, BlankWebBrowserActivity.class);
                            intent.putExtra("linkurl", catchUrl.getQueryParameter("linkurl"));
                            intent.putExtra("params", catchUrl.getQueryParameter("params"));
                            startActivity(intent);
                            return true;
                        }
                        // A substring match anywhere in the URL opens the native upload screen;
                        // the request code lets onActivityResult reload the page when that screen
                        // succeeds.
                        if (url.contains(Global.URL_PAGE_UPLOAD_SHIP_BOARD_WRITE)) {
                            startActivityForResult(new Intent(MainActivity.this, ShipBoardUploadActivity.class), Global.CONFIG_RESULT_CODE_ShipBoardUploadActivity);
                            return true;
                        }
                        // Every other URL is left to the web view to load normally.
                        return false;
                    }
                })
                .setWvMAddUserAgent(Global.USER_AGENT_TAG)
                .loadUrlWvM(Global.URL_ROOT + Global.URL_PAGE_MAIN);
    }

    /** 선택된 사진들을 웹페이지가 지정한 주소로 멀티파트 전송하고, 완료후 페이지를 새로고침 */
    private void uploadPictures(String linkurl, Uri... uris) {
        // keys, names and paths are parallel arrays by index; for two URIs both keys are
        // mUploadKey.
        String[] keys = new String[uris.length];
        String[] names = new String[uris.length];
        String[] paths = new String[uris.length];
        for (int i = 0; i < uris.length; i++) {
            keys[i] = mUploadKey;
            // The name is the last path part, e.g. a path of /sdcard/DCIM/a.jpg gives a.jpg.
            paths[i] = uris[i].getPath();
            names[i] = new File(paths[i]).getName();
        }
        // Sends one multipart POST to the page's return URL with every file under the same
        // parameter key.
        new WebUtilsVer2(this)
                .enableNewInstanceConnector()
                .enableProtocalPOST()
                .enableMultiPartRequest()
                .setReqeustCommentStr("사진 업로드")
                .setReqeustUrlStr(linkurl)
                .addFileUpLoadParameters(keys, names, paths)
                .setOnCallBackReturnResult(new WebUtilsVer2.CallBackReturnResult() {
                    @Override
                    public void error(int errorCode, String msg) {
                        // A failure is only logged: the page is not reloaded and the user sees no
                        // change.
                        Log.d(Global.DEBUG_LOG, "사진 업로드 실패 : " + errorCode + " " + msg);
                    }
                    @Override
                    public void init(String[] returnParameters) {
                    }
                    @Override
                    public void complete(String[] returnParameters, String resultStr) {
                        // The page is reloaded only after the server answers, so it can show the
                        // new pictures.
                        mWvMWebView.reload();
                    }
                    @Override
                    public void isRunning() {
                    }
                    @Override
                    public WebUtilsVer2.ExchangeParameter ready(String[] returnParameters, WebUtilsVer2.ExchangeParameter exchangeParameter) {
                        // The request parameters are passed through unchanged.
                        return exchangeParameter;
                    }
                    @Override
                    public boolean readyComplete() {
                        return true;
                    }
                    @Override
                    public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog mProgressDialog) {
                        // The library's default progress dialog is used as is.
                        return mProgressDialog;
                    }
                })
                .request();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The ship-board result is handled here and returns early, so neither the web view nor
        // PictureManager sees it; the page reloads only on RESULT_OK.
        if (requestCode == Global.CONFIG_RESULT_CODE_ShipBoardUploadActivity) {
            if (resultCode == RESULT_OK) {
                mWvMWebView.reload();
            }
            return;
        }
        // Every other result goes to the web view first and then to PictureManager, each with the
        // same code and intent.
        mWvMWebView.onActivityResult(requestCode, resultCode, intent);
        mPictureManager.resultData(requestCode, resultCode, intent);
    }
}
