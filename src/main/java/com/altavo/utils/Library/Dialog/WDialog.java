/*
 * Shows a modal, dimmed dialog whose body is either a title and message pair or an embedded web
 * page, with confirm and cancel buttons. The builder-style setters only store values in fields,
 * and onCreate reads them all when the dialog is first shown, so every setter must be called
 * before show(). The constructor records the screen size, and onCreate uses it to size the body
 * and its gaps. Either button first calls the registered ClickActionListener and then dismisses
 * the dialog.
 */
package com.altavo.utils.Library.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public class WDialog extends Dialog {

    private boolean isAllow = true;
    /**
     * Screen size in pixels, read once in the constructor and used by onCreate to derive the body
     * width and the gap.
     */
    private int width = 0;
    private int height = 0;
    /**
     * Picks the body mode in onCreate: true shows the WebView loading linkurl, false shows the
     * title and message text views.
     */
    private boolean isWebView = false;
    private boolean isCancelBtn = true;

    private String linkurl = "";
    private String titleStr = "";
    private String contentStr = "";
    private String confirmBtnStr = "";
    private String cancelBtnStr = "";
    private String USER_AGENT_TAG = "";

    /**
     * Each custom background or color is applied only when its paired flag is true, so the default
     * 0 values are never pushed onto the buttons.
     */
    private boolean isCustomConfirmBackgroundStyle = false;
    private int customConfirmBackgroundStyle = 0;
    private boolean isCustomCancelBackgroundStyle = false;
    private int customCancelBackgroundStyle = 0;

    private boolean isCustomConfirmTextColor = false;
    private int customConfirmTextColor = 0;
    private boolean isCustomCancelTextColor = false;
    private int customCancelTextColor = 0;

    //////////////////////////////////////////////////////////////////////////////////
    // 버튼 클릭 리스너
    ///////////////////////////////////////////////////////////////////////////
    public ClickActionListener mClickActionListener;

    /**
     * Must be set before the user taps a button, because both click handlers call the listener
     * directly with no null check.
     */
    public void setOnClickActionListener(ClickActionListener clickActionListener) {
        mClickActionListener = clickActionListener;
    }

    public interface ClickActionListener {
        void confirm();
        void cancel();
    }

    /**
     * The translucent, title-less theme lets the dimmed window behind show through around the body
     * laid out in onCreate.
     */
    public WDialog(Context context) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar);

        Display dis = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        dis.getMetrics(metrics);
        width = dis.getWidth();
        height = dis.getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams lpWindow = new WindowManager.LayoutParams();

        // 뒷 배경을 어둡게 처리한다.
        lpWindow.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // 뒷 배경이 어둡게 처리되는 정도
        lpWindow.dimAmount = 0.8f;
        // Setting a fresh LayoutParams replaces the window attributes with one holding only the
        // dim flag and a 0.8 dim amount.
        getWindow().setAttributes(lpWindow);

        setContentView(R.layout.custom_dialog);

        // 바깥쪽 클릭시에 닫히지 않도록 설정
        setCancelable(false);

        LinearLayout xmlLyBody = (LinearLayout) findViewById(R.id.xml_custom_dialog_ly_body);
        LinearLayout xmlLyTextBody = (LinearLayout) findViewById(R.id.xml_custom_dialog_ly_textbody);

        TextView xmlTxtTitle = (TextView)findViewById(R.id.xml_custom_dialog_txt_title);
        TextView xmlTxtContent = (TextView)findViewById(R.id.xml_custom_dialog_txt_content);

        final WebView xmlWvWebBrowser = (WebView)findViewById(R.id.xml_custom_dialog_wv_browser);

        final Button xmlBtnConfirm = (Button)findViewById(R.id.xml_custom_dialog_btn_confirm);
        xmlBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener runs before dismiss(), so its code still sees the dialog as
                // showing.
                mClickActionListener.confirm();
                dismiss();
            }
        });
        final Button xmlBtnCancel = (Button)findViewById(R.id.xml_custom_dialog_btn_cancel);
        xmlBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickActionListener.cancel();
                dismiss();
            }
        });

        // In web mode the title and message strings are ignored and only linkurl and the button
        // labels are used.
        if (isWebView) {
            xmlLyTextBody.setVisibility(View.GONE);
            xmlWvWebBrowser.setVisibility(View.VISIBLE);
            xmlWvWebBrowser.loadUrl(linkurl);
            xmlBtnConfirm.setText(confirmBtnStr);
            xmlBtnCancel.setText(cancelBtnStr);

            xmlWvWebBrowser.getSettings().setJavaScriptEnabled(true); // 웹페이지 자바 스크립트 허용 여부
            xmlWvWebBrowser.setVerticalScrollBarEnabled(false);
            xmlWvWebBrowser.setHorizontalScrollBarEnabled(false);

            xmlWvWebBrowser.getSettings().setBuiltInZoomControls(false); // 화면 확대 축소 허용 여부
            xmlWvWebBrowser.getSettings().setUseWideViewPort(false); // html viewport 허용
            xmlWvWebBrowser.getSettings().setLoadWithOverviewMode(false); // 전체 보기 허용 여부

            String userAgent = xmlWvWebBrowser.getSettings().getUserAgentString();
            // Adds a space and USER_AGENT_TAG to the WebView's default user agent, so the server
            // gets the stock string plus this tag.
            xmlWvWebBrowser.getSettings().setUserAgentString(userAgent + " "+USER_AGENT_TAG);

            // setTextZoom exists from API 14 on, and this check limits the call to SDK levels
            // above ICE_CREAM_SANDWICH; it pins page text at 100 percent.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                xmlWvWebBrowser.getSettings().setTextZoom(100);
            }

            // Installing any WebViewClient makes links that are tapped load inside this WebView
            // instead of being handed to a separate browser app.
            xmlWvWebBrowser.setWebViewClient(new WebViewClient() {
            });

        } else {
            xmlWvWebBrowser.setVisibility(View.GONE);
            xmlLyTextBody.setVisibility(View.VISIBLE);
            xmlTxtTitle.setText(titleStr);
            // An empty title or message hides its TextView, so a dialog with only a message shows
            // no blank title row.
            if (titleStr.length() == 0) {
                xmlTxtTitle.setVisibility(View.GONE);
            } else {
                xmlTxtTitle.setVisibility(View.VISIBLE);
            }
            xmlTxtContent.setText(contentStr);
            if (contentStr.length() == 0) {
                xmlTxtContent.setVisibility(View.GONE);
            } else {
                xmlTxtContent.setVisibility(View.VISIBLE);
            }

            xmlBtnConfirm.setText(confirmBtnStr);
            xmlBtnCancel.setText(cancelBtnStr);

        }


        if (isCustomConfirmBackgroundStyle) {
            xmlBtnConfirm.setBackgroundResource(customConfirmBackgroundStyle);
        }

        if (isCustomCancelBackgroundStyle) {
            xmlBtnCancel.setBackgroundResource(customCancelBackgroundStyle);
        }

        if (isCustomConfirmTextColor) {
            xmlBtnConfirm.setTextColor(customConfirmTextColor);
        }

        if (isCustomCancelTextColor) {
            xmlBtnCancel.setTextColor(customCancelTextColor);
        }

        // The cancel button is hidden only when setDisEnableCancelBtn was called; otherwise it
        // stays as laid out in the XML.
        if (!isCancelBtn) {
            xmlBtnCancel.setVisibility(View.GONE);
        }

        // For a 1080-pixel-wide screen the body is (int)(1080 * 0.82) = 885 pixels wide.
        int widthDialog = (int)(width * 0.82f);
        int heightDialog = (int)(height * 0.31f);

        // The float product is truncated before the integer division, so for width 1080:
        // (int)(45.5625) = 45, then 45 / 4 = 11 pixels.
        int marginGap = (int)(width * 0.0421875f) / 4;

        // Applies the computed width to the body layout and uses the same gap on all four sides
        // for both padding and margin.
        LayoutOpt.use()
                .setTarget(xmlLyBody)
                .setSize(widthDialog, -2f)
                .setPadding(marginGap, marginGap, marginGap, marginGap)
                .setMargin(marginGap, marginGap, marginGap, marginGap);
    }

    /**
     * Each setter stores its value and returns this so calls can be chained, for example new
     * WDialog(ctx).setContentTextDataTitle(t).setConfirmBtnLabel(ok).
     */
    public WDialog setChangeConfirmTextColor(int color) {
        isCustomConfirmTextColor = true;
        customConfirmTextColor = color;
        return this;
    }

    public WDialog setChangeCancelTextColor(int color) {
        isCustomCancelTextColor = true;
        customCancelTextColor = color;
        return this;
    }

    public WDialog setChangeConfirmBackgroundStyle(int res) {
        isCustomConfirmBackgroundStyle = true;
        customConfirmBackgroundStyle = res;
        return this;
    }

    public WDialog setChangeCancelBackgroundStyle(int res) {
        isCustomCancelBackgroundStyle = true;
        customCancelBackgroundStyle = res;
        return this;
    }


    public WDialog setConfirmBtnLabel(String label) {
        confirmBtnStr = label;
        return this;
    }

    public WDialog setCancelBtnLabel(String label) {
        cancelBtnStr = label;
        return this;
    }

    /**
     * Switches onCreate to the WebView branch; pair it with setContentWebDataUrl, or loadUrl
     * receives the default empty linkurl.
     */
    public WDialog setEnableContentWeb() {
        isWebView = true;
        return this;
    }

    /**
     * Hides the cancel button so the dialog can be closed only by confirm, since
     * setCancelable(false) also blocks the outside tap.
     */
    public WDialog setDisEnableCancelBtn() {
        isCancelBtn = false;
        return this;
    }

    public WDialog setContentTextDataTitle(String title) {
        this.titleStr = title;
        return this;
    }

    public WDialog setContentTextDataMessage(String data) {
        this.contentStr = data;
        return this;
    }


    public WDialog setContentWebDataUrl(String url) {
        this.linkurl = url;
        return this;
    }

}
