/*
 * Tests the BSD page of the AI section against a box started for each test. openBsdPage starts the
 * box, connects the main screen and opens AI page 2. start taps a position tile and then the start
 * button, and waits until the calibration screen's drawer holds lines. leave presses confirm or
 * cancel, passes the screen's result to the main activity by hand, and returns the child page then
 * shown. The tests then check what the box stored through settings(), lastParams() and requests().
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PointF;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import app.bsd.calibrate.BsdCalibrateFragment;
import app.bsd.calibrate.BsdConfigFragment;
import app.bsd.calibrate.CalibrateFragment;
import app.ui.ids.ViewIds;
import box.BoxServer;

import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.view.DrawerView;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** AI page BSD: a position's region and line calibrated, then its parameters saved. */
@RunWith(RobolectricTestRunner.class)
public class BsdTest {
    private BoxServer box;
    private MainActivity main;
    /**
     * The BSD page; its child fragment manager holds the calibrate and config pages that shown()
     * picks from.
     */
    private BsdCalibrateFragment bsd;

    @Before
    public void openBsdPage() throws Exception {
        box = BoxHost.start();
        main = HomeTest.connect().get();
        // Index 2 among the AI pages is the BSD page, as the cast asserts.
        bsd = (BsdCalibrateFragment) InCarTest.aiPage(main, 2);
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** The page shown in the BSD page's child area. */
    private Fragment shown() {
        // The first fragment that is not hidden counts as shown, so the page must hide the other
        // children rather than remove them; null when all are hidden.
        for (Fragment f : bsd.getChildFragmentManager().getFragments()) {
            if (!f.isHidden()) return f;
        }
        return null;
    }

    /** Taps a position's tile and then its start button; returns the calibration screen, loaded. */
    private CalibrateShowActivity start(int tile) {
        bsd.getRootView().findViewById(tile).performClick();
        BoxHost.idle();
        // After a tile tap the tile list is gone and the position's calibrate page is the visible
        // child.
        assertEquals(View.GONE, bsd.getRootView().findViewById(ViewIds.llBsdMain).getVisibility());
        ((CalibrateFragment) shown()).getRootView().findViewById(ViewIds.btStartSet).performClick();
        // The activity the main screen started is built into a live calibration screen by
        // InCarTest's helpers.
        CalibrateShowActivity show = InCarTest.show(InCarTest.started(main));
        DrawerView drawer = show.findViewById(R.id.drawerView);
        // Waits until the drawer holds any forward line point or warning line point, which marks
        // the box's calibration data as loaded.
        BoxHost.waitFor("lines", () -> drawer.getForwardBsdLine().length + drawer.getWarnLinePoints().length > 0);
        return show;
    }

    /** Leaves the calibration screen with the button, hands its result back, and returns the page then shown. */
    private Fragment leave(CalibrateShowActivity show, int button) {
        show.findViewById(button).performClick();
        BoxHost.waitFor("calibration screen closed", show::isFinishing);
        // The two activities are built separately, so the result code is handed to the main screen
        // by hand, with the screen's own intent as the request.
        shadowOf(main).receiveResult(show.getIntent(), shadowOf(show).getResultCode(), null);
        BoxHost.idle();
        return shown();
    }

    private static String text(Fragment page, int id) {
        return ((TextView) ((BsdConfigFragment) page).getRootView().findViewById(id)).getText().toString();
    }

    private static int at(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    @Test
    public void forwardRegionLineAndWarningSpeedReachTheBox() {
        CalibrateShowActivity show = start(ViewIds.rlForwardBsdCalibrate);
        // The forward position is passed to the screen as calibration index 5.
        assertEquals(5, show.getIntent().getIntExtra("calibrateIndex", 0));
        assertEquals("{\"Stream\":0}", box.lastParams("GetFBSDVideo"));
        DrawerView drawer = show.findViewById(R.id.drawerView);
        // Scale from box units to view pixels, taking the drawer's right-top corner as box point
        // (8000, 2000); for example a corner at (800, 200) gives sx = sy = 0.1, so a 30-pixel drag
        // is 300 box units.
        float sx = drawer.getRightTopPoint().x / 8000, sy = drawer.getRightTopPoint().y / 2000;
        PointF lt = new PointF(drawer.getLeftTopPoint().x, drawer.getLeftTopPoint().y);
        InCarTest.drag(drawer, lt.x, lt.y, lt.x + 30, lt.y + 20);
        PointF[] line = drawer.getForwardBsdLine();
        float mid = (line[0].x + line[1].x) / 2, y = line[0].y;
        // Drags the line's midpoint 30 pixels up; the line stays horizontal, so both its points
        // keep the same y.
        InCarTest.drag(drawer, mid, y, mid, y - 30);
        BsdConfigFragment page = (BsdConfigFragment) leave(show, R.id.btConfirm);

        JsonObject region = box.settings().getAsJsonObject("GetFBSDRegion").getAsJsonArray("Rect").get(0).getAsJsonObject();
        // With sx = 0.1, X0 must be 2000 + 300 = 2300 within 15 box units, a tolerance that
        // absorbs pixel rounding in the drag.
        assertEquals(2000 + 30 / sx, at(region, "X0"), 15);
        assertEquals(2000 + 20 / sy, at(region, "Y0"), 25);
        // The right edge was not dragged, so it stays at 8000.
        assertEquals(8000, at(region, "X01"));
        JsonObject line1 = box.settings().getAsJsonObject("GetFBSDCalibration").getAsJsonArray("Line1").get(0).getAsJsonObject();
        JsonObject line2 = box.settings().getAsJsonObject("GetFBSDCalibration").getAsJsonArray("Line1").get(1).getAsJsonObject();
        // The line starts at box y 6000 and moves up by 30/sy, for example 6000 − 300 = 5700 when
        // sy = 0.1.
        assertEquals(6000 - 30 / sy, at(line1, "Y"), 25);
        assertEquals(at(line1, "Y"), at(line2, "Y"));
        // The line's end points lie beyond the region's x range of 2000 to 8000 on both sides.
        assertTrue(at(line1, "X") < 2000 && at(line2, "X") > 8000);

        // The config page loads its parameters from the box after the calibration is saved; this
        // waits until a maximum warning speed of 100 is shown.
        BoxHost.waitFor("parameters", () -> text(page, ViewIds.tvMaxWarningSpeed).equals("100"));
        assertEquals("720P", text(page, ViewIds.tvCameraResolution));
        page.getRootView().findViewById(ViewIds.tvMaxWarningSpeed).performClick();
        // Chooses 80 on the wheel that the tap opened.
        InCarTest.pick("80");
        page.getRootView().findViewById(ViewIds.btConfirm).performClick();
        BoxHost.waitFor("tiles", () -> bsd.getRootView().findViewById(ViewIds.llBsdMain).getVisibility() == View.VISIBLE);
        assertEquals("前向BSD已经标定成功", ShadowToast.getTextOfLatestToast());
        JsonObject setting = box.settings().getAsJsonObject("GetFBSDSetting");
        assertEquals(80, at(setting, "MaxWarningSpeed"));
        // Only the maximum was changed, so the minimum keeps its 20.
        assertEquals(20, at(setting, "MinWarningSpeed"));
    }

    @Test
    public void rightBackRefusesStartSpeedAboveMinimumWarningSpeed() {
        CalibrateShowActivity show = start(ViewIds.rlRightBackBsdCalibrate);
        // The right-back screen draws six warning line points.
        assertEquals(6, ((DrawerView) show.findViewById(R.id.drawerView)).getWarnLinePoints().length);
        BsdConfigFragment page = (BsdConfigFragment) leave(show, R.id.btConfirm);
        // The box's start speed is 10, so picking 5 as the minimum warning speed breaks the rule
        // that the start speed must not exceed it.
        BoxHost.waitFor("parameters", () -> text(page, ViewIds.tvBsdStartSpeed).equals("10"));
        page.getRootView().findViewById(ViewIds.tvMinWarningSpeed).performClick();
        InCarTest.pick("5");
        page.getRootView().findViewById(ViewIds.btConfirm).performClick();
        BoxHost.idle();
        assertEquals("BSD算法启动车速必须小于等于最低预警车速", ShadowToast.getTextOfLatestToast());
        // A refused save sends no SetBSDSetting request and leaves the config page shown.
        assertNull(box.lastParams("SetBSDSetting"));
        assertSame(page, shown());

        page.getRootView().findViewById(ViewIds.tvMinWarningSpeed).performClick();
        // A minimum of 10 equals the start speed, which the rule allows.
        InCarTest.pick("10");
        page.getRootView().findViewById(ViewIds.btConfirm).performClick();
        BoxHost.waitFor("tiles", () -> bsd.getRootView().findViewById(ViewIds.llBsdMain).getVisibility() == View.VISIBLE);
        assertEquals(10, at(box.settings().getAsJsonObject("GetBSDSetting"), "MinWarningSpeed"));
        assertEquals("右后BSD已经标定成功！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void leftForwardTileUsesItsOwnEndpointsAndCancelSavesNothing() {
        // Requests logged before this test's actions are skipped, so only the BSD calls made here
        // are compared.
        int before = box.requests().size();
        CalibrateShowActivity show = start(ViewIds.rlLeftForwardBsdCalibrate);
        Fragment calibrate = shown();
        // Cancel leaves the calibrate page shown rather than the config page, and the screen's
        // result code is -1.
        assertSame(calibrate, leave(show, R.id.btCancel));
        assertEquals(-1, shadowOf(show).getResultCode());
        show = start(ViewIds.rlLeftForwardBsdCalibrate);
        BsdConfigFragment page = (BsdConfigFragment) leave(show, R.id.btConfirm);
        BoxHost.waitFor("parameters", () -> text(page, ViewIds.tvMaxWarningSpeed).equals("100"));
        assertEquals(main.getString(R.string.left_forward_bsd_params_title), text(page, ViewIds.tvTitle));
        List<String> names = new ArrayList<>();
        // r[0] is the request path; only its last segment is kept, and only names containing BSD
        // are listed.
        for (String[] r : box.requests().subList(before, box.requests().size())) {
            String name = r[0].substring(r[0].lastIndexOf('/') + 1);
            if (name.contains("BSD")) names.add(name);
        }
        // The two starts each load the left-forward video, region and calibration; only the
        // confirm then saves region and calibration and fetches the settings. Every name carries
        // LBSD, which shows the tile uses its own endpoints.
        assertEquals(List.of("GetLBSDVideo", "GetLBSDRegion", "GetLBSDCalibration", "GetLBSDVideo", "GetLBSDRegion",
                "GetLBSDCalibration", "SetLBSDRegion", "SetLBSDCalibration", "GetLBSDSetting"), names);
    }
}
