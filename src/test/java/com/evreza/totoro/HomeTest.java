package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import com.evreza.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.network.NetworkConfig;
import box.BoxServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
    private BoxServer box;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
    }

    @After
    public void stopBox() {
        box.stop();
    }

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
        BoxHost.waitFor("home page", () -> shadowOf(home).getLastLoadedUrl() != null);
        return controller;
    }

    @Test
    public void connectsUploadsOnceAndShowsHomePage() {
        MainActivity main = connect().get();
        WebView home = main.findViewById(R.id.wbHome);
        assertEquals("http://127.0.0.1:80/html/home.html", shadowOf(home).getLastLoadedUrl());
        assertEquals("已连接", ((TextView) main.findViewById(R.id.tvClientState)).getText().toString());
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
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BoxHost.idle();
        assertFalse(dialog.isShowing());
        assertEquals(0, count(box, "DoLogin.cgi"));
    }

    @Test
    public void pauseAndResumeTwiceKeepsTheToken() {
        ActivityController<MainActivity> controller = connect();
        for (int i = 0; i < 2; i++) {
            controller.pause().stop().restart().start().resume();
        }
        assertFalse(NetworkConfig.getCachedToken().getToken().isEmpty());
        assertFalse(NetworkConfig.getToken().getToken().isEmpty());
    }
}
