/*
 * Runs SimpleUrlConnector against a local com.sun HttpServer and records its callbacks in Rec.
 * Each test chains the setOption calls, calls open, then pumps the main looper with waitDone until
 * a body or a closing error arrives. The server echoes the method, the Cookie header and the body
 * or query, so a single string checks the protocol, the cookie sync through WebUtilsCookieSet and
 * the parameter encoding. The codes checked are 903 for a request that throws, 904 for a failing
 * status and 905 for opening a connector that is running or has run.
 */
package com.altavo.utils.Library;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Looper;
import android.webkit.CookieManager;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SimpleUrlConnectorTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private HttpServer server;
    private String base;

    /** the callbacks as they come */
    static class Rec implements SimpleUrlConnector.CallBackReturnResult {
        /**
         * The thread-safe list and the volatile fields let the JUnit thread read what the
         * callbacks wrote while the looper was being idled.
         */
        final List<Integer> errors = new CopyOnWriteArrayList<>();
        volatile String body;
        volatile boolean errorOffMainThread;
        public void complete(String msg) { body = msg; }
        public void error(int type, String msg) {
            errors.add(type);
            // Sticky OR: a single error delivered off the main looper keeps the flag true for the
            // rest of the test.
            errorOffMainThread |= Looper.myLooper() != Looper.getMainLooper();
        }
        public Object[] doInBackground(String... params) { return null; }
        public void ready() { }
        public ProgressDialog catchLoadingAlertCustomOption(ProgressDialog p) { return p; }

        Rec waitDone() throws InterruptedException {
            // Polls up to 500 times at 10 ms, about five seconds, idling the main looper each time
            // so posted callbacks run. It stops at a body, a 903 or a 904, because a 905 alone
            // does not end a request.
            for (int i = 0; i < 500 && body == null && !errors.contains(904) && !errors.contains(903); i++) {
                Thread.sleep(10);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        // /ok answers "METHOD|Cookie|body-or-query"; anything else answers 500
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream is = ex.getRequestBody();
            for (int b; (b = is.read()) != -1; ) in.write(b);
            byte[] out = (ex.getRequestMethod() + "|" + ex.getRequestHeaders().getFirst("Cookie") + "|"
                    + (in.size() > 0 ? in.toString("UTF-8") : ex.getRequestURI().getRawQuery())).getBytes(UTF_8);
            // Only the path /ok gets 200. Other paths get the same echo body with 500, so in the
            // 904 test there is a body that still must not reach complete.
            ex.sendResponseHeaders(ex.getRequestURI().getPath().equals("/ok") ? 200 : 500, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
        WebUtilsCookieSet.remove();
    }

    @Test
    public void postWithCookieCompletesWithTheBodyAndASecondOpenWhileRunningIs905() throws Exception {
        WebUtilsCookieSet.create(context, base);
        // Turns cookie sync on so that setOptionEnableProtocalCookie sends the sid=42 that
        // CookieManager holds for this base.
        WebUtilsCookieSet.getInstance().cookieSyncON();
        CookieManager.getInstance().setCookie(base, "sid=42");
        Rec rec = new Rec();
        SimpleUrlConnector c = new SimpleUrlConnector(context).setOptionContentUrlTxt(base + "/ok")
                .setOptionContentParameterKeyTxtList("id", "name").setOptionContentParameterValueTxtList("7", "김 선장")
                .setOptionEnableProtocalPost().setOptionEnableProtocalCookie().setOnCallBackReturnResult(rec);
        c.open(false);
        // The second open comes while the first is still running, so it is refused with 905 at
        // once, before the first request finishes.
        c.open(false);
        assertEquals(905, (int) rec.errors.get(0));
        // In the expected body, spaces become "+", Korean text becomes percent-encoded UTF-8, and
        // the pairs are joined with & in the order given.
        assertEquals("POST|sid=42|id=7&name=%EA%B9%80+%EC%84%A0%EC%9E%A5", rec.waitDone().body);
        assertEquals(1, rec.errors.size());
    }

    @Test
    public void aFailingStatusIsError904() throws Exception {
        Rec rec = new Rec();
        new SimpleUrlConnector(context).setOptionContentUrlTxt(base + "/missing").setOnCallBackReturnResult(rec).open(false);
        assertEquals(904, (int) rec.waitDone().errors.get(0));
        assertNull(rec.body);
    }

    @Test
    public void openingAConnectorAgainAfterItRanIs905() throws Exception {
        Rec rec = new Rec();
        SimpleUrlConnector c = new SimpleUrlConnector(context).setOptionContentUrlTxt(base + "/ok").setOnCallBackReturnResult(rec);
        c.open(false);
        rec.waitDone();
        // Lets any delayed work posted to the main looper run first, so the 905 below comes from
        // the connector having already run, not from it still running.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        c.open(true);
        assertEquals(Arrays.asList(905), rec.errors);
    }

    @Test
    public void aRequestThatThrowsIsOneError903OnTheMainThread() throws Exception {
        Rec rec = new Rec();
        new SimpleUrlConnector(context).setOptionContentUrlTxt("http://127.0.0.1:1/ok").setOnCallBackReturnResult(rec).open(false);
        assertEquals(Arrays.asList(903), rec.waitDone().errors);
        assertFalse(rec.errorOffMainThread);
    }
}
