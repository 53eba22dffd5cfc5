package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;

import app.bsd.calibrate.Calibrate360Fragment;
import app.bsd.calibrate.ConfigFragment;
import app.ui.ids.ViewIds;

import box.BoxServer;

import com.evreza.app.ui.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** AI page 360: the remote control pad sends VirRemoteCtl on press, hold and release. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "h800dp") // the whole pad on screen
public class Remote360Test {
    private static final String ZERO = "{\"Up\":0,\"Down\":0,\"Left\":0,\"Right\":0,\"Confirm\":0,\"Return\":0,\"Menu\":0,\"SignPlus\":0,\"SignReduce\":0}";
    private BoxServer box;
    private MainActivity main;
    private View pad;

    @Before
    public void openPad() throws Exception {
        box = BoxHost.start();
        main = HomeTest.connect().get();
        // Config tab, "AI", page 360 (as their tabs do, but without the slide, which runs only while drawing)
        ((ViewPager) main.findCachedViewById(ViewIds.viewPager)).setCurrentItem(1, false);
        BoxHost.idle();
        ConfigFragment config = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ConfigFragment) config = (ConfigFragment) f;
        }
        config.getView().findViewById(R.id.tvRight).performClick();
        BoxHost.idle();
        ((ViewPager) config.getView().findViewById(R.id.viewPager)).setCurrentItem(4, false);
        BoxHost.idle();
        for (Fragment f : config.getChildFragmentManager().getFragments()) {
            if (f instanceof Calibrate360Fragment) pad = f.getView();
        }
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** The Params a press on the pad sends: 1 (or 2) in one field, 0 in the others. */
    private static String params(String field, int value) {
        return ZERO.replace("\"" + field + "\":0", "\"" + field + "\":" + value);
    }

    /** Touches the screen at (x, y) of the view, as a finger would: through the window. */
    private void touch(int action, View view, float x, float y) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, at[0] + x, at[1] + y, 0);
        main.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
    }

    private void touchCentre(int action, int id) {
        View view = pad.findViewById(id);
        touch(action, view, view.getWidth() / 2f, view.getHeight() / 2f);
    }

    private void waitForParams(String expected) {
        BoxHost.waitFor(expected, () -> expected.equals(box.lastParams("VirRemoteCtl")));
    }

    @Test
    public void menuPressSendsOneAndReleaseSendsZero() {
        touchCentre(MotionEvent.ACTION_DOWN, R.id.ivMenu);
        waitForParams(params("Menu", 1));
        touchCentre(MotionEvent.ACTION_UP, R.id.ivMenu);
        waitForParams(ZERO);
    }

    @Test
    public void upAndDownTakeOnlyTheirOwnPixels() {
        // the top of the column: the up arrow, under the down arrow's transparent pixels
        View up = pad.findViewById(R.id.ivUp);
        touch(MotionEvent.ACTION_DOWN, up, up.getWidth() / 2f, up.getHeight() / 8f);
        waitForParams(params("Up", 1));
        touch(MotionEvent.ACTION_UP, up, up.getWidth() / 2f, up.getHeight() / 8f);
        waitForParams(ZERO);
        // the bottom of the column is transparent in the up arrow's bitmap
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, up.getWidth() / 2f, up.getHeight() * 7 / 8f, 0);
        assertFalse(up.dispatchTouchEvent(event));
    }

    /** A hold the system cancels releases too, and the next hold sends two again. */
    @Test
    public void arrowHeldPast800msSendsTwo() throws InterruptedException {
        for (int end : new int[]{MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP}) {
            touchCentre(MotionEvent.ACTION_DOWN, R.id.ivLeft);
            waitForParams(params("Left", 1));
            Thread.sleep(850);
            touchCentre(MotionEvent.ACTION_MOVE, R.id.ivLeft);
            waitForParams(params("Left", 2));
            touchCentre(end, R.id.ivLeft);
            waitForParams(ZERO);
        }
    }

    @Test
    public void refusedCommandToasts() {
        box.fail("VirRemoteCtl", -1);
        touchCentre(MotionEvent.ACTION_DOWN, R.id.rlStridePlus);
        BoxHost.waitFor("toast", () -> "失败,请检查连接是否断开".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(params("SignPlus", 1), box.lastParams("VirRemoteCtl"));
    }
}
