/*
 * Keeps one shared holder for a Context, a root-domain string and a WebView CookieManager
 * reference, and uses them to turn cookie syncing on, wipe stored cookies, and pause or resume
 * syncing. create() builds the holder once and getInstance() returns it. cookieSyncON() must run
 * before cookieSyncOFF(), because the CookieManager reference stays null until then and
 * cookieSyncOFF() skips all clearing without it.
 */
package com.altavo.utils.Library;

import android.content.Context;
import android.os.Build;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

public class WebUtilsCookieSet {
    private static WebUtilsCookieSet instance = null;

    /**
     * Later calls are ignored while an instance exists, so a new context or url only takes effect
     * after remove().
     */
    public static void create(Context context, String url) {
        if (instance == null) {
            instance = new WebUtilsCookieSet(context, url);
        }
    }

    public static WebUtilsCookieSet getInstance() {
        return instance;
    }

    /**
     * Only drops the static reference; stored cookies and the sync state are left as they are.
     */
    public static void remove() {
        if (instance != null) {
            instance = null;
        }
    }

    private Context context = null;
    private String rootDomain = "";
    private CookieManager cookieManager = null;

    public WebUtilsCookieSet(Context context, String ckmRootDomain) {
        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ Create ] ");

        this.context = context;

        setCookieManagerForRootDomain(ckmRootDomain);
    }

    /**
     * Forgets the domain and the manager reference without deleting any cookie. A later
     * cookieSyncOFF() then clears nothing until cookieSyncON() runs again.
     */
    public void clearCookie() {
        setCookieManagerForRootDomain("");
        setCookieManager(null);

        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ clear Cookie ] ");
    }


    public void cookieSyncOFF() {
        try {
            // With no manager set, this call throws NullPointerException, which is only printed.
            Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ Cookie Sync OFF ][ before Cookie ] " + cookieManager.getCookie(getCookieManagerForRootDomain()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (getCookieManager() != null) {

            // From Lollipop on, the asynchronous removeAllCookies and removeSessionCookies are
            // called as well. Their callbacks may run after this method has returned, so the
            // "after Cookie" log can still show cookies.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // CookieSyncManager.getInstance() throws IllegalStateException unless
                // createInstance() has run, which cookieSyncON() does.
                CookieSyncManager.getInstance().stopSync();
                getCookieManager().setAcceptCookie(true); // enable accept cookies
                getCookieManager().removeSessionCookie(); // remove old session cookies
                getCookieManager().removeExpiredCookie();
                getCookieManager().removeAllCookie();

                getCookieManager().removeAllCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ removeAllCookies ] " + value);
                    }
                });
                getCookieManager().removeSessionCookies(new ValueCallback<Boolean>() {
                    @Override
                    public void onReceiveValue(Boolean value) {
                        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ removeSessionCookies ] " + value);
                    }
                });

                CookieSyncManager.getInstance().sync();


            } else {
                CookieSyncManager.getInstance().stopSync();
                getCookieManager().setAcceptCookie(true); // enable accept cookies
                getCookieManager().removeSessionCookie(); // remove old session cookies
                getCookieManager().removeExpiredCookie();
                getCookieManager().removeAllCookie();


                CookieSyncManager.getInstance().sync();
            }
        }

        try {
            Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ Cookie Sync OFF ][ after Cookie ] " + cookieManager.getCookie(getCookieManagerForRootDomain()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ Cookie Sync OFF ] ");
    }

    public void cookieSyncON() {
        // createInstance() must come before the getInstance() call below. pause() and resume()
        // depend on the same order, and if it has not run they only print the exception.
        CookieSyncManager.createInstance(context);
        setCookieManager(CookieManager.getInstance());
        CookieSyncManager.getInstance().startSync();

        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ Cookie Sync ON ] ");
    }

    /**
     * <p>
     * CookieManager Controller
     */

    public CookieManager getCookieManager() {
        return cookieManager;
    }


    public String getCookieManagerForRootDomain() {
        return rootDomain;
    }

    public void pause() {
        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ pause ] ");

        try {
            CookieSyncManager.getInstance().stopSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        Log.d("[WebUtilsCookieSet]", "[ WebUtilsCookieSet ][ resume ] ");

        try {
            CookieSyncManager.getInstance().startSync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void setCookieManager(CookieManager ckm) {
        this.cookieManager = ckm;
    }

    public void setCookieManagerForRootDomain(String url) {
        rootDomain = url;
    }
}
