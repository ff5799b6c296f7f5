/*
 * Shows WDialog in text and web mode on a Robolectric activity and checks which views are visible,
 * their texts, and that both buttons reach the listener and dismiss the dialog.
 */
package com.altavo.utils.Library.Dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WDialogTest {
    /**
     * Every dialog in a test shares this one set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Shared by all dialogs a test shows, so click order across dialogs is kept.
     */
    private final List<String> clicks = new ArrayList<>();

    private WDialog show(WDialog dialog) {
        dialog.setOnClickActionListener(new WDialog.ClickActionListener() {
            @Override public void confirm() { clicks.add("confirm"); }
            @Override public void cancel() { clicks.add("cancel"); }
        });
        dialog.show();
        return dialog;
    }

    private static String text(WDialog d, int id) {
        TextView v = d.findViewById(id);
        // Returns "(hidden)" for any text view that is not VISIBLE, so an empty title and a GONE
        // title look the same to the asserts.
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "(hidden)";
    }

    @Test
    public void textModeShowsTitleMessageAndLabelsAndHidesAnEmptyTitle() {
        WDialog d = show(new WDialog(activity).setContentTextDataTitle("알림").setContentTextDataMessage("저장할까요?")
                .setConfirmBtnLabel("확인").setCancelBtnLabel("취소"));
        assertEquals(Arrays.asList("알림", "저장할까요?", "확인", "취소"), Arrays.asList(
                text(d, R.id.xml_custom_dialog_txt_title), text(d, R.id.xml_custom_dialog_txt_content),
                text(d, R.id.xml_custom_dialog_btn_confirm), text(d, R.id.xml_custom_dialog_btn_cancel)));
        // In text mode the web view must be GONE.
        assertEquals(View.GONE, d.findViewById(R.id.xml_custom_dialog_wv_browser).getVisibility());

        // With no title set, the title view must be hidden while the message still shows.
        WDialog untitled = show(new WDialog(activity).setContentTextDataMessage("저장할까요?"));
        assertEquals("(hidden)", text(untitled, R.id.xml_custom_dialog_txt_title));
        assertEquals("저장할까요?", text(untitled, R.id.xml_custom_dialog_txt_content));
    }

    @Test
    public void webModeLoadsItsUrlInPlaceOfTheText() {
        // setEnableContentWeb switches the dialog to web mode, and the loopback URL is never
        // fetched, only recorded by the shadow.
        WDialog d = show(new WDialog(activity).setEnableContentWeb().setContentWebDataUrl("http://127.0.0.1/notice"));
        WebView web = d.findViewById(R.id.xml_custom_dialog_wv_browser);
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        // The text body is GONE in web mode, so the page takes its place.
        assertEquals(View.GONE, d.findViewById(R.id.xml_custom_dialog_ly_textbody).getVisibility());
    }

    @Test
    public void confirmAndCancelReachTheListenerAndDismiss() {
        WDialog confirmed = show(new WDialog(activity));
        confirmed.findViewById(R.id.xml_custom_dialog_btn_confirm).performClick();
        WDialog cancelled = show(new WDialog(activity));
        cancelled.findViewById(R.id.xml_custom_dialog_btn_cancel).performClick();
        // One confirm and then one cancel must reach the listener in that order, each dismissing
        // its own dialog.
        assertEquals(Arrays.asList("confirm", "cancel"), clicks);
        assertFalse(confirmed.isShowing());
        assertFalse(cancelled.isShowing());
    }
}
