/*
 * A WebView subclass that configures itself when constructed, forwards events from its own page
 * client and chrome client to one caller-supplied CallBackReturnWvM listener, and loads URLs with
 * stored parameters, headers and a GET or POST method. Every constructor runs init, which refuses
 * to build the view when the library configuration is missing or rejected, then applies the
 * settings and installs WvMClient and WvMChromeClient through anonymous adapters. The chained
 * setters only store values in fields, and loadUrlWvM and the popup builders read those fields
 * when they run, so setters must be called first. Popup requests from either client open one
 * WvMOpenWindow, styled from the same fields and held in mWvMOpenWindow. onActivityResult sends
 * results to the clone view, then to a visible window, then to the chrome client.
 */
package com.altavo.utils.Library.WVM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.altavo.utils.Library.LibConfig;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.BasicResponseHandler;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

/**
 * <blockquote>
 * <h2>기능 개요</h2>
 * - 기본 WebView을 사용하는 방식에서 일부 기능을 수정하기 위하여 수정하였습니다.<br><br>
 * - 알파벳 Wvm 은 <b>WebViewUtils</b> 를 의미합니다.<br><br>
 * - 사용할 자바소스에서 import com.altavo.utils.Library.WVM.* 이후 사용하심에 활용하십시오.<br><br>
 * 
 * <br>
 * <h2>기본 메소드사용방법</h2>
 * WvMWebView = new WvMWebView(context);<br>
 * WvMWebView.setWvMXXXXX(XXX);<br>
 * ※ 각 파라메터가 없으면 기본값으로 설정됩니다.<br>
 * ※ XXXXX(Set)의 경우 반환값이 WvMWebView 이므로 체이닝기법을 사용가능합니다.<br>
 * <br>
 * 
 * <h2>URL 변경/자동클릭시</h2>
 * - onCallBackReturnWvM 데이터를 통하여 이벤트를 받을 수 있습니다.<br>
 * 
 * <br>
 * - - -<br>
 * POST,GET 요청 URL 과 파라미터/헤더 이름을 Log d 로도 출력합니다. (값은 출력하지 않음)<br>
 * </blockquote>
 */
@SuppressWarnings("deprecation")
public class WvMWebView extends WebView{
	/**
	 * Tag used by every Log call in this class.
	 */
	private static final String DEBUG_LOG = "[WvMWebView]";
	
	/**
	 * CallBackReturnWvM
	 * - WebView에 이벤트 받는 메소드
	 * */
	private CallBackReturnWvM mCallBackReturnWvM = null;
	
	/**
	 * Context
	 * - 메인 Context
	 * */
	private Context mContext = null;
	/**
	 * WvMWebView (This 자신)
	 * - 자신에 객체를 사용하기 위하여 사용
	 * */
	private WvMWebView mWvMWebView = null;
	/**
	 * WvMClient
	 * - 기본 webView setWebViewClient 내용을 Override 하기위해 사용
	 * - 기본 WVM 으로 설정 : void init(Context context)
	 * */
	private WvMClient mWvMClient = null;
	/**
	 * WvMChromeClient
	 * - 기본 webView setWebChromeClient 내용을 Override 하기위해 사용
	 * - 기본 WVM 으로 설정 : void init(Context context)
	 * */
	private WvMChromeClient mWvMChromeClient = null;
	
	/**
	 * WvMOpenWindow
	 * - onCreateWindow / Direct 로 요청시 웹뷰를 객체화하여 팝업형태로 구성하는데 사용
	 * */
	private WvMOpenWindow mWvMOpenWindow = null;
	
	/**
	 * WvMWebView
	 * - Direct 요청시 WvMOpenWindow 에 띄우는 별도 웹뷰 객체
	 * */
	private WvMWebView mWvMWebViewClone = null;
	
	/**
	 * parametersKey[]
	 * - loadUrlWvM 메소드 사용시 실제로 RequestData 에 붙는 명
	 * */
	private String[] parametersKey = null;
	/**
	 * parametersValue[]
	 * - loadUrlWvM 메소드 사용시 실제로 RequestData 에 붙는 데이터값
	 * */
	private String[] parametersValue = null;
	/**
	 * putHeadersKey[]
	 * - loadUrlWvM 메소드 사용시 실제로 HEADER 에 붙는 명
	 * */
	private String[] putHeadersKey = null;
	/**
	 * putHeadersValue[]
	 * - loadUrlWvM 메소드 사용시 실제로 HEADER 에 붙는 명 데이터갑
	 * */
	private String[] putHeadersValue = null;
	
	/**
	 * mWebViewUtils_protocol
	 * - loadUrlWvM 메소드 사용시 Request Method
	 * */
	private WebViewUtils_protocol mWebViewUtils_protocol = WebViewUtils_protocol.GET;
	
	/**
	 * IS_USE_PUBLIC_ADD_HEADERS
	 * - 각 WvMClient 에 addHeader 할지여부
	 * */
	private boolean IS_USE_PUBLIC_ADD_HEADERS = false;
	/**
	 * mOnLoadingDialog
	 * - 로딩중이미 ProgressBar 사용
	 * */
	private ProgressBarDialog mOnLoadingDialog = null;
	/**
	 * IS_USE_PROCESS_LOADING_ANIMATION_BAR
	 * - mOnLoadingDialog 사용여부
	 * */
	private boolean IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;
	
	/**
	 * IS_CHANGE_USER_AGENT
	 * - UserAgent 변경
	 * */
	private boolean IS_CHANGE_USER_AGENT = false;
	/**
	 * strUserAgent
	 * - UserAgent 설정
	 * */
	private String strUserAgent = "";
	
	/** 아래부터는 WvMOpenWindow 의 사용자정의 설정 Boolean 항목 */
	
	/**
	 * isOpenWindowCustomBackgroundColor
	 * - 메뉴바 BackgroundColor 값 변경여부
	 * */
	private boolean isOpenWindowCustomBackgroundColor = false;
	/**
	 * openWindowMenubarBackgroundColor
	 * - 메뉴바 BackgroundColor 설정색상
	 * */
	private int openWindowMenubarBackgroundColor = 0;
	
	/**
	 * isOpenWindowCustomBackgroundResource
	 * - 메뉴바 BackgroundResource 값 변경여부
	 * */
	private boolean isOpenWindowCustomBackgroundResource = false;
	/**
	 * openWindowMenubarBackgroundResource
	 * - 메뉴바 BackgroundResource 설정
	 * */
	private int openWindowMenubarBackgroundResource = 0;
	
	/**
	 * isOpenWindowCustomBtnCloseLabel
	 * - 메뉴바 닫기 BtnCloseLabel 값 변경여부
	 * */
	private boolean isOpenWindowCustomBtnCloseLabel = false;
	/**
	 * openWindowMenubarBtnCloseLabel
	 * - 메뉴바 닫기 BtnCloseLabel 설정값
	 * */
	private String openWindowMenubarBtnCloseLabel = "";
	
	/**
	 * isOpenWindowCustomBtnCloseLabelColor
	 * - 메뉴바 닫기 BtnCloseLabelColor  값 변경여부
	 * */
	private boolean isOpenWindowCustomBtnCloseLabelColor = false;
	/**
	 * openWindowMenubarBtnCloseLabelColor
	 * - 메뉴바 닫기 BtnCloseLabelColor 설정값
	 * */
	private int openWindowMenubarBtnCloseLabelColor = 0;
	
	
	/**
	 * isOpenWindowCustomTxtTitleLabel
	 * - 메뉴바 타이틀 TxtTitleLabel 값 변경여부
	 * */
	private boolean isOpenWindowCustomTxtTitleLabel = false;
	/**
	 * openWindowMenubarTxtTitleLabel
	 * - 메뉴바 타이틀 TxtTitleLabel 설정값
	 * */
	private String openWindowMenubarTxtTitleLabel = "";
	
	
	/**
	 * isOpenWindowCustomTxtTitleLabelColor
	 * - 메뉴바 타이틀 TxtTitleLabelColor  값 변경여부
	 * */
	private boolean isOpenWindowCustomTxtTitleLabelColor = false;
	/**
	 * openWindowMenubarTxtTitleLabelColor
	 * - 메뉴바 타이틀 TxtTitleLabelColor 설정값
	 * */
	private int openWindowMenubarTxtTitleLabelColor = 0;
	
    /**
     * isEnableMutilpeSelected
     * - 멀티미디어컨텐츠 선택시 다중선택가능여부 (녹화, 사진촬영은 단일적용)
     * */
    private boolean isEnableMutilpeSelected = false;
	
        /**
	 * Use File Download Ext
	 * - 다운로드 허용파일형식
	 * */
	private String[] useAllowDownloadFileExtList = null;
	
	/**
	 * CallBackReturnWvM
	 * - WebView에 이벤트 받는 메소드
	 * */
	public interface CallBackReturnWvM {
		/** WebView Client 페이지 호출시작 */
		public void startLoading();
		/** WebView Client 페이지 호출완료 */
		public void stopLoading();
		/** WebView Client 페이지 호출에러 */
		public void pageErrorConnectFail();
		/** WebView Client 파일요청시 이벤트 */
		public void openFileUpload(WvMClient.UploadType mUploadType, String returnUrl, String putDefaultValueKey);
		/** WebView Client 브라우저 닫기 요청시 이벤트 */
		public void closeBrowser();
		/** WebView Client URL 로딩 요청시 이벤트 */
		public boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl);
		/** WebView onCreateWindow 발생시  WvMOpenWindow 닫힐시 */
		public void onCloseWindow();
		/** WebView Window.open 등 호출시 이벤트발생 */
		public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg);
		/** WebView Client 페이지 호출완료 */
		public void onPageFinished();
	}
	/**
	 * enum WebViewUtils_protocol
	 * - WebViewUtils 사용시 실제 요청시 프로토콜
	 * */
	public enum WebViewUtils_protocol{
		/** Post 방식 */
		POST,
		/** Get 방식 */
		GET
	}

	/**
	 * public WvMWebView(Context context) / (Context context, AttributeSet attrs) / (Context context, AttributeSet attrs, int defStyleAttr)
	 * 
	 * - 기본 webView 레이아웃관리 방식 3개의 생성자를 Override
	 * - 각 생성자의 super 함수사용후 init(context) 함수를 초기화
	 * */
	public WvMWebView(Context context) {
		// super must finish before init, because init configures the WebSettings that the base
		// view creates.
		super(context);
		// Every constructor runs init, including the two used when inflating from XML, so views
		// declared in layouts get the same settings, clients and configuration check.
		init(context);
	}
	public WvMWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	public WvMWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	/**
	 * setOnCallBackReturnWvM
	 * - WebViewUtils 호출시 이벤트 받는 인터페이스 설정
	 * - 일부처리(자동올림, 에러발생시)발생시 이벤트
	 * */
	public WvMWebView setOnCallBackReturnWvM(CallBackReturnWvM mCallBackReturnWvM) {
		// Stores the listener and returns this for chaining. It must be set before loading,
		// because some forwarded events (file upload, URL override, window creation, window close)
		// call it without a try/catch.
		this.mCallBackReturnWvM = mCallBackReturnWvM;
		return this;
	}
	
	/**
	 * private void init(Context context)
	 * - 각 생성자의 super 함수사용후 실행되는 함수
	 * - 기본 웹세팅
	 * - 기본 화면 초기화 클리어
	 * - 기본 mWvMClient / mWvMChromeClient 설정
	 * - setLayerType 용도 : 1 = 소프트웨어 렌더링, 2 = 하드웨어 가속
	 * - LibConfig 을 먼저 생성하여야 함. (허용 패키지가 아니면 RuntimeException)
	 * */
	private void init(Context context) {
		// create must run before getIntance, which is checked right below.
		LibConfig.create(context);
		
		// Throwing here makes the whole constructor fail, so no view is produced when the
		// configuration is absent or rejected.
		if(LibConfig.getIntance() == null || LibConfig.getIntance().isReject()) {
			Log.e(DEBUG_LOG, LibConfig.ERROR_MESSAGE);
			throw new RuntimeException(LibConfig.ERROR_MESSAGE);
		}
		
		/** initialize All!! webView Value */
		mContext = context;
		// Keeps a reference to this view for the anonymous callbacks below, which call reload,
		// loadUrl and onTouchEvent on it.
		mWvMWebView = this;
		
		/** webView Configuration */
		getSettings().setJavaScriptEnabled(true);
		// Together with multiple-window support, lets window.open reach the chrome client's
		// window-creation path instead of replacing the current page.
		getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		getSettings().setSupportMultipleWindows(true);
		getSettings().setAppCacheEnabled(true);
		getSettings().setSaveFormData(true);
		getSettings().setSavePassword(true);
		getSettings().setSupportZoom(true); /** Show Zoom in Screen */
		// Pinch zoom stays available, while the next line hides the on-screen zoom buttons.
		getSettings().setBuiltInZoomControls(true);
		getSettings().setDisplayZoomControls(false);
		// The wide viewport honours the page's viewport meta tag; with overview mode off, pages
		// are not zoomed out to fit the screen width.
		getSettings().setUseWideViewPort(true);
		getSettings().setLoadWithOverviewMode(false);
		getSettings().setAllowContentAccess(true);
		getSettings().setAllowFileAccess(true);
		// Only methods annotated with @JavascriptInterface on the inner class are reachable from
		// scripts, which here is notifyVideoEnd.
		addJavascriptInterface(new JavascriptInterface(), "WvM");	/** window.WvM.notifyVideoEnd() */
		setVerticalScrollBarEnabled(false);
		setVerticalFadingEdgeEnabled(false);
		setHorizontalScrollBarEnabled(false);
		setHorizontalFadingEdgeEnabled(false);
		// Applies from API 17 up but skips API 19 exactly. For example, API 18 and API 21 allow
		// autoplay without a gesture, and API 19 keeps the default.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1 && android.os.Build.VERSION.SDK_INT != android.os.Build.VERSION_CODES.KITKAT)
			getSettings().setMediaPlaybackRequiresUserGesture(false);	/** Video Play Function */
		
		getSettings().setDomStorageEnabled(true); 	/** Allow Store HTML5 Data */
		// API 19 and up use a hardware layer and APIs 11 to 18 use a software layer. Below 11
		// nothing is called, because setLayerType does not exist there.
		if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
			setLayerType(View.LAYER_TYPE_HARDWARE, null);
		} else if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		
		// The strict greater-than means API 19 and above.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
			getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
		}
		
		// Applies from API 15. A fixed text zoom of 100 keeps page font sizes independent of the
		// system font scale.
		if(android.os.Build.VERSION.SDK_INT > android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			getSettings().setTextZoom(100);
		}
		
		/** webViewClient, WebChromeClient */
		setWebViewClient(mWvMClient = new WvMClient(mContext));
		// When init runs, the download list is still null. setWvMAllowDownloadFileExt pushes the
		// real list into the client later.
		mWvMClient.setWvMAllowDownloadFileExt(useAllowDownloadFileExtList);
		// This adapter turns WvMClient events into listener calls or into actions on this view.
		mWvMClient.setOnCallBackReturnWvMClient(new WvMClient.CallBackReturnWvMClient() {
			@Override
			public void openFileUpload(WvMClient.UploadType mUploadType, String returnUrl, String putDefaultValueKey) {
				// Not wrapped in try/catch, so a listener must be set before a page asks for a
				// file.
				mCallBackReturnWvM.openFileUpload(mUploadType, returnUrl, putDefaultValueKey);
			}
			
			@Override
			public void reloadBrowser() {
				// The client asks for a reload, and the reload is run on this view.
				mWvMWebView.reload();
			}
			
			@Override
			public void pageErrorConnectFail() {
				// The try/catch logs and swallows exceptions, including the one thrown when no
				// listener is set, so a failure in the listener cannot break the client callback.
				try {
					mCallBackReturnWvM.pageErrorConnectFail();
				} catch (Exception e) { Log.d(DEBUG_LOG, "[openPopupWindow] error pageErrorConnectFail()"); }
			}

			@Override
			public void closeDirectOpenWindowReturnUrl(String url) {
				// After the direct popup closes with a return URL, that URL is loaded in this main
				// view.
				mWvMWebView.loadUrl(url);
			}

			@Override
			public Map<String, String> addHeaders(Map<String, String> extraHeaders) {
				// Header pairs are added only when IS_USE_PUBLIC_ADD_HEADERS is true and keys
				// exist. Keys and values are paired by index, so putHeadersValue needs at least as
				// many entries as putHeadersKey.
				if(IS_USE_PUBLIC_ADD_HEADERS && putHeadersKey != null) {
					for(int i=0;i<putHeadersKey.length;i++) {
						extraHeaders.put(putHeadersKey[i], putHeadersValue[i]);
					}
				}
				// Returns the same map it was given, now with the extra entries added.
				return extraHeaders;
			}
			@Override
			public void openDirectOpenWindow(String url) {
				Log.d(DEBUG_LOG, "[openDirectOpenWindow]");
				
				// Any open popup is dismissed first, so at most one WvMOpenWindow exists at a
				// time.
				if(mWvMOpenWindow != null) {
					mWvMOpenWindow.dismiss();
					mWvMOpenWindow = null;
				}
				
				// Drops the previous clone before making a new one.
				if(mWvMWebViewClone != null) {
					mWvMWebViewClone = null;
				}
				// The clone runs the full constructor path, including the configuration check and
				// its own clients and listener wiring.
				mWvMWebViewClone = new WvMWebView(mContext);
				// A no-op listener gives the clone's forwarded callbacks a target, because some of
				// them call the listener without a null guard.
				mWvMWebViewClone.setOnCallBackReturnWvM(new CallBackReturnWvM() {
					public void startLoading() { }
					public void stopLoading() { }
					public void pageErrorConnectFail() { }
					public void openFileUpload(WvMClient.UploadType mUploadType, String returnUrl, String putDefaultValueKey) { }
					public void closeBrowser() { }
					public boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl) { return false; }
					public void onCloseWindow() { }
					public boolean onCreateWindowOverride(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) { return false; }
					public void onPageFinished() { }
				});
				// Parameters, headers and protocol are instance fields, so the clone loads with
				// its own defaults: GET, no parameters and no headers.
				mWvMWebViewClone.loadUrlWvM(url);
				// On dismiss the clone reference is cleared, so onActivityResult stops routing to
				// it. The outer listener is then told that the window closed.
				mWvMOpenWindow = new WvMOpenWindow(mContext, mWvMWebViewClone).setOnCallBackReturnWvMOpenWindow(new WvMOpenWindow.CallBackReturnWvMOpenWindow() {
					@Override
					public void dismiss() {
						Log.d(DEBUG_LOG, "[openDirectOpenWindow] call ... dismiss ");
						mWvMWebViewClone = null;
						mCallBackReturnWvM.onCloseWindow();
					}
				});
				// Each style below is applied only when its setter was called on this view, so
				// otherwise the window keeps its own defaults.
				mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);
				if(isOpenWindowCustomTxtTitleLabel)
					mWvMOpenWindow.setChangeTxtTitleLabel(openWindowMenubarTxtTitleLabel);
				if(isOpenWindowCustomBtnCloseLabel)
					mWvMOpenWindow.setChangeBtnCloseLabel(openWindowMenubarBtnCloseLabel);
				if(isOpenWindowCustomTxtTitleLabelColor)
					mWvMOpenWindow.setChangeTxtTitleLabelColor(openWindowMenubarTxtTitleLabelColor);
				if(isOpenWindowCustomBtnCloseLabelColor)
					mWvMOpenWindow.setChangeBtnCloseLabelColor(openWindowMenubarBtnCloseLabelColor);
				if(isOpenWindowCustomBackgroundColor)
					mWvMOpenWindow.setChangeMenuBarBackgroundColor(openWindowMenubarBackgroundColor);
				if(isOpenWindowCustomBackgroundResource)
					mWvMOpenWindow.setChangeMenuBarBackgroundResource(openWindowMenubarBackgroundResource);
				if(isEnableMutilpeSelected)
					mWvMOpenWindow.setEnableMutilpeSelected();
				// Shown only after all styling is applied.
				mWvMOpenWindow.show();
			}

			@Override
			public void closeDirectOpenWindow() {
				// The reference is cleared after dismissing, so a later open starts fresh.
				if(mWvMOpenWindow != null) {
					mWvMOpenWindow.dismiss();
					mWvMOpenWindow = null;
				}
			}
			@Override
			public void closeBrowser() {
				try {
					// Wrapped in try/catch like the other notification-only callbacks.
					mCallBackReturnWvM.closeBrowser();
				} catch (Exception e) { Log.d(DEBUG_LOG, "[openPopupWindow] error closeBrowser()"); }
			}

			@Override
			public void onPageFinished() {
				try {
					// Wrapped in try/catch, so a missing or failing listener is only logged.
					mCallBackReturnWvM.onPageFinished();
				} catch (Exception e) { Log.d(DEBUG_LOG, "[openPopupWindow] error onPageFinished()"); }
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl) {
				// The listener's boolean decides whether the WebView skips loading the URL. This
				// call has no guard, so the listener must be set.
				return mCallBackReturnWvM.shouldOverrideUrlLoading(view, url, catchUrl);
			}
		});
		
		// The setWebChromeClient override below also assigns mWvMChromeClient, and both
		// assignments refer to the same object.
		setWebChromeClient(mWvMChromeClient = new WvMChromeClient(mContext));
		// During construction this flag is still false. setWvMEnableMultipleSelected forwards the
		// setting to the chrome client later.
		if(isEnableMutilpeSelected)
			mWvMChromeClient.setEnableMultipleSelected();
		mWvMChromeClient.setOnCallBackReturnWvMChromeClient(new WvMChromeClient.CallBackReturnWvMChromeClient() {
			@Override
			public void startLoading() {
				// The loading dialog is created once, on first use, and reused on later loads.
				if(IS_USE_PROCESS_LOADING_ANIMATION_BAR) {
					if(mOnLoadingDialog == null) {
						mOnLoadingDialog = new ProgressBarDialog(mContext);
						// Touches on the dialog are passed to the web view, so the page still
						// responds while the overlay is shown.
						mOnLoadingDialog.setOnCallBackReturnData(new ProgressBarDialog.CallBackReturnData() {
							@Override
							public void toTouchEvent(MotionEvent mMotionEvent) {
								mWvMWebView.onTouchEvent(mMotionEvent);
							}
						});
					}
					mOnLoadingDialog.show();
				}
				try {
					mCallBackReturnWvM.startLoading();
				} catch (Exception e) { Log.d(DEBUG_LOG, "[openPopupWindow] error startLoading()"); }
			}
			@Override
			public void stopLoading() {
				// Dismisses only a dialog that was actually created. When the progress bar is
				// disabled, no dialog is ever made.
				if(IS_USE_PROCESS_LOADING_ANIMATION_BAR && mOnLoadingDialog != null) {
					mOnLoadingDialog.dismiss();
				}
				try {
					mCallBackReturnWvM.stopLoading();
				} catch (Exception e) { Log.d(DEBUG_LOG, "[openPopupWindow] error stopLoading()"); }
			}
			@Override
			public void closePopupWindow(WebView view) {
				// Reading the URL is inside a try, so a failure while logging cannot stop the
				// close below.
				try { Log.d(DEBUG_LOG, "[closePopupWindow] : " + view.getUrl()); } catch (Exception e) { }
				if(mWvMOpenWindow != null) {
					mWvMOpenWindow.dismiss();
					mWvMOpenWindow = null;
				}
			}
			@Override
			public void openPopupWindow(WebView view) {
				Log.d(DEBUG_LOG, "[openPopupWindow]");
				
				// Same one-window rule as the direct path: an existing window is dismissed before
				// a new one is built.
				if(mWvMOpenWindow != null) {
					Log.d(DEBUG_LOG, "[openPopupWindow] ... not null openwindow");
					mWvMOpenWindow.dismiss();
					mWvMOpenWindow = null;
				}
				// Wraps the WebView supplied by the chrome client, and no clone is stored.
				// onActivityResult reaches this window only while isShowing() is true.
				mWvMOpenWindow = new WvMOpenWindow(mContext, view).setOnCallBackReturnWvMOpenWindow(new WvMOpenWindow.CallBackReturnWvMOpenWindow() {
					@Override
					public void dismiss() {
						Log.d(DEBUG_LOG, "[openPopupWindow] call ... dismiss ");
						// Unlike the direct path, dismissing here does not clear mWvMOpenWindow.
						// It only notifies the listener.
						mCallBackReturnWvM.onCloseWindow();
					}
				});
				mWvMOpenWindow.setAllowDownloadFileExt(useAllowDownloadFileExtList);
				
				if(isOpenWindowCustomTxtTitleLabel)
					mWvMOpenWindow.setChangeTxtTitleLabel(openWindowMenubarTxtTitleLabel);
				if(isOpenWindowCustomBtnCloseLabel)
					mWvMOpenWindow.setChangeBtnCloseLabel(openWindowMenubarBtnCloseLabel);
				if(isOpenWindowCustomTxtTitleLabelColor)
					mWvMOpenWindow.setChangeTxtTitleLabelColor(openWindowMenubarTxtTitleLabelColor);
				if(isOpenWindowCustomBtnCloseLabelColor)
					mWvMOpenWindow.setChangeBtnCloseLabelColor(openWindowMenubarBtnCloseLabelColor);
				if(isOpenWindowCustomBackgroundColor)
					mWvMOpenWindow.setChangeMenuBarBackgroundColor(openWindowMenubarBackgroundColor);
				if(isOpenWindowCustomBackgroundResource)
					mWvMOpenWindow.setChangeMenuBarBackgroundResource(openWindowMenubarBackgroundResource);
				if(isEnableMutilpeSelected)
					mWvMOpenWindow.setEnableMutilpeSelected();
				mWvMOpenWindow.show();
			}
			@Override
			public boolean onCreateWindowOverride(WebView view,boolean isDialog, boolean isUserGesture, Message resultMsg) {
				// Forwarded unguarded. The listener's result is returned directly to the chrome
				// client.
				return mCallBackReturnWvM.onCreateWindowOverride(view, isDialog, isUserGesture, resultMsg);
			}
		});
	}
	
	/**
	 * Results are routed in priority order: an existing clone from the direct path, then a showing
	 * popup window, then this view's chrome client. For example, after openDirectOpenWindow the
	 * clone is non-null, so a file-chooser result goes into the clone's own onActivityResult.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(DEBUG_LOG, "WvMWebView.onActivityResult ... ");
		if(mWvMWebViewClone != null) {
			mWvMWebViewClone.onActivityResult(requestCode, resultCode, data);
		}else if (mWvMWebView != null && mWvMChromeClient != null) {
			if(mWvMOpenWindow != null && mWvMOpenWindow.isShowing()) {
				mWvMOpenWindow.onActivityResult(requestCode, resultCode, data);
			}else if(mWvMChromeClient != null) {
				mWvMChromeClient.onActivityResult(requestCode, resultCode, data);
			}
		}
	}

	/**
	 * setWvMOpenWindowChangeMenuBarBackgroundColor(int menubarBackgroundColor)
	 * - 메뉴바 색상 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeMenuBarBackgroundColor(int menubarBackgroundColor) {
		// Each popup style setter stores a value and raises a matching flag. The flag is read only
		// when a window is built, so a change made while a window is open affects only the next
		// window.
		this.openWindowMenubarBackgroundColor = menubarBackgroundColor;
		this.isOpenWindowCustomBackgroundColor = true;
		return this;
	}
	/**
	 * setWvMOpenWindowChangeMenuBarBackgroundResource(int menubarBackgroundResource)
	 * - 메뉴바 백그라운드 Resource 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeMenuBarBackgroundResource(int menubarBackgroundResource) {
		// Stored with its flag and applied to the next popup through
		// setChangeMenuBarBackgroundResource.
		this.openWindowMenubarBackgroundResource = menubarBackgroundResource;
		this.isOpenWindowCustomBackgroundResource = true;
		return this;
	}
	/**
	 * setWvMOpenWindowChangeBtnCloseLabel(String label)
	 * - 메뉴바 닫기 값 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeBtnCloseLabel(String label) {
		// The label is stored as given and used for the close button of the next popup window.
		this.openWindowMenubarBtnCloseLabel = label;
		this.isOpenWindowCustomBtnCloseLabel = true;
		return this;
	}
	/**
	 * setWvMOpenWindowChangeBtnCloseLabelColor(int btnCloseLabelColor)
	 * - 메뉴바 닫기 색상 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeBtnCloseLabelColor(int btnCloseLabelColor) {
		// Colour for the close button, applied only to windows built after this call.
		this.openWindowMenubarBtnCloseLabelColor = btnCloseLabelColor;
		this.isOpenWindowCustomBtnCloseLabelColor = true;
		return this;
	}
	/**
	 * setWvMOpenWindowChangeTxtTitleLabel(String label)
	 * - 메뉴바 타이틀 값 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeTxtTitleLabel(String label) {
		// The title text of windows built later, stored with its flag.
		this.openWindowMenubarTxtTitleLabel = label;
		this.isOpenWindowCustomTxtTitleLabel = true;
		return this;
	}
	/**
	 * setWvMOpenWindowChangeTxtTitleLabelColor(int txtTitleLabelColor)
	 * - 메뉴바 타이틀 색상 변경
	 * - 콜라보레이션 등 경우 각 사이트메뉴바와 동일구성시 사용
	 * */
	public WvMWebView setWvMOpenWindowChangeTxtTitleLabelColor(int txtTitleLabelColor) {
		// Title colour for later windows; same flag pattern as the other style setters.
		this.openWindowMenubarTxtTitleLabelColor = txtTitleLabelColor;
		this.isOpenWindowCustomTxtTitleLabelColor = true;
		return this;
	}
	
	/**
	 * setWvMAllowDownloadFileExt(String ... ext)
	 * - 다운로드시 허용 파일확장자명 설정
	 * */
	public WvMWebView setWvMAllowDownloadFileExt(String ... ext) {
		// The list is stored for future popup windows and pushed into the current client
		// immediately. The varargs array itself is kept.
		this.useAllowDownloadFileExtList = ext;
		mWvMClient.setWvMAllowDownloadFileExt(ext);
		return this;
	}
        
        /**
        * setWvMEnableMultipleSelected()
        * - 멀티미디어컨텐츠 선택시 다중선택가능여부 (녹화, 사진촬영은 단일적용)
        * */
        public WvMWebView setWvMEnableMultipleSelected() {
                // The flag affects windows built later. The chrome client is updated now if one is
                // installed.
                this.isEnableMutilpeSelected = true;
                if(mWvMChromeClient != null)
                        mWvMChromeClient.setEnableMultipleSelected();
                return this;
        }

	/**
	 * setWvMDisableProgressCircleBar()
	 * - 페이지 로딩시 로딩중하는 ProcessCircleBar 사용안함
	 * */
	public WvMWebView setWvMDisableProgressCircleBar() {
		// Checked at every page-load start. Turning it off stops new dialogs from showing but does
		// not dismiss one that is already visible.
		IS_USE_PROCESS_LOADING_ANIMATION_BAR = false;
		return this;
	}
	
	/**
	 * setWvMEnableProgressCircleBar()
	 * - 페이지 로딩시 로딩중하는 ProcessCircleBar 사용함
	 * */
	public WvMWebView setWvMEnableProgressCircleBar() {
		// Turns the flag back on. The dialog is created on the next page-load start if it does not
		// exist yet.
		IS_USE_PROCESS_LOADING_ANIMATION_BAR = true;
		return this;
	}
	
	/**
	 * setWvMAddUserAgent(String ... useragent)
	 * - 기존 useragent 에서 + 추가할경우 (여러개 가능함)
	 * - String:oldUserAgent + " " + 추가값 으로 합쳐져서 설정됨
	 * */
	public WvMWebView setWvMAddUserAgent(String ... useragent) {
		// Appends to the current agent string, so repeated calls accumulate. For example, agent
		// "UA" with ("A","B") gives "UA A B", and a later call with ("C") gives "UA A B C", while
		// strUserAgent holds only the last suffix " C".
		String userAgent = getSettings().getUserAgentString();
		String addUserAgent = "";
		for (String s : useragent) addUserAgent += (" " + s);
		
		strUserAgent = addUserAgent;
		getSettings().setUserAgentString(userAgent + addUserAgent);
		return this;
	}
	
	/**
	 * setWvMChangeUserAgent(String useragent)
	 * - 기존 useragent 에서 변경할경우
	 * - String:oldUserAgent -> 입력값 으로 설정됨
	 * */
	public WvMWebView setWvMChangeUserAgent(String useragent) {
		// Replaces the whole agent string. A later setWvMAddUserAgent then appends to this value.
		IS_CHANGE_USER_AGENT = true;
		strUserAgent = useragent;
		getSettings().setUserAgentString(useragent);
		return this;
	}
	
	/**
	 * setWvMAddHeader(String[] putHeadersKey, String[] putHeadersValue)
	 * - loadUrlWvM 요청시 사용할 Header 설정
	 * - 배열 값 숫자대로 첫번째 Key 의 값, 첫번째 데이터값으로 적용
	 * - Simple Example) AddHeader(new String[] {"TOKEN" ,"SESSIONID" }, new String[] { "동물의숲", "로스트아크"} );
	 * */
	public WvMWebView setWvMAddHeader(String[] putHeadersKey, String[] putHeadersValue) {
		// The array references are stored, not copied. Keys and values are paired by index and are
		// read by loadUrlWvM and by the client's addHeaders.
		this.putHeadersKey = putHeadersKey;
		this.putHeadersValue = putHeadersValue;
		return this;
	}
	
	/**
	 * setWvMProtocol(WebViewUtils_protocol mWebViewUtils_protocol)
	 * - loadUrlWvM 요청시 HTTP PROTOCOL Get/Post 선택
	 * - 생략시 / 설정안할시 Get 방식으로 처리
	 * */
	public WvMWebView setWvMProtocol(WebViewUtils_protocol requestType) {
		// If this is never called, loadUrlWvM uses GET.
		this.mWebViewUtils_protocol = requestType;
		return this;
	}
	
	/**
	 * setWvMAddParameter(String[] parametersKey, String[] parametersValue)
	 * - Call Request Data 설정시
	 * - parametersKey 배열 담긴 데이터를 key 값, parametersValue 데이터값으로 설정됨
	 * - Simple Example) AddParameter(new String[] {"ID" ,"PW" }, new String[] { "동물의숲", "로스트아크"} );
	 * */
	public WvMWebView setWvMAddParameter(String[] parametersKey, String[] parametersValue) {
		// The array references are stored. loadUrlWvM pairs keys and values by index.
		this.parametersKey = parametersKey;
		this.parametersValue = parametersValue;
		return this;
	}
        
        /**
         * setWvMEnableAccessControlAllowOrigin()
         * - 타겟 간 데이터 요청시 허용여부를 enable
         * - setAllowUniversalAccessFromFileURLs (true) <-- API 16 미만에서는 설정되지 않음
         * - setAllowFileAccessFromFileURLs (true) <-- API 16 미만에서는 설정되지 않음
         */
        public WvMWebView setWvMEnableAccessControlAllowOrigin() {
            // Applies only on API 16 and up. On older versions nothing changes, but this is still
            // returned for chaining.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                getSettings().setAllowUniversalAccessFromFileURLs(true);	/** file URL 에서 다른 origin 의 data를 load 할 수 있도록 허용 */
                getSettings().setAllowFileAccessFromFileURLs(true);
            }
            return this;
        }
	
	/**
	 * loadUrlWvM(String domain)
	 * - parametersKey / parametersValue 의 배열의 담긴 데이터값을 기준으로 붙어진 domain 의 방식은 WebViewUtils_protocol {get/post} 기준으로 방식을 결정한다.
	 * - GET 일 경우 domain 뒤에 P1=P2(UTF-8 URL 인코딩) 를 & 로 이어붙여 extraHeaders 와 함께 loadUrl 한다.
	 * - POST 일 경우 백그라운드에서 요청하고, 그 결과를 UI 스레드에서 loadDataWithBaseURL(domain, postData, "text/html", "utf-8", null) 로 표시한다.
	 *   (요청 실패시 표시하지 않고 CallBackReturnWvM.pageErrorConnectFail() 호출)
	 * 
	 * ● 용어 (상수 : 값)
	 * - P1 : 각 설정된 parametersKey 의 배열숫자별 데이터값
	 * - P2 : 각 설정된 parametersValue 의 배열숫자별 데이터값
	 * */
	public void loadUrlWvM(String domain) {
		// Builds "&key=value" pairs and skips any entry whose key or value is null. Values are
		// URL-encoded as UTF-8, and keys are not encoded. For example, keys {"ID","Q"} with values
		// {"a b", null} give "&ID=a+b". Only the GET branch appends this string; POST builds its
		// own form body.
		String querystring = "";
		if(parametersKey != null) {
			for(int i=0;i<parametersKey.length;i++) {
				if(parametersKey[i] != null && parametersValue[i] != null) {
					if(mWebViewUtils_protocol == WebViewUtils_protocol.POST) {
						try { querystring += "&" + parametersKey[i] + "=" + URLEncoder.encode(parametersValue[i], "UTF-8"); } 
						catch (Exception e) { querystring += "&" + parametersKey[i] + "=" + parametersValue[i]; }
					} else if(mWebViewUtils_protocol == WebViewUtils_protocol.GET) {
						try { querystring += "&" + parametersKey[i] + "=" + URLEncoder.encode(parametersValue[i], "UTF-8"); }
						catch (Exception e) { querystring += "&" + parametersKey[i] + "=" + parametersValue[i]; }
					}
				}
			}
		}
		
		//DEBUG - Headers Data
		String headerstring = "";
		// Adds "?" when the domain has none, so the leading "&" of the query follows it. For
		// example, "d" becomes "d?&ID=a+b", and "d?x=1" becomes "d?x=1&ID=a+b". The POST base URL
		// also gets the "?".
		if(!domain.contains("?")) { domain += "?"; }

		if(mWebViewUtils_protocol == WebViewUtils_protocol.POST) {
			// A final copy lets the anonymous task use the URL as the base for the loaded HTML.
			final String baseUrl = domain;
			try {
				// The POST runs on a background thread. onPostExecute runs on the UI thread, where
				// WebView calls are allowed.
				new AsyncTask<String, String, String>(){
					@Override
					protected String doInBackground(String... params) {
						String htmlString = "";
						// A new client is created for each request, and the finally block shuts
						// down its connections on both success and failure.
						HttpClient httpclient = new DefaultHttpClient();
						try {
							HttpPost httpPost = new HttpPost(params[0]);
							// The same index-paired headers are sent on the POST request.
							if(putHeadersKey != null) {
								for(int i=0;i<putHeadersKey.length;i++) {
									httpPost.addHeader(putHeadersKey[i], putHeadersValue[i]);
								}
							}
							ArrayList<NameValuePair> postParameters = new ArrayList<NameValuePair>();
							if(parametersKey != null) {
								for(int i=0;i<parametersKey.length;i++) {
									// Values are added raw, because the form entity below encodes
									// them as UTF-8.
									postParameters.add(new BasicNameValuePair(parametersKey[i], parametersValue[i]));
								}
							}
							httpPost.setEntity(new UrlEncodedFormEntity(postParameters, "UTF-8"));
							HttpResponse response = httpclient.execute(httpPost);
							BasicResponseHandler responseHandler = new BasicResponseHandler();
							// The handler returns the body as a string and throws for status codes
							// of 300 and above, which the catch turns into null.
							htmlString = responseHandler.handleResponse(response);
						} catch (Exception e){ e.printStackTrace(); htmlString = null; }
						finally { httpclient.getConnectionManager().shutdown(); }
						// A null result means any failure: network, status code or encoding.
						return htmlString;
					}
					@Override
					protected void onPostExecute(String htmlString) {
						// On failure the page is left unchanged and the listener is told.
						// Otherwise the HTML is shown with baseUrl as its base, so relative links
						// and resources resolve against the requested domain.
						if(htmlString == null) {
							try { mCallBackReturnWvM.pageErrorConnectFail(); } catch (Exception e) { Log.d(DEBUG_LOG, "[loadUrlWvM] error pageErrorConnectFail()"); }
						} else {
							mWvMWebView.loadDataWithBaseURL(baseUrl, htmlString, "text/html", "utf-8", null);
						}
					}
				}.execute(domain);
			} catch (Exception e) { e.printStackTrace(); }
		} else if(mWebViewUtils_protocol == WebViewUtils_protocol.GET) {
			// A fresh header map is built for each GET. headerstring collects only the header
			// names, for the log below.
			Map<String, String> extraHeaders = new HashMap<String, String>();
			if(putHeadersKey != null) {
				for(int i=0;i<putHeadersKey.length;i++) {
					extraHeaders.put(putHeadersKey[i], putHeadersValue[i]);
					headerstring += "&" + putHeadersKey[i];
				}
			}
			// The domain already ends with "?" or contains one, so appending the query string
			// gives a well-formed URL.
			mWvMWebView.loadUrl(domain + querystring, extraHeaders);
		}
		
		//DEBUG - Log Data (ID/PW, 토큰 등 파라미터/헤더 값은 출력하지 않고 이름만 출력)
		Log.d(DEBUG_LOG, "WvMWebView --------------------------------------");
		// Logs the URL including the added "?" but without the query string. Only parameter and
		// header names are logged.
		Log.d(DEBUG_LOG, "[ 호출 URL ] " + domain);
		Log.d(DEBUG_LOG, "[ 파라미터 이름 ] " + Arrays.toString(parametersKey));
		Log.d(DEBUG_LOG, "[ 헤더 이름 ] " + headerstring);
		Log.d(DEBUG_LOG, "[ 요청 타입 ] " + mWebViewUtils_protocol);
		Log.d(DEBUG_LOG, "---------------------------------------------------------");
	}
	
	/**
	 * isCloseVideoFullScreen()
	 * - 비디오 플레이중 풀스크린 존재시 종료시킴
	 * */
	public boolean isCloseVideoFullScreen() {
		// Returns true only when a fullscreen custom view was showing and has now been hidden, so
		// the caller can tell whether anything was closed.
		boolean isClose = false;
		if(mWvMChromeClient != null && mWvMChromeClient.isHideCustomView()) {
			mWvMChromeClient.onHideCustomView();
			isClose = true;
		}
		return isClose;
	}
	
	@Override
	public void setWebChromeClient(WebChromeClient client) {
		// Keeps the field in sync with the installed client. Any other WebChromeClient sets it to
		// null, which stops fullscreen hiding, video-end handling and activity-result routing to a
		// chrome client.
		this.mWvMChromeClient = client instanceof WvMChromeClient ? (WvMChromeClient)client : null;
		super.setWebChromeClient(client);
	}
	
	/* FULLSCREEN VIDEO */
	 /* JAVASCRIPT INTERFACE CLASS */
    public class JavascriptInterface {    
        /**
         * The annotation is what exposes this method to page scripts on API 17 and up.
         */
        @android.webkit.JavascriptInterface
        public void notifyVideoEnd() { 	/** allows JavaScript to call this method */
            // Logs each call from the page.
            Log.d("___","GOT IT");
            // Bridge calls arrive on a non-UI thread, so hiding the fullscreen view is posted to
            // the main looper.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                	// The field is null when a client other than WvMChromeClient is installed, so
                	// the check avoids calling through a null reference.
                	if(mWvMChromeClient != null) {
                		mWvMChromeClient.onHideCustomView();
                	}
                }
            });
        }
    }
}
