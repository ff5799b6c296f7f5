/*
 * Each test calls open to build BlankWebBrowserActivity from a linkurl/params intent, then wraps
 * the web view's WvM callback in a recording proxy. The activity's own callbacks still run, and
 * their method names land in hostCalls. Page actions are simulated by calling the shadow's
 * WebViewClient and the WvMChromeClient directly, and each file-chooser answer is appended to
 * answers. Result flows go through shadowOf(activity): the next start-for-result is read and
 * receiveResult delivers the outcome. crop does the same for CropImageActivity.
 */
package com.service.sealove.app.woorifisingclub.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.TextView;

import com.altavo.utils.Library.FM.CameraFolders;
import com.altavo.utils.Library.WVM.WvMChromeClient;
import com.altavo.utils.Library.WVM.WvMOpenWindow;
import com.altavo.utils.Library.WVM.WvMWebView;
import com.service.sealove.app.woorifisingclub.R;
import com.service.sealove.app.woorifisingclub.utils.Global;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.Predicate;

/** BlankWebBrowserActivity and the WvM web view it holds: links, windows and file uploads from the page. */
@RunWith(RobolectricTestRunner.class)
public class BlankWebBrowserActivityTest {
    /**
     * Names of the CallBackReturnWvM methods in call order, filled by the proxy that open
     * installs.
     */
    private final List<String> hostCalls = new ArrayList<>();
    /**
     * One entry per chooser answer: the Uri array passed to the callback, or null when nothing was
     * picked or the choice was cancelled.
     */
    private final List<Uri[]> answers = new ArrayList<>();
    private BlankWebBrowserActivity activity;
    private WvMWebView web;

    /** Opened as MainActivity opens it; the activity's WvM callbacks still run and are recorded. */
    private void open(String params) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BlankWebBrowserActivity.class)
                .putExtra("linkurl", "/board/list").putExtra("params", params);
        activity = Robolectric.buildActivity(BlankWebBrowserActivity.class, intent).setup().get();
        web = (WvMWebView) activity.findViewById(R.id.main_xml_web_body);
        // The activity's callback is a private field of WvMWebView, so it is read by reflection
        // and kept as the proxy's target.
        Field field = WvMWebView.class.getDeclaredField("mCallBackReturnWvM");
        field.setAccessible(true);
        Object host = field.get(web);
        web.setOnCallBackReturnWvM((WvMWebView.CallBackReturnWvM) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{WvMWebView.CallBackReturnWvM.class}, (p, m, a) -> {
                    hostCalls.add(m.getName());
                    // Forwards every call unchanged; an exception from the host comes back wrapped
                    // in InvocationTargetException.
                    return m.invoke(host, a);
                }));
    }

    @SuppressWarnings("deprecation")
    private boolean click(String url) {
        // Calls the String overload as a link click on the page would; a true result means the
        // client handled the URL itself.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    private WvMChromeClient chrome() {
        return (WvMChromeClient) shadowOf(web).getWebChromeClient();
    }

    /**
     * Depth-first search of the view tree that returns the first view the predicate accepts, or
     * null.
     */
    private static View find(View view, Predicate<View> wanted) {
        if (wanted.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), wanted);
            if (found != null) return found;
        }
        return null;
    }

    /** The page's <input type=file accept=acceptType>; its answers are recorded. */
    private void choose(String acceptType) {
        // answers::add acts as the ValueCallback, so every answer is appended; the chooser uses
        // MODE_OPEN with a single accept type.
        chrome().onShowFileChooser(web, answers::add, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[]{acceptType}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });
    }

    /** The page's <input type=file accept=image/*>: the chooser dialog is shown. */
    private AlertDialog chooseImage() {
        choose("image/*");
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private Uri picture(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Writes a real 4x4 JPEG, so the crop step gets a picture it can decode.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return Uri.fromFile(file);
    }

    /** The crop stand-in runs on the next crop request and its result goes back to the activity. */
    private void crop() {
        // Takes the next unread start-for-result, which has to be the crop request at this point.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, request.intent).setup().get();
        // Feeds back the cropper's result code and intent together with the request's own intent,
        // which the activity uses to match its request code.
        shadowOf(activity).receiveResult(request.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void loadsTheLinkWithItsParamsAndFollowsThePageLinks() throws Exception {
        open("[{\"k\":\"a\",\"v\":\"1\"},{\"k\":\"b\",\"v\":\"2\"}]");
        // The params JSON list becomes a query on URL_ROOT plus linkurl, with each k=v preceded by
        // &, so the query starts with "?&".
        assertEquals(Global.URL_ROOT + "/board/list?&a=1&b=2", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getUserAgentString().contains(Global.USER_AGENT_TAG));
        assertFalse(web.getSettings().getAllowFileAccessFromFileURLs());
        assertFalse(web.getSettings().getAllowUniversalAccessFromFileURLs());

        // Registers pdf as a download extension; guide.PDF is handed on as well, so the match
        // ignores case.
        web.setWvMAllowDownloadFileExt("pdf");
        String[] toSystem = {Global.URL_ROOT + "/files/guide.PDF", "tel:0101234567"};
        // Both the pdf link and the tel: link leave the web view as ACTION_VIEW intents carrying
        // the URL as data.
        for (String url : toSystem) {
            assertTrue(click(url));
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(Uri.parse(url), view.getData());
        }
        // A page under URL_ROOT is loaded in the web view itself and starts no activity.
        assertTrue(click(Global.URL_ROOT + "/board/view?no=3"));
        assertEquals(Global.URL_ROOT + "/board/view?no=3", shadowOf(web).getLastLoadedUrl());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Error code -2 is WebViewClient.ERROR_HOST_LOOKUP, which the client reports to the host
        // as pageErrorConnectFail.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", Global.URL_ROOT);
        assertTrue(hostCalls.contains("pageErrorConnectFail"));

        // closeBrowser on the wvm scheme finishes the activity.
        assertTrue(click("wvm://closeBrowser"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void openWindowShowsThePageUnderTheCloseLabelAndClosingReachesTheHost() throws Exception {
        open(null);
        String page = Global.URL_ROOT + "/board/view?no=3";
        // The target page is URI-encoded into the url parameter of the openWindow command.
        assertTrue(click("wvm://openWindow?url=" + Uri.encode(page)));

        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof WvMOpenWindow && window.isShowing());
        View content = window.getWindow().getDecorView();
        // The window holds its own WvMWebView, which has loaded the given page.
        assertEquals(page, shadowOf((WebView) find(content, v -> v instanceof WvMWebView)).getLastLoadedUrl());
        // Clicking the close label both dismisses the window and reaches the host's onCloseWindow.
        find(content, v -> v instanceof TextView && "닫기".contentEquals(((TextView) v).getText())).performClick();
        assertFalse(window.isShowing());
        assertTrue(hostCalls.contains("onCloseWindow"));

        // The main page's own <input type=file accept=application/pdf> is answered once the window is gone.
        choose("application/pdf");
        // A non-image accept type starts an activity for result directly, with no chooser dialog
        // in between.
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        Uri picked = Uri.fromFile(new File(activity.getCacheDir(), "guide.pdf"));
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(picked));
        // The picked file comes back unchanged, with no crop step for a PDF.
        assertEquals(1, answers.size());
        assertEquals(picked, answers.get(0)[0]);
    }

    @Test
    public void anImageInputIsPickedAndCroppedOrCancelled() throws Exception {
        open(null);
        AlertDialog chooser = chooseImage();
        // Item 0 is the capture entry and item 1 opens the gallery.
        assertEquals("카메라촬영", chooser.getListView().getAdapter().getItem(0));
        shadowOf(chooser).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("image/*", ((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Uri picked = picture("picked.jpg");
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        crop();
        Uri cropped = answers.get(0)[0];
        // The answer is the cropped copy, a new and non-empty file, not the picked one.
        assertFalse(picked.equals(cropped));
        assertTrue(new File(cropped.getPath()).length() > 0);

        // The dialog's negative button cancels, and once the looper is idled the chooser answers
        // null.
        chooseImage().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(answers.get(1));

        shadowOf(chooseImage()).clickOnItem(1);
        gallery = shadowOf(activity).getNextStartedActivityForResult();
        // A cancelled gallery also answers null and starts no crop.
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_CANCELED, null);
        assertNull(answers.get(2));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void aMultiPickWithTheMiddleCropCancelledAnswersUriNullUri() throws Exception {
        open(null);
        // Multiple selection is enabled before the chooser opens, so the gallery intent carries
        // EXTRA_ALLOW_MULTIPLE.
        web.setWvMEnableMultipleSelected();
        shadowOf(chooseImage()).clickOnItem(1);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(((Intent) gallery.intent.getParcelableExtra(Intent.EXTRA_INTENT)).getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // Three picked files arrive in ClipData, the form a gallery uses for a multi-pick.
        ClipData clip = ClipData.newRawUri("picked", picture("1.jpg"));
        clip.addItem(new ClipData.Item(picture("2.jpg")));
        clip.addItem(new ClipData.Item(picture("3.jpg")));
        Intent result = new Intent();
        result.setClipData(clip);
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, result);

        // Crops run one at a time: the next crop request appears only after the previous result
        // has come back.
        crop();
        ShadowActivity.IntentForResult second = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(second.intent, Activity.RESULT_CANCELED, null);
        crop();
        // All three outcomes come back in a single answer, in order, with null in the slot of the
        // cancelled crop.
        assertEquals(1, answers.size());
        Uri[] uris = answers.get(0);
        assertEquals(3, uris.length);
        assertNotNull(uris[0]);
        assertNull(uris[1]);
        assertNotNull(uris[2]);
    }

    @Test
    public void windowOpenShowsTheNewWindowAndWindowCloseClosesIt() throws Exception {
        open(null);
        // onCreateWindow fills this transport with the new web view; the message targets the main
        // looper.
        WebView.WebViewTransport transport = web.new WebViewTransport();
        assertTrue(chrome().onCreateWindow(web, false, true, Message.obtain(new Handler(Looper.getMainLooper()), 0, transport)));

        Dialog window = ShadowDialog.getLatestDialog();
        assertTrue(window instanceof WvMOpenWindow && window.isShowing());
        // The web view handed back through the transport is the same one shown in the dialog.
        assertSame(transport.getWebView(), find(window.getWindow().getDecorView(), v -> v instanceof WvMWebView));
        // Closing is triggered from the new web view, as the page's window.close would do it.
        chrome().onCloseWindow(transport.getWebView());
        assertFalse(window.isShowing());
        assertTrue(hostCalls.contains("onCloseWindow"));
    }

    @Test
    public void getParametersAreEncodedAndNoValueOrHeaderReachesTheLog() throws Exception {
        open(null);
        // The value contains a space, &, = and Korean text, so encoding of all of them is checked.
        web.setWvMAddParameter(new String[]{"id", "pw"}, new String[]{"fisher", "a b&c=낚시"})
                .setWvMAddHeader(new String[]{"TOKEN"}, new String[]{"t0k3n"})
                .loadUrlWvM(Global.URL_ROOT + "/login");
        String url = shadowOf(web).getLastLoadedUrl();
        // getQueryParameter decodes, so equality shows the value was escaped and not split on & or
        // =.
        assertEquals("a b&c=낚시", Uri.parse(url).getQueryParameter("pw"));
        assertEquals("t0k3n", shadowOf(web).getLastAdditionalHttpHeaders().get("TOKEN"));
        // Runs the error path with the full URL, so that the error logging is checked as well.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "net::ERR_NAME_NOT_RESOLVED", url);
        for (ShadowLog.LogItem log : ShadowLog.getLogs())
            assertFalse(log.msg, log.msg.matches("(?s).*(fisher|a\\+b|t0k3n).*"));
    }

    @Test
    public void aPostLoadReturnsAtOnceAndShowsTheAnswerWhenItComes() throws Exception {
        HttpServer echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        echo.createContext("/", ex -> {
            // Reads the whole body using the \A delimiter, URL-decodes it and echoes it back as
            // the HTML page.
            byte[] body = URLDecoder.decode(new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A").next(), "UTF-8").getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        echo.start();
        try {
            open(null);
            String url = "http://127.0.0.1:" + echo.getAddress().getPort() + "/login?";
            web.setWvMProtocol(WvMWebView.WebViewUtils_protocol.POST)
                    .setWvMAddParameter(new String[]{"name"}, new String[]{"낚시꾼"}).loadUrlWvM(url);
            // loadUrlWvM returns before the POST is answered, so nothing has been loaded yet.
            assertNull(shadowOf(web).getLastLoadDataWithBaseURL());
            // Polls up to 100 times at 50 ms, about five seconds, idling the main looper so the
            // posted answer can load.
            for (int i = 0; i < 100 && shadowOf(web).getLastLoadDataWithBaseURL() == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The answer is shown with loadDataWithBaseURL, using the request URL as the base.
            assertEquals(url, shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
            assertEquals("name=낚시꾼", shadowOf(web).getLastLoadDataWithBaseURL().data);
        } finally {
            echo.stop(0);
        }
    }

    @Test
    public void theCaptureItemWithNoCameraAppAnswersNothingAndWithOneGivesItAContentUri() throws Exception {
        CameraFolders.asOnADevice();
        open(null);
        // With activity checking on, Robolectric resolves intents as a device would, so with no
        // camera app registered the capture item answers null.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(chooseImage()).clickOnItem(0);
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // Registers a resolvable activity for ACTION_IMAGE_CAPTURE; its package and class names
        // only serve to make the entry resolve.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        AlertDialog chooser = chooseImage();
        CameraFolders.underTheFileUriRule(() -> shadowOf(chooser).clickOnItem(0));
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        // The file name is the last segment of the EXTRA_OUTPUT Uri, and the picture is written
        // under the public Pictures directory as a camera would write it.
        File photo = new File(pictures, ((Uri) capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getLastPathSegment());
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // A capture returns no data intent, so the photo is taken from the output file and then
        // cropped.
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        crop();
        assertTrue(new File(answers.get(1)[0].getPath()).length() > 0);
    }

    @Test
    public void aPlainChromeClientCanTakeOverThePage() throws Exception {
        open(null);
        WebChromeClient plain = new WebChromeClient();
        // Once a plain WebChromeClient replaces the WvMChromeClient, setWvMEnableMultipleSelected
        // must leave the plain client in place.
        web.setWebChromeClient(plain);
        web.setWvMEnableMultipleSelected();
        assertSame(plain, shadowOf(web).getWebChromeClient());
    }
}
