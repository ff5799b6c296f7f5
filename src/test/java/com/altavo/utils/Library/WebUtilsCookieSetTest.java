/*
 * Checks WebUtilsCookieSet through WebUtilsVer2 requests sent to a raw socket server, which
 * records each request's Cookie header and answers with set-cookie sid=<count>. With sync on, the
 * first login stores sid=1 under the root and the second login sends it back without replacing it.
 * cookieSyncOFF then leaves no cookie for the root. startServer recreates the cookie helper for
 * this server's root, and stopServer removes it before closing the socket.
 */
package com.altavo.utils.Library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.webkit.CookieManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class WebUtilsCookieSetTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<String> cookiesSent = new CopyOnWriteArrayList<>();
    private ServerSocket socket;
    private String root;

    /**
     * A server that names its headers in lower case: WebUtilsVer2 looks up "set-cookie", which
     * Android's header map finds in any case but the JVM's HttpURLConnection here only in this one.
     * Each answer sets sid=<number of the request>.
     */
    @Before
    public void startServer() throws Exception {
        // Listens on loopback only with a backlog of 10, and port 0 picks any free port.
        socket = new ServerSocket(0, 10, InetAddress.getByName("127.0.0.1"));
        root = "http://127.0.0.1:" + socket.getLocalPort();
        Thread t = new Thread(() -> {
            try {
                while (true) {
                    try (Socket s = socket.accept()) {
                        BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), "UTF-8"));
                        String cookie = "";
                        // Reads header lines up to the blank line that ends them; the request body
                        // is never read.
                        for (String line; (line = in.readLine()) != null && !line.isEmpty(); ) {
                            if (line.toLowerCase().startsWith("cookie:")) cookie = line.substring(7).trim();
                        }
                        cookiesSent.add(cookie);
                        // content-length 2 matches "ok", and connection: close makes the client
                        // read to the end so the loop takes each request on a fresh connection.
                        s.getOutputStream().write(("HTTP/1.1 200 OK\r\nset-cookie: sid=" + cookiesSent.size()
                                + "; Path=/\r\ncontent-length: 2\r\nconnection: close\r\n\r\nok").getBytes("UTF-8"));
                    }
                }
            } catch (Exception closed) {
                // server stopped
            }
        });
        // The thread is a daemon so that the blocked accept cannot keep the JVM alive. Closing the
        // socket in stopServer makes accept throw, which ends the loop.
        t.setDaemon(true);
        t.start();
        // Removes any helper left behind by another test before creating one bound to this root.
        WebUtilsCookieSet.remove();
        WebUtilsCookieSet.create(context, root);
    }

    @After
    public void stopServer() throws Exception {
        WebUtilsCookieSet.remove();
        socket.close();
    }

    private void login() throws Exception {
        // Reuses the Rec and await helpers of WebUtilsVer2Test, which pump the main looper until
        // the request completes or fails.
        WebUtilsVer2Test.Rec r = new WebUtilsVer2Test.Rec();
        new WebUtilsVer2(context).setReqeustUrlStr(root + "/member/login.php").enableProtocalCookie()
                .setOnCallBackReturnResult(r).request();
        assertTrue(WebUtilsVer2Test.await(r).completed);
    }

    @Test
    public void theServersCookieIsKeptForTheRootDomainSentNextTimeAndClearedBySyncOff() throws Exception {
        WebUtilsCookieSet.getInstance().cookieSyncON();
        login();
        assertEquals("sid=1", CookieManager.getInstance().getCookie(root));
        login();
        // sent back; the new sid=2 is not taken while one is kept
        assertEquals(Arrays.asList("", "sid=1"), cookiesSent);
        assertEquals("sid=1", CookieManager.getInstance().getCookie(root));

        WebUtilsCookieSet.getInstance().cookieSyncOFF();
        String left = CookieManager.getInstance().getCookie(root);
        assertTrue(left, left == null || left.isEmpty());
    }
}
