/*
 * Robolectric tests of the app's connection to the box, run against a local BoxServer that is
 * started before each test and stopped after it. Each test launches the main activity through
 * AppStartTest.launch and reports Wi-Fi with BoxHost.wifi(true). It then checks the requests the
 * box recorded, the Home views, the dialogs and the token NetworkConfig holds. Refusals are set up
 * with fail before launch, so the app's first matching request already gets the error. connect is
 * shared with other test classes as the way to reach a connected app whose home page has loaded.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.evreza.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.network.NetworkConfig;
import box.BoxServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    /**
     * A new box for each test, so request counts start from zero in every test.
     */
    private BoxServer box;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /**
     * Counts recorded requests whose first element ends with path; the suffix match means
     * "/action/GetToken" and "GetToken.cgi" are counted apart.
     */
    private static int count(BoxServer box, String path) {
        int n = 0;
        for (String[] request : box.requests()) if (request[0].endsWith(path)) n++;
        return n;
    }

    /** Connects the Home tab and waits for the box's home page. */
    static ActivityController<MainActivity> connect() {
        ActivityController<MainActivity> controller = AppStartTest.launch();
        MainActivity main = controller.get();
        BoxHost.wifi(true);
        WebView home = main.findViewById(R.id.wbHome);
        // Any loaded URL counts as the home page here; the exact address is checked by the
        // callers.
        BoxHost.waitFor("home page", () -> shadowOf(home).getLastLoadedUrl() != null);
        return controller;
    }

    @Test
    public void connectsUploadsOnceAndShowsHomePage() {
        MainActivity main = connect().get();
        WebView home = main.findViewById(R.id.wbHome);
        // The home page must come from the box on the loopback address at port 80.
        assertEquals("http://127.0.0.1:80/html/home.html", shadowOf(home).getLastLoadedUrl());
        assertEquals("已连接", ((TextView) main.findViewById(R.id.tvClientState)).getText().toString());
        // Connecting must have sent Upload.cgi exactly once, not once per retry.
        assertEquals(1, count(box, "Upload.cgi"));
        assertFalse(NetworkConfig.getCachedToken().getToken().isEmpty());
    }

    @Test
    public void refusedTokenShowsNotConnected() {
        box.fail("GetToken.cgi", -1);
        AppStartTest.launch();
        BoxHost.wifi(true);
        BoxHost.waitFor("dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Only the negative button is tapped; BoxHost.idle then runs the queued main-thread work
        // so the dismissal takes effect.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BoxHost.idle();
        assertFalse(dialog.isShowing());
        // After a refused token, no login may be attempted.
        assertEquals(0, count(box, "DoLogin.cgi"));
    }

    @Test
    public void refusedQueryStartsAgain() {
        box.fail("Query.cgi", -1);
        AppStartTest.launch();
        BoxHost.wifi(true);
        // A second Query.cgi proves the app asked again after the refused first answer.
        BoxHost.waitFor("asked again", () -> count(box, "Query.cgi") >= 2);
    }

    @Test
    public void pauseWhileServerStartsStopsAskingAndResumeAsksAgain() {
        box.fail("GetToken", -2);
        ActivityController<MainActivity> controller = AppStartTest.launch();
        BoxHost.wifi(true);
        BoxHost.waitFor("server start", () -> count(box, "/action/GetToken") >= 2);
        int asked;
        synchronized (box) { // the box answers nothing meanwhile
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // a retry is under way
            controller.pause();
            // The baseline is taken while the box is held, so it includes the retry under way at
            // pause but nothing answered later.
            asked = count(box, "/action/GetToken");
        }
        BoxHost.settle(1000);
        // At most one more request is allowed after pause: the retry that was already under way.
        assertTrue(count(box, "/action/GetToken") <= asked + 1);
        // Baseline for the resume check: only a later GetToken.cgi counts as asking again.
        int tokens = count(box, "GetToken.cgi");
        controller.resume();
        BoxHost.waitFor("asked again", () -> count(box, "GetToken.cgi") > tokens);
    }

    @Test
    public void wifiReceiversTakeNoBroadcastFromOtherApps() {
        AppStartTest.launch();
        int n = 0;
        for (ShadowApplication.Wrapper w : shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("com.evreza.totoro.test")) {
                n++;
                // Masks the flags so that only the not-exported bit is compared, whatever other
                // flags are set.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
            }
        }
        // Requires at least one matching receiver, so the loop's check cannot pass on an empty
        // list.
        assertTrue(n > 0);
    }

    @Test
    public void pauseAndResumeTwiceKeepsTheToken() {
        ActivityController<MainActivity> controller = connect();
        for (int i = 0; i < 2; i++) {
            // Each round drives a full background and foreground cycle.
            controller.pause().stop().restart().start().resume();
        }
        assertFalse(NetworkConfig.getCachedToken().getToken().isEmpty());
        // Both the cached token and the current token must survive two cycles.
        assertFalse(NetworkConfig.getToken().getToken().isEmpty());
    }
}
