/*
 * Tests the Config tab of the main screen against a fresh box for each test. tapConfig selects tab
 * 1 and finds its ConfigFragment, whose own pager holds web settings pages, or seven AI pages
 * after the right-hand toggle. page() reaches a page's WebView through the pager's adapter. The
 * tests drive the phone's Wi-Fi and the box's token and restart answers, then check the requests
 * the box logged, the URL each WebView last loaded, and the latest dialog or toast.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.evreza.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.bsd.calibrate.ConfigFragment;
import app.ui.ids.ViewIds;
import box.BoxServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    private BoxServer box;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** Taps the Config tab of the main screen and returns its fragment. */
    private static ConfigFragment tapConfig(MainActivity main) {
        ((TabLayout) main.findCachedViewById(ViewIds.tabLayout)).getTabAt(1).select();
        BoxHost.idle();
        // Selecting tab 1 must also move the main pager, which ties the tab bar to the pager.
        assertEquals(1, ((ViewPager) main.findCachedViewById(ViewIds.viewPager)).getCurrentItem());
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigFragment) return (ConfigFragment) f;
        }
        throw new AssertionError("no Config tab");
    }

    private static ViewPager pager(ConfigFragment config) {
        return config.getView().findViewById(ViewIds.viewPager);
    }

    private static WebView page(ConfigFragment config, int i) {
        // Goes through the adapter's getItem and needs the returned fragment to already have a
        // view, so getItem must hand back the pager's existing page; shown() asserts that each
        // such page is added.
        Fragment f = ((FragmentStatePagerAdapter) pager(config).getAdapter()).getItem(i);
        return f.getView().findViewById(ViewIds.webView);
    }

    private int count(String path) {
        int n = 0;
        // Matches on the path suffix, so callers can pass either /action/GetToken or a bare name
        // such as SetPowerReset.
        for (String[] request : box.requests()) if (request[0].endsWith(path)) n++;
        return n;
    }

    @Test
    public void settingsPageLoadsOnceTokenExists() {
        // No Wi-Fi broadcast has been sent yet, so for a whole second the page must stay hidden,
        // load nothing and ask for no token.
        MainActivity main = AppStartTest.launch().get();
        ConfigFragment config = tapConfig(main);
        WebView base = page(config, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, base.getVisibility());
        assertNull(shadowOf(base).getLastLoadedUrl());
        assertEquals(0, count("/action/GetToken"));
        BoxHost.wifi(true);
        BoxHost.waitFor("settings page", () -> shadowOf(base).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:80/html/baseSetting.html", shadowOf(base).getLastLoadedUrl());
        assertEquals(View.VISIBLE, base.getVisibility());
        assertEquals("基础设置", ((TabLayout) config.getView().findViewById(ViewIds.tabLayout)).getTabAt(0).getText().toString());
    }

    /** The pages shown in the Config tab's pager, in their order. */
    private static String shown(ConfigFragment config) {
        StringBuilder s = new StringBuilder();
        ViewPager pager = pager(config);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            Fragment f = ((FragmentStatePagerAdapter) pager.getAdapter()).getItem(i);
            // Every page must be added, and its view must be a direct child of the pager.
            assertTrue(f.isAdded() && f.getView().getParent() == pager);
            s.append(f.getClass().getSimpleName()).append(' ');
        }
        int added = 0;
        // Null entries are skipped; the count of added child fragments must equal the adapter's
        // count, so a toggle must remove the pages of the previous set.
        for (Fragment f : config.getChildFragmentManager().getFragments()) if (f != null && f.isAdded()) added++;
        assertEquals(pager.getAdapter().getCount(), added);
        return s.toString().trim();
    }

    @Test
    public void toggleShowsSevenAiPagesAndBack() {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        TextView right = config.getView().findViewById(ViewIds.tvRight);
        TextView left = config.getView().findViewById(ViewIds.tvLeft);
        TabLayout tabs = config.getView().findViewById(ViewIds.tabLayout);
        right.performClick();
        BoxHost.idle();
        assertEquals("AI", left.getText().toString());
        assertEquals("录像机", right.getText().toString());
        // The AI set has seven tabs, and the page classes below must appear in this fixed order.
        assertEquals(7, tabs.getTabCount());
        assertEquals("车内检测", tabs.getTabAt(5).getText().toString());
        assertEquals("CalibrateFragment CalibrateFragment BsdCalibrateFragment CalibrateFragment Calibrate360Fragment CalibrateFragment VideoPreviewFragment", shown(config));
        right.performClick();
        BoxHost.idle();
        assertEquals("录像机", left.getText().toString());
        assertEquals("AI", right.getText().toString());
        assertEquals(5, tabs.getTabCount());
        assertEquals("基础设置", tabs.getTabAt(0).getText().toString());
        // Toggling back rebuilds five web pages, and the first one loads the base settings page
        // again.
        assertEquals("WebFragment WebFragment WebFragment WebFragment WebFragment", shown(config));
        WebView base = page(config, 0);
        BoxHost.waitFor("settings page", () -> shadowOf(base).getLastLoadedUrl() != null);
        assertEquals("http://127.0.0.1:80/html/baseSetting.html", shadowOf(base).getLastLoadedUrl());
    }

    @Test
    public void pageTornDownWhileTokenPendingLoadsNothing() {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        TextView right = config.getView().findViewById(ViewIds.tvRight);
        right.performClick();
        BoxHost.idle();
        WebView base;
        // While this block holds the lock the new pages are created and then torn down, so any
        // token answer arrives only after they are gone.
        synchronized (box) { // the box answers nothing meanwhile
            right.performClick(); // new settings pages ask for a token
            BoxHost.idle();
            base = page(config, 0);
            right.performClick(); // and are gone before the answer
            BoxHost.idle();
        }
        // Runs the looper for a second so a late answer can arrive; the torn-down page must still
        // have loaded no URL.
        BoxHost.settle(1000);
        assertNull(shadowOf(base).getLastLoadedUrl());
    }

    private AlertDialog askRestart(ConfigFragment config) {
        config.getView().findViewById(ViewIds.restart).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("你真的要重启设备？", shadowOf(dialog).getTitle().toString());
        return dialog;
    }

    @Test
    public void restartConfirmedSendsPowerReset() {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        // The negative button closes the dialog without a request; only the positive button sends
        // SetPowerReset.
        askRestart(config).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        BoxHost.idle();
        assertEquals(0, count("SetPowerReset"));
        askRestart(config).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxHost.waitFor("restart answer", () -> "终端正在重启，请稍后".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("{\"PowerReset\":1}", box.lastParams("SetPowerReset"));
    }

    @Test
    public void refusedRestartShowsCodeAndMessage() {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        // The box now answers SetPowerReset with code 3, and the toast must show that code
        // together with the box's message.
        box.fail("SetPowerReset", 3);
        askRestart(config).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        BoxHost.waitFor("restart answer", () -> "resCode = 3 resMsg = refused".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The app's Wi-Fi broadcast again, past the 500 ms in which a second connect is ignored. */
    private static void wifiLater(boolean connected) throws InterruptedException {
        // 600 ms clears the 500 ms window with 100 ms to spare.
        Thread.sleep(600);
        BoxHost.wifi(connected);
    }

    @Test
    public void wifiLossHidesPageAndReconnectReloadsIt() throws Exception {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        WebView base = page(config, 0);
        BoxHost.waitFor("settings page", () -> base.getVisibility() == View.VISIBLE);
        BoxHost.wifi(false);
        // Losing Wi-Fi hides the page at once, after the single looper idle that wifi() runs.
        assertEquals(View.GONE, base.getVisibility());
        wifiLater(true);
        BoxHost.waitFor("page again", () -> base.getVisibility() == View.VISIBLE);
        assertEquals("http://127.0.0.1:80/html/baseSetting.html", shadowOf(base).getLastLoadedUrl());
    }

    @Test
    public void refusedTokenKeepsPageHidden() throws Exception {
        ConfigFragment config = tapConfig(HomeTest.connect().get());
        WebView base = page(config, 0);
        BoxHost.waitFor("settings page", () -> base.getVisibility() == View.VISIBLE);
        // From here on GetToken fails with code -1, so the reconnect asks again and the page must
        // end up hidden.
        box.fail("GetToken", -1);
        wifiLater(true);
        // The request count before the reconnect, so the wait passes only after a new token
        // request has been sent.
        int asked = count("/action/GetToken");
        BoxHost.waitFor("page hidden", () -> base.getVisibility() == View.GONE && count("/action/GetToken") > asked);
    }
}
