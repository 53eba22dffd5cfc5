/*
 * Robolectric tests of the AI in-car page against a local box, plus static helpers that other AI
 * page tests reuse. A test connects, opens AI tab 5 with aiPage, waits for the video, and presses
 * start. started then catches the calibration intent and show builds that screen. drag moves a
 * line and confirm saves it to the box. The result is handed back to the main activity, and the
 * alarm time is chosen with pick, which finds its views with find. Every step that changes
 * fragments or dialogs is followed by BoxHost.idle, so that the next lookup sees the new views.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import app.bsd.calibrate.ConfigFragment;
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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

/** AI page in-car: the two lines dragged on the calibration screen, then the alarm time; helpers for the AI pages. */
@RunWith(RobolectricTestRunner.class)
public class InCarTest {
    /**
     * Started anew for each test; its settings are changed before the app connects.
     */
    private BoxServer box;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
        // Setting 7 lets the tests tell a value read from the box apart from the page's default.
        box.settings().getAsJsonObject("GetDIVParam").addProperty("Duration", 7); // the page starts at 5
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** Config tab, its "AI" label, then the AI tab i; returns that page. */
    static BaseFragment aiPage(MainActivity main, int i) {
        ((TabLayout) main.findCachedViewById(ViewIds.tabLayout)).getTabAt(1).select();
        BoxHost.idle();
        // If several ConfigFragments are attached, the last one wins; with none, the next line
        // throws NullPointerException.
        ConfigFragment config = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigFragment) config = (ConfigFragment) f;
        }
        View root = config.getRootView();
        // Each tap or tab change is followed by idle, because fragment transactions run on the
        // main looper.
        root.findViewById(ViewIds.tvRight).performClick();
        BoxHost.idle();
        ((TabLayout) root.findViewById(ViewIds.tabLayout)).getTabAt(i).select();
        BoxHost.idle();
        // The visible child is the one with getUserVisibleHint set; the first such fragment is
        // returned.
        for (Fragment f : config.getChildFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) return (BaseFragment) f;
        }
        // Reached when no child page is visible after the tab change.
        throw new AssertionError("no AI page " + i);
    }

    /** Taps the Config tab's label again: back from the AI pages, which are torn down, to the settings pages. */
    static void leaveAi(MainActivity main) {
        // Taps tvRight on every attached ConfigFragment.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigFragment) f.getView().findViewById(ViewIds.tvRight).performClick();
        }
        BoxHost.idle();
    }

    /** Waits for the calibration screen the app starts and returns its intent. */
    static Intent started(MainActivity main) {
        // A one-element array lets the lambda keep its result across polls.
        Intent[] found = new Intent[1];
        BoxHost.waitFor("calibration screen", () -> {
            // Drains started intents until it finds a calibration screen; any other activity
            // started in between is discarded.
            for (Intent i; found[0] == null && (i = shadowOf(main).getNextStartedActivity()) != null; ) {
                if (i.getComponent().getClassName().equals(CalibrateShowActivity.class.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Builds the started calibration screen; the system gives its window the focus. */
    static CalibrateShowActivity show(Intent intent) {
        // setup runs create, start and resume; focus is given after that, as a real window would
        // get it.
        return Robolectric.buildActivity(CalibrateShowActivity.class, intent).setup().windowFocusChanged(true).get();
    }

    /** A finger pressing at (x0, y0), moving, and lifting at (x1, y1). */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        // All four events share the down time t and step 50 ms apart. Dragging (10,20) to (50,30)
        // sends down (10,20), move (30,25), move (50,30), up (50,30).
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    /** Turns the latest wheel dialog to the item and taps its confirm button. */
    static void pick(String item) {
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // The first NumberPicker in depth-first order is taken as the wheel.
        NumberPicker wheel = find(dialog, NumberPicker.class, null);
        // The item's position among the displayed labels is used as the value, so this relies on
        // the wheel's values starting at 0.
        wheel.setValue(Arrays.asList(wheel.getDisplayedValues()).indexOf(item));
        // The confirm button is found by its exact text.
        find(dialog, Button.class, "确定").performClick();
        BoxHost.idle();
    }

    /**
     * Depth-first search that checks v before its children and returns the first match, or null.
     * When text is given, the match is cast to TextView, so cls must be a TextView type.
     */
    static <T extends View> T find(View v, Class<T> cls, String text) {
        if (cls.isInstance(v) && (text == null || text.equals(((TextView) v).getText().toString()))) return cls.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), cls, text);
            if (t != null) return t;
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Shows the in-car page, connects, and returns the intent its start button opens. */
    private static Intent start(MainActivity main, View root) {
        BoxHost.wifi(true);
        // tvFullHint turns GONE once the video answer arrives; start is pressed only after that.
        BoxHost.waitFor("video", () -> root.findViewById(ViewIds.tvFullHint).getVisibility() == View.GONE);
        root.findViewById(ViewIds.btStartSet).performClick();
        return started(main);
    }

    @Test
    public void draggedLineAndChosenAlarmTimeReachTheBox() {
        MainActivity main = HomeTest.connect().get();
        View root = aiPage(main, 5).getRootView();
        // Before Wi-Fi is reported, the page shows the full hint.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.tvFullHint).getVisibility());
        Intent intent = start(main, root);
        // The calibration screen is opened for in-car calibration index 4.
        assertEquals(4, intent.getIntExtra("calibrateIndex", 0));
        // Video is asked for on stream 0.
        assertEquals("{\"Stream\":0}", box.lastParams("GetDIVVideo"));
        CalibrateShowActivity show = show(intent);
        DrawerView drawer = show.findViewById(R.id.drawerView);
        BoxHost.waitFor("lines", () -> drawer.getInTheCarLinePoints().length == 4);
        // scale is screen pixels per box unit, taken from the third point's x, which stands for
        // box x 7000. If that point is at 350 px, scale is 0.05, and a 40 px drag moves the point
        // 800 box units.
        float scale = drawer.getInTheCarLinePoints()[2].x / 7000, x = drawer.getInTheCarLinePoints()[0].x, y = drawer.getInTheCarLinePoints()[0].y;
        drag(drawer, x, y, x + 40, y + 10);
        show.findViewById(R.id.btConfirm).performClick();
        // Confirming saves the lines, and the screen finishes once the box has answered.
        BoxHost.waitFor("lines saved", show::isFinishing);
        JsonObject lines = box.settings().getAsJsonObject("GetDIVLine");
        JsonArray line1 = lines.getAsJsonArray("Line1");
        // The first point started at box x 3000; a tolerance of 3 covers pixel rounding.
        assertEquals(3000 + 40 / scale, line1.get(0).getAsJsonObject().get("X").getAsInt(), 3);
        // The second line is untouched by the drag.
        assertEquals(7000, lines.getAsJsonArray("Line2").get(0).getAsJsonObject().get("X").getAsInt());
        // The first line's other point keeps its Y, so only the dragged point moved.
        assertEquals(8000, line1.get(1).getAsJsonObject().get("Y").getAsInt());

        // The result code the calibration screen set is passed back, as the system would do on
        // return.
        shadowOf(main).receiveResult(intent, shadowOf(show).getResultCode(), null);
        // The alarm time shown comes from the box's Duration of 7.
        BoxHost.waitFor("alarm time", () -> text(root, ViewIds.tvInTheCarAlarmTime).equals("7"));
        root.findViewById(ViewIds.tvInTheCarAlarmTime).performClick();
        pick("8");
        root.findViewById(ViewIds.btRight).performClick();
        // btLeft appears only once the box has saved the time.
        BoxHost.waitFor("time saved", () -> root.findViewById(ViewIds.btLeft).getVisibility() == View.VISIBLE);
        assertEquals(main.getString(R.string.has_calibrate_success), text(root, ViewIds.btLeft));
        // The chosen 8 seconds reached the box's Duration.
        assertEquals(8, box.settings().getAsJsonObject("GetDIVParam").get("Duration").getAsInt());
        assertEquals(main.getString(R.string.re_calibrate), text(root, ViewIds.btRight));
    }

    @Test
    public void customTimeAbove180IsRefusedAndNothingSent() {
        MainActivity main = HomeTest.connect().get();
        View root = aiPage(main, 5).getRootView();
        Intent intent = start(main, root);
        // A result code of 4 is sent without building the calibration screen.
        shadowOf(main).receiveResult(intent, 4, null);
        BoxHost.waitFor("alarm time", () -> text(root, ViewIds.tvInTheCarAlarmTime).equals("7"));
        root.findViewById(ViewIds.tvInTheCarAlarmTime).performClick();
        // Kept so the test can check that the wheel stays open beneath the input dialog.
        Dialog wheel = ShadowDialog.getLatestDialog();
        // This wheel item opens a second, input dialog, which becomes the latest dialog.
        pick("自定义");
        AlertDialog input = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText edit = input.findViewById(ViewIds.etInput);
        // 181 is one over the 180-second limit.
        edit.setText("181");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("最大可输入至180秒，请重新输入", ShadowToast.getTextOfLatestToast());
        // A refused value clears the field; both dialogs stay open, and the shown time stays 7.
        assertEquals("", edit.getText().toString());
        assertTrue(input.isShowing() && wheel.isShowing());
        assertEquals("7", text(root, ViewIds.tvInTheCarAlarmTime));
        // 180 is accepted, so the limit is inclusive.
        edit.setText("180");
        input.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals("180", text(root, ViewIds.tvInTheCarAlarmTime));
        assertTrue(!input.isShowing() && !wheel.isShowing());
        // Choosing the time only changes the text shown; nothing is sent to the box until the
        // page's own save.
        assertNull(box.lastParams("SetDIVParam"));
    }

    @Test
    public void disabledVideoKeepsTheHintAndStartAsksAgain() {
        // The box reports video as disabled before the app connects.
        box.settings().getAsJsonObject("GetDIVVideo").addProperty("Enable", false);
        MainActivity main = HomeTest.connect().get();
        View root = aiPage(main, 5).getRootView();
        BoxHost.wifi(true);
        BoxHost.waitFor("video asked", () -> box.lastParams("GetDIVVideo") != null);
        BoxHost.waitFor("asked again", () -> {
            long asked = box.requests().stream().filter(r -> r[0].endsWith("GetDIVVideo")).count();
            if (asked < 2) root.findViewById(ViewIds.btStartSet).performClick(); // ignored while the first answer is pending
            // Done as soon as exactly two GetDIVVideo requests are recorded.
            return asked == 2;
        });
        BoxHost.idle();
        // With video disabled, the hint never hides.
        assertEquals(View.VISIBLE, root.findViewById(ViewIds.tvFullHint).getVisibility());
        // Drains every started intent: none may be the calibration screen.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertTrue(!i.getComponent().getClassName().equals(CalibrateShowActivity.class.getName()));
        }
    }
}
