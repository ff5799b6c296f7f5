/*
 * Boots the app under Robolectric and prints each step as it goes. A local ClubServer is started
 * from a CSV file, and IntroActivity's permission request is answered from the permissions it last
 * asked for. The activity it then starts is built as MainActivity, and its web view's URL and user
 * agent are printed. The server is stopped in finally even when a step throws.
 */
package com.service.sealove.app.woorifisingclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.webkit.WebView;

import com.service.sealove.app.woorifisingclub.activity.IntroActivity;
import com.service.sealove.app.woorifisingclub.activity.MainActivity;
import com.service.sealove.app.woorifisingclub.utils.Global;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.TimeUnit;

import clubserver.ClubServer;

/**
 * Starts the app in its host here, Robolectric (not a test: the default test run skips it).
 * mvn test -Dtest=LaunchRunner
 * The club server stand-in runs on 127.0.0.1 and Global.URL_ROOT points at it; IntroActivity is
 * launched as the launcher does, the splash ends, the permissions are granted, and each screen
 * reached and the page MainActivity loads are printed.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchRunner {
    @Test
    public void run() throws Exception {
        // The CSV path resolves against the working directory, so the runner must start from the
        // project root.
        ClubServer server = ClubServer.start(new File("stubs/server/categories.csv"));
        // Global.URL_ROOT is static, so assigning it before any activity is built makes every URL
        // the app builds from it point at the local server.
        Global.URL_ROOT = server.url();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setClass(RuntimeEnvironment.getApplication(), IntroActivity.class);
            IntroActivity intro = Robolectric.buildActivity(IntroActivity.class, launcher).setup().get();
            System.out.println("[app] screen: IntroActivity (splash)");
            // Ten seconds of main looper time lets the splash's delayed steps run, including the
            // permission request read below.
            shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.SECONDS);

            String[] asked = shadowOf(intro).getLastRequestedPermission().requestedPermissions;
            System.out.println("[app] permissions asked: " + String.join(", ", asked));
            // One PERMISSION_GRANTED per name, matching asked in both length and order.
            int[] granted = new int[asked.length];
            java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Granting in the shadow application first makes any later permission check agree with
            // the result delivered next.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
            intro.onRequestPermissionsResult(shadowOf(intro).getLastRequestedPermission().requestCode, asked, granted);
            System.out.println("[app] permissions granted");

            Intent next = shadowOf(intro).getNextStartedActivity();
            System.out.println("[app] screen: " + next.getComponent().getShortClassName());
            // MainActivity is built from the very intent IntroActivity started, so any extras on
            // that intent reach it.
            Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            WebView web = (WebView) main.findViewById(R.id.main_xml_web_body);
            System.out.println("[app] page: " + shadowOf(web).getLastLoadedUrl());
            System.out.println("[app] user agent: " + web.getSettings().getUserAgentString());
        } finally {
            server.stop();
        }
    }
}
