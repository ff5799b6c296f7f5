/*
 * Single-page web browser activity. onCreate builds a target URL from the "linkurl" and "params"
 * intent extras and loads it into a WvMWebView. A BackKeyManager needs two back presses to close
 * the page. Both the second back press and the web view's closeBrowser callback go through
 * closeApp, which blanks the view and finishes. Activity results are routed to either the popup
 * window or the main web view.
 */
package com.service.sealove.app.woorifisingclub.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.Toast;

import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.altavo.utils.Library.BackKeyManager;
import com.altavo.utils.Library.WVM.WvMClient;
import com.altavo.utils.Library.WVM.WvMOpenWindow;
import com.altavo.utils.Library.WVM.WvMWebView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;

public class BlankWebBrowserActivity extends AppCompatActivity {

    /**
     * Created in onCreate; onDestroy calls clear on it without a null check, so onCreate must have
     * run first.
     */
    private BackKeyManager mBackKeyManager = null;
    /**
     * Receives activity results in preference to the main web view while it is showing.
     */
    private WvMOpenWindow mWvMOpenWindow = null;
    private WvMWebView mWvMWebView = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mBackKeyManager.clear();
    }

    /**
     * Shared close path for the back-key and web-view callbacks. It loads an empty URL and drops
     * the reference, so onActivityResult skips the web view once closed.
     */
    public void closeApp(){
        /** 웹뷰를 비우고 화면 닫기 **/
        if(mWvMWebView != null) {
            mWvMWebView.loadUrl("");
            mWvMWebView = null;
        }
        finish();
    }
    @Override
    public void onBackPressed() {
        // Back presses are handed to BackKeyManager instead of the default behaviour, so a single
        // press does not finish the activity. ended fires closeApp.
        if (mBackKeyManager != null) {
            mBackKeyManager.click();
        }
    }

    /**
     * 웹페이지 주소셋팅 (http/https 가 없으면 URL_ROOT 를 붙임)
     * @param url
     * @return
     */
    private String confirmUrlAddress(String url) {
        String urlString = Global.URL_ROOT + url;
        String scheme = Uri.parse(url).getScheme();
        if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            urlString = url;
        }
        return urlString;
    }

    /**
     * 전달받은 Intent 에서 key 에 해당하는 문자열 값을 리턴
     * @param key
     * @return
     */
    private String parseValidIntentData(String key) {
        // Returns "" only if the lookup throws. A missing extra makes getStringExtra return null,
        // which callers must handle.
        String tmp = "";
        try {
            tmp = getIntent().getStringExtra(key);
        } catch (Exception e) {
        }
        return tmp;
    }
    /**
     * Turns a JSON array of {"k","v"} objects into query pairs, each prefixed with "&" and its
     * value URL-encoded as UTF-8. For example [{"k":"a","v":"b c"}] gives "&a=b+c". On a parse
     * error the pairs built so far are returned.
     */
    private String parseParameter(String params) {
        String tmp = "";
        try {
            JSONArray conditionArr = new JSONArray(params);
            for(int i=0; i < conditionArr.length(); i++) {
                JSONObject obj = conditionArr.getJSONObject(i);
                String key = obj.getString("k");
                String val = obj.getString("v");
                tmp += "&"+key+"="+URLEncoder.encode(val, "UTF-8");
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        return tmp;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blank_web_browser);

        mBackKeyManager = new BackKeyManager(this);
        mBackKeyManager.setFinishIntervalMsg("한번 더 누르시면 현재 페이지를 닫습니다.")
                .setOnCallBackReturnResult(new BackKeyManager.CallBackReturnResult() {
                    @Override
                    public void ended() {
                        Log.d("BlankWebBrowserActivity", "BackKeyManager _ ended");
                        closeApp();
                    }
                    @Override
                    public void ready() {
                        Log.d("BlankWebBrowserActivity", "BackKeyManager _ ready");
                    }
                });

        String linkurl = "";
        if(getIntent() != null) {
            String linkurl_parse = parseValidIntentData("linkurl");
            linkurl = confirmUrlAddress(linkurl_parse);

            /** 그냥 파라미터만 parsing **/
            String wv_params = "";
            String params = parseValidIntentData("params");
            // Parameters are appended only when the extra is non-empty. Because each pair starts
            // with "&", "page" plus [{"k":"a","v":"1"}] yields "page?&a=1", and "page?x=2" yields
            // "page?x=2&a=1".
            if(params != null && params.length() != 0) {
                wv_params = parseParameter(params);
                if(!linkurl.contains("?")) {
                    linkurl += "?"+wv_params;
                } else {
                    linkurl += wv_params;
                }
            }

        } else {
            Toast.makeText(this, "알 수 없는 웹페이지 입니다.", Toast.LENGTH_SHORT).show();
            closeApp();
        }
        mWvMWebView = (WvMWebView) findViewById(R.id.main_xml_web_body);
        // On API 16 and above, JavaScript in file URLs may not read other file URLs or other
        // origins.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mWvMWebView.getSettings().setAllowUniversalAccessFromFileURLs(false);
            mWvMWebView.getSettings().setAllowFileAccessFromFileURLs(false);
        }
        // The chain sets the popup close-button label, registers callbacks, adds
        // Global.USER_AGENT_TAG to the user agent, and then loads the URL built above.
        mWvMWebView
                .setWvMOpenWindowChangeBtnCloseLabel("닫기")
                .setOnCallBackReturnWvM(new WvMWebView.CallBackReturnWvM() {
                    @Override
                    public void startLoading() {
                    }
                    @Override
                    public void stopLoading() {
                    }
                    @Override
                    public void closeBrowser() {
                        Log.d("BlankWebBrowser", "closeBrowser");
                        closeApp();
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
                    public void openFileUpload(WvMClient.UploadType type, String title, String message) {
                    }
                    // Only logs the URL. Returning false leaves the load unhandled here.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl) {
                        Log.d("SeaLove", "shouldOverrideUrlLoading | " + url);
                        return false;
                    }


                })
                .setWvMAddUserAgent(Global.USER_AGENT_TAG)
                .loadUrlWvM(linkurl);
    }

    /**
     * Returns true without inflating anything, so the menu has no items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        Log.d("SeaLove", "BlankWebBrowserActivity.onActivityResult ... ");
        // An open popup window takes the result first. Otherwise it goes to the main web view if
        // that has not been cleared by closeApp.
        if(mWvMWebView != null && mWvMOpenWindow != null && mWvMOpenWindow.isShowing()){
            mWvMOpenWindow.onActivityResult(requestCode, resultCode, intent);
        }else if(mWvMWebView != null) {
            mWvMWebView.onActivityResult(requestCode, resultCode, intent);
        }
    }
}
