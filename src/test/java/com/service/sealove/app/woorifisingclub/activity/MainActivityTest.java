/*
 * Tests for MainActivity and ReadyActivity run against a local ClubServer stub that is filled from
 * a categories CSV and started fresh before each test. Setup points Global.URL_ROOT at the stub
 * and seeds LocalMemory with a saved login, which MainActivity copies into the Member statics. The
 * tests then load the club home in the WebView and exit with back pressed twice. They hand URLs
 * straight to the WebViewClient to check how links are routed, and run the photo upload and reload
 * round trip. ReadyActivity's skip button is checked on its own at the end.
 */
package com.service.sealove.app.woorifisingclub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.Parcelable;
import android.webkit.WebView;



import com.altavo.utils.Library.LocalMemory;
import com.fenlelix.imagepicker.ui.ImagePickerActivity;
import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.service.sealove.app.woorifisingclub.utils.Member;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import clubserver.ClubServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ClubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server per test, stopped in tearDown; URL_ROOT is static, so it is reassigned here
        // so each test uses its own server's URL.
        server = ClubServer.start(new File("stubs/server/categories.csv"));
        Global.URL_ROOT = server.url();
        // LocalMemory has to be created for the application before getInstance is used below.
        LocalMemory.create(RuntimeEnvironment.getApplication());
        // These keys are what MainActivity reads into Member: "Y" for autologin becomes
        // IS_AUTOLOGIN true and "N" for contact sync becomes CONTACT_SYNC false, as the first test
        // checks.
        LocalMemory.getInstance().sync().save("app.data.member_mid", "7");
        LocalMemory.getInstance().sync().save("app.data.member_id", "fisher");
        LocalMemory.getInstance().sync().save("app.data.member_pwd", "pw");
        LocalMemory.getInstance().sync().save("app.data.autologin", "Y");
        LocalMemory.getInstance().sync().save("app.data.contact.sync", "N");
        LocalMemory.getInstance().sync().save("display.width", "480");
        LocalMemory.getInstance().sync().save("display.height", "800");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.main_xml_web_body);
    }

    /** a link on the page, as WebView hands it to the client */
    @SuppressWarnings("deprecation")
    private static boolean click(WebView web, String url) {
        // Returns true when the activity handles the URL itself rather than letting the WebView
        // load it, so a true result together with a started intent shows the link was routed.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void startsOnTheClubHomeWithTheMemberAndLeavesOnTheSecondBack() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertTrue(shadowOf(web(main)).getLastLoadedUrl().startsWith(server.url()));
        assertTrue(web(main).getSettings().getUserAgentString().contains(Global.USER_AGENT_TAG));
        assertEquals("7", Member.LOGIN_MID);
        assertEquals("fisher", Member.LOGIN_ID);
        assertEquals("pw", Member.LOGIN_PWD);
        assertTrue(Member.IS_AUTOLOGIN);
        assertFalse(Member.CONTACT_SYNC);

        // The first back only shows the exit toast and keeps the screen; only the second back
        // finishes it.
        main.onBackPressed();
        assertEquals("한번 더 누르시면 앱이 종료됩니다.", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void pageLinksOpenTheInAppBrowserAndTheWriteScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(main);

        assertTrue(click(web(main), "bdsr://woori?linkurl=/a&params=[{\"k\":\"a\",\"v\":\"1\"}]"));
        Intent browser = shadow.getNextStartedActivity();
        assertEquals(BlankWebBrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("/a", browser.getStringExtra("linkurl"));
        assertEquals("[{\"k\":\"a\",\"v\":\"1\"}]", browser.getStringExtra("params"));

        // The board-write page URL opens the upload screen for a result rather than loading it in
        // the WebView.
        assertTrue(click(web(main), server.url() + Global.URL_PAGE_UPLOAD_SHIP_BOARD_WRITE));
        ShadowActivity.IntentForResult write = shadow.getNextStartedActivityForResult();
        assertEquals(ShipBoardUploadActivity.class.getName(), write.intent.getComponent().getClassName());
        assertEquals(Global.CONFIG_RESULT_CODE_ShipBoardUploadActivity, write.requestCode);
        // Sending RESULT_OK back must make the page reload exactly once.
        shadow.receiveResult(write.intent, Activity.RESULT_OK, null);
        assertEquals(1, shadowOf(web(main)).getReloadInvocations());
    }

    @Test
    public void aPhotoThePageAsksForIsUploadedUnderItsKeyAndThePageReloads() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        String home;
        // Reads the whole home page from the stub; the \A delimiter makes Scanner return the full
        // stream as one token.
        try (InputStream in = new URL(server.url() + "/").openStream()) {
            home = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
        Matcher link = Pattern.compile("href=\"(wvm://fileUpload[^\"]*)\"").matcher(home);
        assertTrue(link.find());
        assertTrue(click(web(main), link.group(1).replace("&amp;", "&")));

        ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ImagePickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        File photo = new File(main.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picker's answer is a Parcelable array of Uris under TAG_IMAGE_URI, here a Uri built
        // from the file's plain path.
        shadowOf(main).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putExtra("TAG_IMAGE_URI", new Parcelable[]{Uri.parse(photo.getAbsolutePath())}));

        // The upload finishes off the main thread, so this polls for up to 100 × 50 ms = 5 s,
        // idling the looper each time so the reload posted after the upload can run.
        for (int i = 0; i < 100 && shadowOf(web(main)).getReloadInvocations() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The stub must have got exactly one part, under the key the page asked for ("photo"),
        // with as many bytes as the file.
        assertEquals(1, server.uploads().size());
        assertEquals("photo", server.uploads().get(0).field);
        assertEquals(photo.length(), server.uploads().get(0).data.length);
        assertEquals(1, shadowOf(web(main)).getReloadInvocations());
    }

    @Test
    public void readyActivityStartStoresTheTutorialAndOpensMain() {
        ReadyActivity ready = Robolectric.buildActivity(ReadyActivity.class).setup().get();
        // Skip saves the tutorial as done, opens MainActivity and finishes the ready screen.
        ready.findViewById(R.id.xml_btn_skip).performClick();
        assertEquals("Y", LocalMemory.getInstance().sync().call("app.data.complete.tutorial"));
        assertEquals(MainActivity.class.getName(), shadowOf(ready).getNextStartedActivity().getComponent().getClassName());
        assertTrue(ready.isFinishing());
    }
}
