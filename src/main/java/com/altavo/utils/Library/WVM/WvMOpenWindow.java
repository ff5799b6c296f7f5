/*
 * Full-screen dialog that hosts a given WebView below a menu bar with a title and a close label,
 * built in code. Chained setters restyle the bar. The pass-through setters and onActivityResult
 * act only when the WebView is a WvMWebView and do nothing for a plain WebView. Every close path
 * ends in dismiss(), whether from the close label or from back when the WebView has no history.
 * dismiss() calls back only if the dialog was showing.
 */
package com.altavo.utils.Library.WVM;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * [ WvM Android SDK Utils ]
 * onCreateWindow(window.open) / wvm://openWindow 요청시 웹뷰를 전체화면 팝업으로 띄움.
 * - 상단 메뉴바 (타이틀, 닫기버튼) + 웹뷰
 * - 닫기버튼, 뒤로가기(웹뷰가 뒤로갈 페이지가 없을때) 시 닫힘
 */
public class WvMOpenWindow extends Dialog {
	private static final String DEBUG_LOG = "[WvMOpenWindow]";

	public interface CallBackReturnWvMOpenWindow {
		/** 팝업이 닫힐때 */
		void dismiss();
	}

	private CallBackReturnWvMOpenWindow mCallBackReturnWvMOpenWindow = null;
	private WebView mWebView = null;
	private LinearLayout mMenuBar = null;
	private TextView mTxtTitle = null;
	private TextView mBtnClose = null;

	public WvMOpenWindow(Context context, WebView webView) {
		super(context, android.R.style.Theme_Light_NoTitleBar_Fullscreen);
		this.mWebView = webView;

		// 48 dp is converted to pixels for this screen. Example: at density 3 that is 144 px, and
		// the padding, a quarter of it, is 36 px.
		int menuBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, context.getResources().getDisplayMetrics());
		int padding = menuBarHeight / 4;

		/** 메뉴바 : 타이틀 + 닫기버튼 */
		mMenuBar = new LinearLayout(context);
		mMenuBar.setOrientation(LinearLayout.HORIZONTAL);
		mMenuBar.setGravity(Gravity.CENTER_VERTICAL);
		mMenuBar.setBackgroundColor(Color.parseColor("#333333"));

		mTxtTitle = new TextView(context);
		mTxtTitle.setTextColor(Color.WHITE);
		mTxtTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
		mTxtTitle.setSingleLine(true);
		mTxtTitle.setPadding(padding, 0, padding, 0);
		// Zero width with weight 1 lets the title fill whatever space the close label leaves.
		// Single-line mode keeps a long title from growing the bar.
		mMenuBar.addView(mTxtTitle, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

		mBtnClose = new TextView(context);
		mBtnClose.setText("X");
		mBtnClose.setTextColor(Color.WHITE);
		mBtnClose.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		mBtnClose.setGravity(Gravity.CENTER);
		mBtnClose.setPadding(padding, 0, padding, 0);
		mBtnClose.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		// MATCH_PARENT height makes the full bar height tappable for closing.
		mMenuBar.addView(mBtnClose, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));

		/** 메뉴바 아래 웹뷰 */
		LinearLayout body = new LinearLayout(context);
		body.setOrientation(LinearLayout.VERTICAL);
		body.addView(mMenuBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, menuBarHeight));
		// Zero height with weight 1 gives the WebView everything below the fixed-height bar. The
		// WebView must not already have a parent, or addView throws.
		body.addView(mWebView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		setContentView(body);
	}

	public WvMOpenWindow setOnCallBackReturnWvMOpenWindow(CallBackReturnWvMOpenWindow mCallBackReturnWvMOpenWindow) {
		this.mCallBackReturnWvMOpenWindow = mCallBackReturnWvMOpenWindow;
		return this;
	}

	public WvMOpenWindow setChangeTxtTitleLabel(String label) {
		mTxtTitle.setText(label);
		return this;
	}

	public WvMOpenWindow setChangeTxtTitleLabelColor(int color) {
		mTxtTitle.setTextColor(color);
		return this;
	}

	public WvMOpenWindow setChangeBtnCloseLabel(String label) {
		mBtnClose.setText(label);
		return this;
	}

	public WvMOpenWindow setChangeBtnCloseLabelColor(int color) {
		mBtnClose.setTextColor(color);
		return this;
	}

	public WvMOpenWindow setChangeMenuBarBackgroundColor(int color) {
		mMenuBar.setBackgroundColor(color);
		return this;
	}

	public WvMOpenWindow setChangeMenuBarBackgroundResource(int resid) {
		mMenuBar.setBackgroundResource(resid);
		return this;
	}

	/** 팝업 웹뷰(WvMWebView)의 다운로드 허용 확장자 */
	public WvMOpenWindow setAllowDownloadFileExt(String[] ext) {
		if(mWebView instanceof WvMWebView)
			((WvMWebView) mWebView).setWvMAllowDownloadFileExt(ext);
		return this;
	}

	/** 팝업 웹뷰(WvMWebView)의 멀티미디어 다중선택 */
	public WvMOpenWindow setEnableMutilpeSelected() {
		if(mWebView instanceof WvMWebView)
			((WvMWebView) mWebView).setWvMEnableMultipleSelected();
		return this;
	}

	/** 뒤로갈 페이지가 있으면 뒤로, 없으면 닫기 */
	@Override
	public void onBackPressed() {
		// Web history is used up first, so back steps through pages before the popup closes.
		if(mWebView.canGoBack()) {
			mWebView.goBack();
		} else {
			dismiss();
		}
	}

	/** 보이는 팝업이 닫힐때 CallBackReturnWvMOpenWindow.dismiss() */
	@Override
	public void dismiss() {
		// isShowing is read before super.dismiss() clears it. This keeps a dismiss() on an already
		// closed popup from calling back a second time.
		boolean isShowing = isShowing();
		super.dismiss();
		Log.d(DEBUG_LOG, "dismiss");
		if(isShowing && mCallBackReturnWvMOpenWindow != null)
			mCallBackReturnWvMOpenWindow.dismiss();
	}

	/** 팝업 웹뷰(WvMWebView)의 파일선택/촬영 결과 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The host activity has to forward its results here for the popup's page to receive them.
		if(mWebView instanceof WvMWebView)
			((WvMWebView) mWebView).onActivityResult(requestCode, resultCode, data);
	}
}
