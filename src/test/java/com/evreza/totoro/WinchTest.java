/*
 * Robolectric tests that drive the app's winch calibration page against a local box server and
 * check what reaches the box. Before each test, a fresh box is started, the main activity
 * connects, the AI page opens and Wi-Fi is switched on. openChannel0 taps channel 0, checks the
 * launch intent and the single box loaded onto the calibration screen, and confirm saves and waits
 * for that screen to finish. Results are read back from the box's live settings and its recorded
 * requests. Other tests cover deleting a box in edit mode, leaving the page while a token request
 * hangs, and tapping the disabled channel.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.support.v7.widget.RecyclerView;

import app.ui.ids.ViewIds;
import box.BoxServer;

import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.view.DrawerView;
import com.github.belsavel.base.BaseFragment;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** AI page winch: boxes added, moved and deleted for one channel (box.json: channel 1 disabled). */
@RunWith(RobolectricTestRunner.class)
public class WinchTest {
    private BoxServer box;
    private MainActivity main;
    private BaseFragment page;
    private RecyclerView grid;

    @Before
    public void openWinchPage() throws Exception {
        box = BoxHost.start();
        main = HomeTest.connect().get();
        page = InCarTest.aiPage(main, 6);
        grid = page.getRootView().findViewById(ViewIds.rvList);
        BoxHost.wifi(true);
        // More than one cell must exist, because the tests tap cells 0 and 1 by child index.
        BoxHost.waitFor("grid", () -> grid.getChildCount() > 1);
    }

    /** Taps the channel's cell, again while it still has no camera (its address not yet come). */
    private void tap(int channel) {
        // The toast count is taken before the click. The retries end when the click raises no new
        // toast, or when the latest toast is anything other than 无摄像头.
        BoxHost.waitFor("channel " + channel, () -> {
            int toasts = ShadowToast.shownToastCount();
            grid.getChildAt(channel).performClick();
            return ShadowToast.shownToastCount() == toasts || !"无摄像头".equals(ShadowToast.getTextOfLatestToast());
        });
    }

    @After
    public void stopBox() {
        // Closes both HTTP servers of this test's box.
        box.stop();
    }

    /** Taps channel 0 and returns its calibration screen with the box's one saved box shown. */
    private CalibrateShowActivity openChannel0() {
        tap(0);
        Intent intent = InCarTest.started(main);
        // The intent for channel 0 must carry the same 6 that the page was opened with.
        assertEquals(6, intent.getIntExtra("calibrateIndex", 0));
        assertEquals("rtsp://127.0.0.1:554/winch/ch0", intent.getStringExtra("rtspUrl")); // GetWinchVideo {"CH":0}
        CalibrateShowActivity show = InCarTest.show(intent);
        DrawerView drawer = show.findViewById(R.id.drawerView);
        // The screen must load channel 0's one saved box from the box before the test edits
        // anything.
        BoxHost.waitFor("boxes", () -> drawer.getWinchCalibrateRects().size() == 1);
        // The request names the channel under Chanel, which is the key the box uses to file this
        // setting per channel.
        assertEquals("{\"Chanel\":0}", box.lastParams("GetWinchCalibrateParam"));
        return show;
    }

    private void confirm(CalibrateShowActivity show) {
        show.findViewById(R.id.btConfirm).performClick();
        // Saving counts as done once the activity finishes. The toast then names channel 1, even
        // though channel 0 was edited.
        BoxHost.waitFor("saved", show::isFinishing);
        assertEquals("通道1标定成功", ShadowToast.getTextOfLatestToast());
    }

    private JsonArray savedRects(String channel) {
        // Reads the stored GetWinchCalibrateParam entry for a channel key such as "0". The box
        // files each Set call under the request's Chanel value.
        return box.settings().getAsJsonObject("GetWinchCalibrateParam").getAsJsonObject(channel).getAsJsonArray("Rect");
    }

    @Test
    public void twoAddedBoxesReachTheBoxForThatChannel() {
        CalibrateShowActivity show = openChannel0();
        DrawerView drawer = show.findViewById(R.id.drawerView);
        // sx is view pixels per box unit, taken from the saved box whose X0 is about 1000. For
        // example, a left edge of 40 px gives sx 0.04, so a 100 px drag is 2500 box units.
        float sx = drawer.getWinchCalibrateRects().get(0).left / 1000;
        show.findViewById(R.id.tvAdd).performClick();
        RectF added = new RectF(drawer.getWinchCalibrateRects().get(1));
        // Dragging the added box 100 px right from its centre should raise its saved X0 by 100 /
        // sx.
        InCarTest.drag(drawer, added.centerX(), added.centerY(), added.centerX() + 100, added.centerY());
        show.findViewById(R.id.tvAdd).performClick();
        assertEquals(3, drawer.getWinchCalibrateRects().size());
        // Leaves add mode first. btConfirm is refused while an edit or add is open, as the
        // deletion test shows.
        show.findViewById(R.id.tvEditConfirm).performClick();
        confirm(show);

        JsonObject saved = box.settings().getAsJsonObject("GetWinchCalibrateParam").getAsJsonObject("0");
        assertEquals(10, saved.get("Duration").getAsInt());
        JsonArray rects = saved.getAsJsonArray("Rect");
        assertEquals(3, rects.size());
        assertEquals(1000, rects.get(0).getAsJsonObject().get("X0").getAsInt(), 2);
        assertEquals(4062 + 100 / sx, rects.get(1).getAsJsonObject().get("X0").getAsInt(), 15);
        // The second added box is not moved, so it keeps the start position, X0 4062 and Y1 6666,
        // that the dragged box also began at.
        assertEquals(4062, rects.get(2).getAsJsonObject().get("X0").getAsInt(), 2);
        assertEquals(6666, rects.get(2).getAsJsonObject().get("Y1").getAsInt(), 2);
        // Channel 1's list stays empty, so the save touched only channel 0.
        assertEquals(0, savedRects("1").size());
    }

    @Test
    public void boxDeletedInEditModeIsGoneFromTheBox() {
        CalibrateShowActivity show = openChannel0();
        DrawerView drawer = show.findViewById(R.id.drawerView);
        show.findViewById(R.id.tvEdit).performClick();
        RectF r = drawer.getWinchCalibrateRects().get(0);
        // A zero-length drag at the top-right corner acts as a tap there, which in edit mode
        // removes the box.
        InCarTest.drag(drawer, r.right, r.top, r.right, r.top);
        assertEquals(0, drawer.getWinchCalibrateRects().size());
        show.findViewById(R.id.btConfirm).performClick();
        // Confirming while edit mode is open only raises this toast and finishes nothing.
        assertEquals("请完成编辑或添加操作", ShadowToast.getTextOfLatestToast());
        show.findViewById(R.id.tvEditCancel).performClick();
        assertEquals(1, drawer.getWinchCalibrateRects().size());
        // Cancelling restores the deleted box, and no Set request has reached the box.
        assertNull(box.lastParams("SetWinchCalibrateParam"));

        show.findViewById(R.id.tvEdit).performClick();
        r = drawer.getWinchCalibrateRects().get(0);
        InCarTest.drag(drawer, r.right, r.top, r.right, r.top);
        // This time edit mode is confirmed before saving, so the empty list is what gets stored.
        show.findViewById(R.id.tvEditConfirm).performClick();
        confirm(show);
        assertEquals(0, savedRects("0").size());
    }

    @Test
    public void pageLeftWhileTokenPendingAsksNoChannels() throws InterruptedException {
        // Baseline: the grid has already asked the box for two channel videos.
        BoxHost.waitFor("two channels", () -> winchVideos() == 2);
        Thread.sleep(600); // past the 500 ms in which a second connect is ignored
        // BoxServer.handle is synchronized on the box instance, so holding this lock stalls every
        // reply until the block ends.
        synchronized (box) { // the box answers nothing meanwhile
            BoxHost.wifi(true); // the grid asks for a token again
            page.getParentFragment().getView().findViewById(ViewIds.tvRight).performClick(); // and is gone
            BoxHost.idle();
        }
        BoxHost.settle(1000);
        // The count is still two: leaving the page while the token request was unanswered led to
        // no further video requests once the box replied.
        assertEquals(2, winchVideos());
    }

    private long winchVideos() {
        // Element 0 of each recorded request is its path.
        return box.requests().stream().filter(r -> r[0].endsWith("GetWinchVideo")).count();
    }

    @Test
    public void disabledChannelToastsAndOpensNothing() {
        tap(1);
        assertEquals("该通道不支持卷扬标定，请确认是否需要标定！", ShadowToast.getTextOfLatestToast());
        // Drains every activity the main activity started and checks that none is the calibration
        // screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!i.getComponent().getClassName().equals(CalibrateShowActivity.class.getName()));
        }
    }
}
