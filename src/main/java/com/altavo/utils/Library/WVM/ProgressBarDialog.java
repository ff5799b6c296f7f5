/*
 * Full-screen translucent dialog that shows a centred spinner while a page loads. Once a touch
 * callback is set, touches reaching the dialog go to that callback and are consumed. Without a
 * callback, the default Dialog handling applies.
 */
package com.altavo.utils.Library.WVM;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * [ WvM Android SDK Utils ]
 * 페이지 로딩중 표시하는 투명 다이얼로그 (가운데 로딩 스피너).
 * - 다이얼로그 위의 터치는 CallBackReturnData.toTouchEvent 로 아래 웹페이지에 넘김
 */
public class ProgressBarDialog extends Dialog {

	public interface CallBackReturnData {
		void toTouchEvent(MotionEvent mMotionEvent);
	}

	private CallBackReturnData mCallBackReturnData = null;

	public ProgressBarDialog(Context context) {
		// The translucent, no-title theme keeps the page underneath visible around the spinner.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		FrameLayout body = new FrameLayout(context);
		body.addView(new ProgressBar(context), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		setContentView(body);
	}

	public ProgressBarDialog setOnCallBackReturnData(CallBackReturnData mCallBackReturnData) {
		this.mCallBackReturnData = mCallBackReturnData;
		return this;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if(mCallBackReturnData != null) {
			mCallBackReturnData.toTouchEvent(event);
			// Returning true marks the event as handled, so the default Dialog touch handling is
			// skipped.
			return true;
		}
		return super.onTouchEvent(event);
	}
}
