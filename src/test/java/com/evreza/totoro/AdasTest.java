/*
 * Robolectric tests that run against a local BoxServer started before each test and stopped after
 * it, with MainActivity connected and the AI page opened. They drive the ADAS install form, the
 * view-check activity it opens, and the alarm page. They check the toasts shown, the JSON the box
 * received for each command, and the settings the box stores afterwards. Helpers always look views
 * up inside the currently visible child page, so lookups follow page switches.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.view.DrawerView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import box.BoxServer;
import kotlin.Pair;

/** AI page ADAS: install parameters, the view check with distance lines, alarm settings. */
@RunWith(RobolectricTestRunner.class)
public class AdasTest {
    /**
     * A fresh box per test, so every test starts from the box's own default settings.
     */
    private BoxServer box;
    private MainActivity main;
    private View page;

    @Before
    public void openAdasPage() throws Exception {
        box = BoxHost.start();
        main = HomeTest.connect().get();
        // The AI page opened at index 3, the same index the view-check intent later carries as
        // calibrateIndex.
        page = InCarTest.aiPage(main, 3).getRootView();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** The view of the page shown in flChild (the other child page is hidden). */
    private View child() {
        // flChild holds the child pages; only the visible one is searched.
        ViewGroup fl = page.findViewById(R.id.flChild);
        for (int i = 0; i < fl.getChildCount(); i++) {
            if (fl.getChildAt(i).getVisibility() == View.VISIBLE) return fl.getChildAt(i);
        }
        return null;
    }

    /**
     * Looks up inside the visible child on every call, so a reference taken before a page switch
     * is not reused.
     */
    private <T extends View> T view(int id) {
        return child().findViewById(id);
    }

    private View section(int id) {
        return child().findViewById(id);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void openInstall() {
        Button start = page.findViewById(R.id.btStartSet);
        assertEquals("标定设置", start.getText().toString());
        start.performClick();
        // A height of 1500 is the box's stored value, so seeing it shows the form has loaded from
        // the box.
        BoxHost.waitFor("install page", () -> child() != null && child().findViewById(R.id.etInstallHeight) != null
                && "1500".equals(text(child(), R.id.etInstallHeight)));
    }

    private JsonObject sent(String name) {
        // Parses the last parameters the box received for that command.
        return JsonParser.parseString(box.lastParams(name)).getAsJsonObject();
    }

    private void waitForAlarmPage() {
        // The speed seek bar marks the alarm page; after idling, the hint must be hidden.
        BoxHost.waitFor("alarm page", () -> child() != null && child().findViewById(R.id.seek_car_speed) != null);
        BoxHost.idle();
        assertEquals(View.GONE, page.findViewById(R.id.llHint).getVisibility());
    }

    @Test
    public void pageLeftWhileSavePendingOpensNothing() {
        openInstall();
        // While the test holds the box's lock, the save gets no answer; the AI page is left before
        // the reply can arrive.
        synchronized (box) { // the box answers nothing meanwhile
            view(R.id.btSave).performClick();
            BoxHost.idle();
            InCarTest.leaveAi(main);
        }
        // Waiting until the stream was requested and then settling shows the pending save finished
        // without starting an activity.
        BoxHost.waitFor("stream asked", () -> box.lastParams("GetADASVideo") != null);
        BoxHost.settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void installSavedViewCheckedThenAlarmPageShowsBoxValues() {
        openInstall();
        // Default distances and distance switches as the box stores them.
        assertEquals("1000", text(child(), R.id.etLeftDistance));
        assertEquals("900", text(child(), R.id.etRightDistance));
        assertTrue(((CompoundButton) view(R.id.switchCloseDistance)).isChecked());
        assertFalse(((CompoundButton) view(R.id.switchLongDistance)).isChecked());
        ((EditText) view(R.id.etInstallHeight)).setText("1600");
        view(R.id.btSave).performClick();
        BoxHost.waitFor("view check", () -> shadowOf(main).peekNextStartedActivity() != null);
        // Compared as an exact string, so both the key order and the integer forms matter.
        assertEquals("{\"Height\":1600,\"MarginRight\":900,\"MarginLeft\":1000,\"CalibrateMode\":1}", box.lastParams("SetADASSetting"));
        // The box stored the new height.
        assertEquals(1600, box.settings().getAsJsonObject("GetADASSetting").get("Height").getAsInt());
        assertEquals("{\"Stream\":0}", box.lastParams("GetADASVideo"));

        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("calibrateIndex", -1));
        assertEquals("rtsp://127.0.0.1:554/adas", intent.getStringExtra("rtspUrl"));
        ActivityController<CalibrateShowActivity> show = Robolectric.buildActivity(CalibrateShowActivity.class, intent).setup();
        show.windowFocusChanged(true);
        CalibrateShowActivity activity = show.get();
        BoxHost.waitFor("distance lines", () -> "10米-红".equals(text(activity.getWindow().getDecorView(), R.id.tvAdasHint1)));
        View screen = activity.getWindow().getDecorView();
        assertEquals("20米-黄", text(screen, R.id.tvAdasHint2));
        assertEquals("30米-蓝", text(screen, R.id.tvAdasHint3));
        assertEquals("50米-白", text(screen, R.id.tvAdasHint4));
        DrawerView drawer = activity.findViewById(R.id.drawerView);
        assertTrue(drawer.getDrawAdas() && drawer.getDrawAdasDistance());
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getSize(size);
        Pair<String, Float>[] lines = drawer.getAdasDistanceInfo();
        // Line heights are fractions of the screen height: on an 800-px screen the far line lies
        // at 416 and the near one at 640, within half a pixel.
        assertEquals(size.y * 0.52f, lines[0].getSecond(), 0.5f);   // far (50 m) first
        assertEquals(size.y * 0.8f, lines[3].getSecond(), 0.5f);    // near (10 m) last
        activity.findViewById(R.id.btConfirm).performClick();
        // Confirm returns result code 3, which is passed back to main to open the alarm page.
        assertEquals(3, shadowOf(activity).getResultCode());
        shadowOf(main).receiveResult(intent, 3, null);

        waitForAlarmPage();
        // Each alarm control shows the value the box holds.
        assertEquals(30, ((SeekBar) view(R.id.seek_car_speed)).getProgress());
        View lane = section(R.id.layout_lane_deviate);
        assertEquals("400", text(lane, R.id.et_lane_deviate_distance));
        assertEquals("中", text(lane, R.id.tv_choose_lane_deviate_frequency));
        assertEquals(60, ((SeekBar) lane.findViewById(R.id.seek_speed)).getProgress());
        assertEquals("2.0s", text(section(R.id.layout_car_distance), R.id.tv_choose_time));
        View people = section(R.id.layout_people_collision_warning);
        assertFalse(((CompoundButton) people.findViewById(R.id.sb_warning_status)).isChecked());
        assertEquals(View.GONE, people.findViewById(R.id.cl_warning_info_content).getVisibility());
        assertEquals("3次  60S", text(section(R.id.layout_change_channel), R.id.tv_change_channel_num));
    }

    @Test
    public void installChecksRangesAndSendsNothing() {
        openInstall();
        ((EditText) view(R.id.etInstallHeight)).setText("3001");
        view(R.id.btSave).performClick();
        assertEquals("请输入0~3000之间的数值", ShadowToast.getTextOfLatestToast());
        ((EditText) view(R.id.etInstallHeight)).setText("1500");
        ((EditText) view(R.id.etRightDistance)).setText("300");
        view(R.id.btSave).performClick();
        assertEquals("左右距离相差不得超过600", ShadowToast.getTextOfLatestToast());
        // Neither rejected save sent anything or opened the view check, and cancel brings the hint
        // back.
        assertNull(box.lastParams("SetADASSetting"));
        assertNull(shadowOf(main).getNextStartedActivity());
        view(R.id.btCancel).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llHint).getVisibility());
    }

    @Test
    public void alarmSectionChangedReachesBox() {
        page.findViewById(R.id.btADASSet).performClick();
        waitForAlarmPage();
        View lane = section(R.id.layout_lane_deviate);
        ((EditText) lane.findViewById(R.id.et_lane_deviate_distance)).setText("50");
        view(R.id.btSave).performClick();
        assertEquals("请输入正确的车道偏移报警距离(100 ~ 1000)", ShadowToast.getTextOfLatestToast());
        ((EditText) lane.findViewById(R.id.et_lane_deviate_distance)).setText("400");

        section(R.id.layout_people_collision_warning).findViewById(R.id.sb_warning_status).performClick();
        section(R.id.layout_car_distance).findViewById(R.id.tv_choose_time).performClick();
        // Picking wheel index 5 shows 3.5s, which is sent as HmwHt 35, ten times the shown
        // seconds.
        DsmTest.pick(5);
        assertEquals("3.5s", text(section(R.id.layout_car_distance), R.id.tv_choose_time));
        view(R.id.btSave).performClick();
        BoxHost.waitFor("saved", () -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject sent = sent("SetADASAlarmParam");
        assertTrue(sent.get("PcwEnable").getAsBoolean());
        assertEquals(35f, sent.get("HmwHt").getAsFloat(), 0.01f);
        // the rest as the box had it
        assertEquals(400, sent.get("LdwThreshold").getAsInt());
        assertEquals(3, sent.get("LcAlarmCount").getAsInt());
        assertEquals(20f, sent.get("PcwTtc").getAsFloat(), 0.01f);
        // The whole sent object equals what the box now stores.
        assertEquals(sent, box.settings().get("GetADASAlarmParam"));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llHint).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.flChild).getVisibility());

        // opened again, the page shows what the box holds now
        box.settings().getAsJsonObject("GetADASAlarmParam").addProperty("LdwThreshold", 800);
        page.findViewById(R.id.btADASSet).performClick();
        waitForAlarmPage();
        BoxHost.waitFor("new values", () -> "800".equals(text(section(R.id.layout_lane_deviate), R.id.et_lane_deviate_distance)));
        assertEquals("低", text(section(R.id.layout_lane_deviate), R.id.tv_choose_lane_deviate_frequency));
        assertEquals("3.5s", text(section(R.id.layout_car_distance), R.id.tv_choose_time));
    }
}
