package com.altavo.utils.Library.WVM;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;
import java.util.Map;

/**
 * [ WvM Android SDK Utils ]
 * 웹뷰의 URL 이동을 관리함.
 * - wvm:// 명령 (closeBrowser, reloadBrowser, openWindow, closeWindow, fileUpload)
 * - 다운로드 허용 확장자는 시스템에 넘김
 * - 그외 URL 은 호스트의 shouldOverrideUrlLoading 이후 웹뷰(http/https) 또는 시스템(tel:, mailto: 등)에서 처리
 */
@SuppressWarnings("deprecation")
public class WvMClient extends WebViewClient {
	private static final String DEBUG_LOG = "[WvMClient]";
	private static final String WVM_SCHEME = "wvm";

	/** wvm://fileUpload 의 type (camera / album) */
	public enum UploadType { CAMERA, ALBUM }

	public interface CallBackReturnWvMClient {
		/** wvm://fileUpload?type=camera|album&url=U&key=K */
		void openFileUpload(UploadType mUploadType, String returnUrl, String putDefaultValueKey);
		/** wvm://reloadBrowser */
		void reloadBrowser();
		/** 메인 프레임 로딩 에러 */
		void pageErrorConnectFail();
		/** wvm://closeWindow?url=U */
		void closeDirectOpenWindowReturnUrl(String url);
		/** 웹뷰에서 이동시 붙일 헤더 */
		Map<String, String> addHeaders(Map<String, String> extraHeaders);
		/** wvm://openWindow?url=U */
		void openDirectOpenWindow(String url);
		/** wvm://closeWindow */
		void closeDirectOpenWindow();
		/** wvm://closeBrowser */
		void closeBrowser();
		/** 페이지 로딩 완료 */
		void onPageFinished();
		/** 호스트가 URL 을 처리하면 true */
		boolean shouldOverrideUrlLoading(WebView view, String url, Uri catchUrl);
	}

	private Context mContext = null;
	private CallBackReturnWvMClient mCallBackReturnWvMClient = null;
	/**
	 * While this is null, no URL is sent to the system as a download.
	 */
	private String[] useAllowDownloadFileExtList = null;

	public WvMClient(Context context) {
		this.mContext = context;
	}

	public WvMClient setOnCallBackReturnWvMClient(CallBackReturnWvMClient mCallBackReturnWvMClient) {
		this.mCallBackReturnWvMClient = mCallBackReturnWvMClient;
		return this;
	}

	/** 다운로드 허용 파일확장자 ("pdf" 또는 ".pdf") */
	public WvMClient setWvMAllowDownloadFileExt(String ... ext) {
		this.useAllowDownloadFileExtList = ext;
		return this;
	}

	/**
	 * This is the older String overload. WebViewClient's request-based overload calls it by
	 * default, so it still receives navigations.
	 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		Log.d(DEBUG_LOG, "shouldOverrideUrlLoading : " + url);
		Uri uri = Uri.parse(url);
		String scheme = uri.getScheme();

		/** 1. wvm:// 명령 */
		if(WVM_SCHEME.equalsIgnoreCase(scheme)) {
			String command = uri.getHost();
			if("closeBrowser".equalsIgnoreCase(command)) {
				mCallBackReturnWvMClient.closeBrowser();
			} else if("reloadBrowser".equalsIgnoreCase(command)) {
				mCallBackReturnWvMClient.reloadBrowser();
			} else if("openWindow".equalsIgnoreCase(command)) {
				// A missing url parameter is passed on as null.
				mCallBackReturnWvMClient.openDirectOpenWindow(uri.getQueryParameter("url"));
			} else if("closeWindow".equalsIgnoreCase(command)) {
				mCallBackReturnWvMClient.closeDirectOpenWindow();
				// closeDirectOpenWindow always runs first. The return url follows only when the
				// parameter is present.
				if(uri.getQueryParameter("url") != null)
					mCallBackReturnWvMClient.closeDirectOpenWindowReturnUrl(uri.getQueryParameter("url"));
			} else if("fileUpload".equalsIgnoreCase(command)) {
				// Any type other than camera, including a missing one, means album.
				UploadType type = "camera".equalsIgnoreCase(uri.getQueryParameter("type")) ? UploadType.CAMERA : UploadType.ALBUM;
				mCallBackReturnWvMClient.openFileUpload(type, uri.getQueryParameter("url"), uri.getQueryParameter("key"));
			} else {
				Log.d(DEBUG_LOG, "unknown command : " + command);
			}
			// Unknown commands are still consumed, so the WebView never tries to load a wvm URL.
			return true;
		}

		/** 2. 다운로드 허용 확장자 -> 시스템 */
		String path = uri.getPath() == null ? "" : uri.getPath().toLowerCase();
		if(useAllowDownloadFileExtList != null) {
			for(String ext : useAllowDownloadFileExtList) {
				// Each extension is lower-cased and stripped of one leading dot, so "pdf", ".pdf"
				// and "PDF" all match a path ending in ".pdf". Null entries are skipped.
				if(ext != null && path.endsWith("." + ext.toLowerCase().replaceFirst("^\\.", ""))) {
					startSystemView(uri);
					return true;
				}
			}
		}

		/** 3. 호스트 처리 */
		if(mCallBackReturnWvMClient.shouldOverrideUrlLoading(view, url, uri)) {
			return true;
		}

		/** 4. http/https 는 웹뷰, 그외 (tel:, mailto:, sms:, market: ...) 는 시스템 */
		if("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
			// An empty map is passed to addHeaders, and whatever map it returns is sent with this
			// load.
			view.loadUrl(url, mCallBackReturnWvMClient.addHeaders(new HashMap<String, String>()));
		} else {
			startSystemView(uri);
		}
		return true;
	}

	private void startSystemView(Uri uri) {
		try {
			// A failure to start an activity, such as no app handling the scheme, is logged and
			// otherwise dropped.
			mContext.startActivity(new Intent(Intent.ACTION_VIEW, uri));
		} catch (Exception e) { Log.d(DEBUG_LOG, "[startSystemView] error : " + uri); }
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		mCallBackReturnWvMClient.onPageFinished();
	}

	/** 메인 프레임 에러 (API 23 이상은 WebViewClient 가 메인 프레임 에러만 이 메소드로 넘김) */
	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		/** 쿼리(loadUrlWvM 의 ID/PW 등 파라미터 값)는 로그에 남기지 않음 */
		Log.d(DEBUG_LOG, "onReceivedError : " + errorCode + " " + description + " " + String.valueOf(failingUrl).split("\\?")[0]);
		mCallBackReturnWvMClient.pageErrorConnectFail();
	}
}
