/*
 * Drives WebUtilsVer2 against a local HttpServer that records the last request's method, query,
 * content type and body, and counts hits. Each test chains the setters, calls request, then waits
 * with await, which idles the main looper until Rec sees complete or an error of 900 or more. The
 * tests cover GET and POST parameters, multipart with and without a file, downloads to a
 * directory, and the ready callback swapping the parameters. They also cover a missing URL and a
 * second request made while one is still running.
 */
package com.altavo.utils.Library;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class WebUtilsVer2Test {
    /**
     * Holds 3000 bytes of i*7 truncated to a byte, so the saved download can be compared byte for
     * byte.
     */
    private static final byte[] FILE = new byte[3000];
    static { for (int i = 0; i < FILE.length; i++) FILE[i] = (byte) (i * 7); }

    private final Context context = RuntimeEnvironment.getApplication();
    private final AtomicInteger hits = new AtomicInteger();
    private HttpServer server;
    private String base;
    /**
     * These fields are written on the server thread and read on the test thread, hence volatile;
     * each request overwrites the previous one's values.
     */
    private volatile String method, query, contentType, body;

    /** the callbacks as they come; done after complete or the connector's closing error */
    static class Rec implements WebUtilsVer2.CallBackReturnResult {
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        volatile boolean done, completed, busy, readyNow = true;
        volatile String result;
        volatile String[] init, ready, complete, exchangeKeys, exchangeValues;
        /**
         * Codes of 900 or more end the request in Rec's view. Lower codes such as 802 or 804 are
         * recorded but do not end the wait.
         */
        @Override public void error(int code, String msg) { errors.add(code); done |= code >= 900; }
        @Override public void init(String[] p) { init = p; }
        @Override public void complete(String[] p, String r) { complete = p; result = r; completed = done = true; }
        @Override public void isRunning() { busy = true; }
        /**
         * Replaces the exchange object's parameters with exchangeKeys and exchangeValues and
         * returns it. In readyReplacesTheParameters this turns the sent a=1 into b=2.
         */
        @Override public WebUtilsVer2.ExchangeParameter ready(String[] p, WebUtilsVer2.ExchangeParameter ex) {
            ready = p;
            ex.mParametersKey = exchangeKeys;
            ex.mParametersValue = exchangeValues;
            return ex;
        }
        /**
         * Setting readyNow to false holds a request inside its background work until the test sets
         * it back to true.
         */
        @Override public boolean readyComplete() { return readyNow; }
        @Override public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog d) { return d; }
    }

    /** result posted to the main looper; then the connector's delayed "not running" passes */
    static Rec await(Rec r) throws InterruptedException {
        // Tries up to 500 times at 20 ms, about ten seconds.
        for (int i = 0; i < 500 && !r.done; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(r.done);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return r;
    }

    static byte[] read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    @Before
    public void startServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            hits.incrementAndGet();
            method = ex.getRequestMethod();
            query = ex.getRequestURI().getRawQuery();
            contentType = ex.getRequestHeaders().getFirst("Content-Type");
            body = new String(read(ex.getRequestBody()), UTF_8);
            // Only /file answers with the raw FILE bytes; every other path answers with the JSON
            // text {"result":"1"}.
            byte[] out = ex.getRequestURI().getPath().equals("/file") ? FILE : "{\"result\":\"1\"}".getBytes(UTF_8);
            ex.sendResponseHeaders(200, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    private WebUtilsVer2 request(String path) {
        return new WebUtilsVer2(context).setReqeustUrlStr(base + path);
    }

    @Test
    public void getAndPostSendTheParametersSkippingANullValue() throws Exception {
        // The null value for "skip" drops the whole pair, so only name and n are sent.
        String[] keys = {"name", "skip", "n"}, values = {"바다 낚시", null, "1"};
        Rec get = new Rec();
        request("/list").addParameters(keys, values).setOnCallBackReturnResult(get).request();
        assertEquals("{\"result\":\"1\"}", await(get).result);
        // The query is decoded before comparing, so this checks the values rather than their exact
        // escaping.
        assertEquals("GET name=바다 낚시&n=1", method + " " + URLDecoder.decode(query, "UTF-8"));

        Rec post = new Rec();
        request("/list").enableProtocalPOST().addParameters(keys, values).setOnCallBackReturnResult(post).request();
        assertTrue(await(post).completed);
        // For POST the query is null and the parameters travel in the form-encoded body.
        assertEquals("POST null name=바다 낚시&n=1", method + " " + query + " " + URLDecoder.decode(body, "UTF-8"));
    }

    @Test
    public void multipartSendsTheParametersAndTheFileAsParts() throws Exception {
        File photo = new File(context.getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) { out.write("JPEG-DATA-123".getBytes(UTF_8)); }
        Rec r = new Rec();
        request("/upload").enableMultiPartRequest().addParameters(new String[]{"title"}, new String[]{"제목"})
                .addFileUpLoadParameters(new String[]{"images[]"}, new String[]{"photo.jpg"}, new String[]{photo.getPath()})
                .setOnCallBackReturnResult(r).request();
        assertTrue(await(r).completed);
        // The request is a POST with the fixed boundary *****.
        assertEquals("POST multipart/form-data;boundary=*****", method + " " + contentType);
        // Each part starts with CRLF and then --boundary. Text parts carry only
        // Content-Disposition, while the file part adds a filename and application/octet-stream.
        // The body ends with --boundary-- and CRLF.
        assertEquals("\r\n--*****\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n제목"
                + "\r\n--*****\r\nContent-Disposition: form-data; name=\"images[]\";filename=\"photo.jpg\"\r\n"
                + "Content-Type: application/octet-stream\r\n\r\nJPEG-DATA-123\r\n--*****--\r\n", body);
    }

    @Test
    public void multipartWithOnlyTextParametersSendsThem() throws Exception {
        Rec r = new Rec();
        request("/upload").enableMultiPartRequest().addParameters(new String[]{"title"}, new String[]{"제목"})
                .setOnCallBackReturnResult(r).request();
        assertTrue(await(r).completed);
        // With no file the same layout holds: one text part, then the closing boundary.
        assertEquals("\r\n--*****\r\nContent-Disposition: form-data; name=\"title\"\r\n\r\n제목\r\n--*****--\r\n", body);
    }

    @Test
    public void downloadWritesTheBodyToTheFileAndCompletesWithNoText() throws Exception {
        File dir = new File(context.getFilesDir(), "down");
        Rec r = new Rec();
        // The test never creates the directory "down", so enableFileDownloadLocalDataDir must
        // create it before saving.
        request("/file").enableFileDownloadLocalDataDir().addFileDownLoadParameter("d.bin", dir.getPath())
                .setOnCallBackReturnResult(r).request();
        assertTrue(await(r).completed);
        // A completed download passes a null result instead of body text.
        assertNull(r.result);
        byte[] saved = new byte[(int) new File(dir, "d.bin").length()];
        try (RandomAccessFile f = new RandomAccessFile(new File(dir, "d.bin"), "r")) { f.readFully(saved); }
        assertArrayEquals(FILE, saved);
    }

    @Test
    public void aDownloadThatCannotBeSavedIsAnErrorAndNoComplete() throws Exception {
        Rec r = new Rec();
        request("/file").enableFileDownloadLocalStorageDir()
                .addFileDownLoadParameter("d.bin", new File(context.getFilesDir(), "no-such-dir").getPath())
                .setOnCallBackReturnResult(r).request();
        // 802 reports that the file could not be saved, 904 is the closing error, and complete
        // never runs.
        assertEquals(Arrays.asList(802, 904), await(r).errors);
        assertFalse(r.completed);
    }

    @Test
    public void readyReplacesTheParametersAndTheReturnParametersComeBackEverywhere() throws Exception {
        Rec r = new Rec();
        r.exchangeKeys = new String[]{"b"};
        r.exchangeValues = new String[]{"2"};
        // The addReturnParameters pair is handed back unchanged to init, ready and complete.
        request("/list").addParameters(new String[]{"a"}, new String[]{"1"}).addReturnParameters("tag", "7")
                .setOnCallBackReturnResult(r).request();
        assertTrue(await(r).completed);
        // Only the pair returned from ready is sent; a=1 never reaches the server.
        assertEquals("b=2", query);
        String[] tag = {"tag", "7"};
        assertArrayEquals(tag, r.init);
        assertArrayEquals(tag, r.ready);
        assertArrayEquals(tag, r.complete);
    }

    @Test
    public void noUrlGivesError804AndNoRequest() throws Exception {
        Rec r = new Rec();
        new WebUtilsVer2(context).setOnCallBackReturnResult(r).request();
        // 804 reports the missing URL and 904 closes the request. hits stays 0, so no connection
        // was made.
        assertEquals(Arrays.asList(804, 904), await(r).errors);
        assertFalse(r.completed);
        assertEquals(0, hits.get());
    }

    @Test
    public void aSecondRequestWhileOneRunsGetsIsRunningOnly() throws Exception {
        Rec first = new Rec(), second = new Rec();
        first.readyNow = false; // holds the first request in its background work
        request("/list").setOnCallBackReturnResult(first).request();
        request("/list").setOnCallBackReturnResult(second).request();
        first.readyNow = true; // released before any assert: AsyncTasks run one after another
        // busy was set while the first request was still held, so it stays true after the release.
        assertTrue(second.busy);
        assertTrue(await(first).completed);
        // The second request never reached init and never finished, and the server saw only one
        // request.
        assertTrue(second.init == null && !second.done);
        assertEquals(1, hits.get());
    }
}
