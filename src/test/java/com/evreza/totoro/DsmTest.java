/*
 * Tests the DSM and FRS AI pages against a fresh box, with the main screen already connected.
 * align taps start, takes the video screen the main activity started, builds it, confirms or
 * cancels, and passes its result code back by hand. openList runs align on the DSM page and opens
 * the item list, then waits until the box has been asked for settings eleven times. holder scrolls
 * a row into view, edit opens the editor for a row, and pick drives the wheel dialog; the tests
 * then compare what the list and editor show with the settings the box stored.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.view.DrawerView;
import com.evreza.app.ui.view.WheelPickerDialog;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import box.BoxServer;

/** AI pages DSM and FRS: alignment, the DSM item list and the item editor. */
@RunWith(RobolectricTestRunner.class)
public class DsmTest {
    private BoxServer box;
    private MainActivity main;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
        main = HomeTest.connect().get();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** Taps the start button, checks the stream request and confirms (or cancels) the video screen. */
    int align(View page, String video, boolean confirm) {
        page.findViewById(R.id.btStartSet).performClick();
        // Peeking leaves the intent queued, so the next line can still take it.
        BoxHost.waitFor("video screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("{\"Stream\":0}", box.lastParams(video));
        assertEquals("rtsp://127.0.0.1:554/dsm", intent.getStringExtra("rtspUrl"));
        ActivityController<CalibrateShowActivity> show = Robolectric.buildActivity(CalibrateShowActivity.class, intent).setup();
        // Window focus is sent through the controller before the drawer's face-rectangle mode is
        // checked.
        show.windowFocusChanged(true);
        CalibrateShowActivity activity = show.get();
        assertTrue(((DrawerView) activity.findViewById(R.id.drawerView)).getDrawFaceRect());
        activity.findViewById(confirm ? R.id.btConfirm : R.id.btCancel).performClick();
        assertTrue(activity.isFinishing());
        // The result code is returned for callers to check: confirm gives 0 on DSM and 1 on FRS,
        // and cancel on FRS gives -1.
        int result = shadowOf(activity).getResultCode();
        shadowOf(main).receiveResult(intent, result, null);
        BoxHost.idle();
        return result;
    }

    /** The showing wheel: its index, then picks the item and confirms. */
    static int pick(int index) {
        Dialog wheel = ShadowDialog.getLatestDialog();
        assertTrue(wheel instanceof WheelPickerDialog && wheel.isShowing());
        NumberPicker picker = InCarTest.find(wheel.getWindow().getDecorView(), NumberPicker.class, null);
        // The value before picking is returned, which shows where the wheel opened.
        int shown = picker.getValue();
        picker.setValue(index);
        // The confirm button is found by its text.
        InCarTest.find(wheel.getWindow().getDecorView(), Button.class, "确定").performClick();
        BoxHost.idle();
        return shown;
    }

    private View openList() {
        View page = InCarTest.aiPage(main, 0).getRootView();
        // Confirming on the DSM page returns 0 and shows the result area with the config button.
        assertEquals(0, align(page, "GetDSMVideo", true));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llResult).getVisibility());
        Button right = page.findViewById(R.id.btRight);
        assertEquals(main.getString(R.string.dsm_config_set), right.getText().toString());
        right.performClick();
        BoxHost.idle();
        // The list counts as loaded once the box has received eleven GetDSMSetting requests.
        BoxHost.waitFor("eleven items", () -> count("GetDSMSetting") == 11);
        return page;
    }

    private int count(String name) {
        int n = 0;
        for (String[] request : box.requests()) if (request[0].endsWith(name)) n++;
        return n;
    }

    /** The row as shown, scrolled into view (the list scrolls inside the page). */
    private static RecyclerView.ViewHolder holder(View page, int i) {
        RecyclerView list = page.findViewById(R.id.rvItem);
        // Rows off screen have no holder, so the list is scrolled first and the looper run until
        // the holder exists.
        list.scrollToPosition(i);
        BoxHost.waitFor("row " + i, () -> list.findViewHolderForAdapterPosition(i) != null);
        return list.findViewHolderForAdapterPosition(i);
    }

    private static String row(View page, int i) {
        return ((TextView) holder(page, i).itemView.findViewById(R.id.tvSwitch)).getText().toString();
    }

    /** Taps the row and waits for the editor to show the box's config for it. */
    private void edit(View page, int i) {
        holder(page, i).itemView.performClick();
        BoxHost.idle();
        // Both conditions must hold: the request for this type alone does not prove the editor has
        // been filled with the box's speed of 120.
        BoxHost.waitFor("item config", () -> box.lastParams("GetDSMSetting").equals("{\"Type\":" + i + "}")
                && ((EditText) page.findViewById(R.id.etSpeedThreshold)).getText().toString().equals("120"));
    }

    private JsonObject boxConfig(int type) {
        // A saved config is stored under the type's number as a string key, and is null until that
        // type is saved or preset.
        return box.settings().getAsJsonObject("GetDSMSetting").getAsJsonObject(String.valueOf(type));
    }

    @Test
    public void listShowsBoxStatesAndEditorSavesItem() {
        // A copy of the box's default config with Enable false, stored for type 3 so that row 3
        // must read as off; the copy leaves the default untouched.
        JsonObject off = box.settings().getAsJsonObject("GetDSMSetting").getAsJsonObject("default").deepCopy();
        off.addProperty("Enable", false);
        box.settings().getAsJsonObject("GetDSMSetting").add("3", off);
        View page = openList();
        BoxHost.waitFor("row 3 off", () -> "已关闭".equals(row(page, 3)));
        assertEquals("已开启", row(page, 7));   // default list holds 7 off; the box says on

        edit(page, 2);
        TextView block = page.findViewById(R.id.tvBlockTime);
        assertEquals("60", block.getText().toString());
        block.performClick();
        assertEquals(2, pick(3));   // the wheel opens on 60, 120 chosen
        assertEquals("120", block.getText().toString());
        page.findViewById(R.id.btConfirm).performClick();
        BoxHost.waitFor("saved", () -> boxConfig(2) != null);
        // AlarmInvl carries the block time picked on the wheel, and Enable stays true.
        assertEquals(120, boxConfig(2).get("AlarmInvl").getAsInt());
        assertTrue(boxConfig(2).get("Enable").getAsBoolean());
        BoxHost.waitFor("toast", () -> "保存成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, page.findViewById(R.id.rvItem).getVisibility());

        edit(page, 2);
        ((CompoundButton) page.findViewById(R.id.switchMain)).performClick();
        // Switching the item off shows the curtain over the editor's fields.
        assertEquals(View.VISIBLE, page.findViewById(R.id.viewCurtain).getVisibility());
        page.findViewById(R.id.btConfirm).performClick();
        BoxHost.waitFor("list again", () -> "已关闭".equals(row(page, 2)));
        assertFalse(boxConfig(2).get("Enable").getAsBoolean());
        // Switching off keeps the interval of 120 saved earlier, because the editor was filled
        // from the box.
        assertEquals(120, boxConfig(2).get("AlarmInvl").getAsInt());
        // Row 1 was not edited and still reads as on.
        assertEquals("已开启", row(page, 1));
    }

    @Test
    public void emptySpeedShowsMessageAndSendsNothing() {
        View page = openList();
        edit(page, 0);
        // The editor fields live in flChild, found through the list's parent.
        View editor = ((View) page.findViewById(R.id.rvItem).getParent()).findViewById(R.id.flChild);
        ((EditText) editor.findViewById(R.id.etSpeedThreshold)).setText("");
        editor.findViewById(R.id.btConfirm).performClick();
        // An empty speed is refused with a toast, and the editor stays open with the list hidden.
        assertEquals("请输入分级速度阀值", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, page.findViewById(R.id.rvItem).getVisibility());
        // Restoring the defaults fills the editor with 50 and 15.
        page.findViewById(R.id.tvRight).performClick();   // restore defaults
        assertEquals("50", text(editor, R.id.etSpeedThreshold));
        assertEquals("15", text(editor, R.id.tvBlockTime));
        editor.findViewById(R.id.btCancel).performClick();
        BoxHost.idle();
        assertEquals(View.VISIBLE, page.findViewById(R.id.rvItem).getVisibility());
        // Cancel goes back to the list without sending any SetDSMSetting request.
        assertNull(box.lastParams("SetDSMSetting"));
        // Back from the list shows the result area again and hides the child frame.
        page.findViewById(R.id.tvBack).performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llResult).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.flChild).getVisibility());
    }

    @Test
    public void sensitivityWheelsOpenOnCurrentValue() {
        JsonObject custom = box.settings().getAsJsonObject("GetDSMSetting").getAsJsonObject("default").deepCopy();
        // Gives type 0 a stored Effective of 30 in its first alarm parameter; the next assertion
        // expects the editor to show it as 8.
        custom.getAsJsonArray("AlarmParams").get(0).getAsJsonObject().addProperty("Effective", 30);
        box.settings().getAsJsonObject("GetDSMSetting").add("0", custom);
        View page = openList();
        edit(page, 0);
        TextView level = page.findViewById(R.id.tvAlarmSensitivity);
        assertEquals("8", level.getText().toString());
        level.performClick();
        assertEquals(3, pick(0));   // 8 is no preset: opens on 自定义; 高 chosen
        assertEquals("9", level.getText().toString());
        level.performClick();
        assertEquals(0, pick(3));   // 9 is 高; 自定义 chosen
        assertEquals(8, pick(9));   // the custom wheel opens on 9; 10 chosen
        assertEquals("10", level.getText().toString());
        assertEquals("(高)", text(page, R.id.tvAlarmSensitivityText));
        page.findViewById(R.id.btConfirm).performClick();
        BoxHost.waitFor("saved", () -> box.lastParams("SetDSMSetting") != null);
        // After picking level 10 on the custom wheel, the box stores Effective 10.
        assertEquals(10, boxConfig(0).getAsJsonArray("AlarmParams").get(0).getAsJsonObject().get("Effective").getAsInt());
    }

    @Test
    public void pageLeftWhileVideoPendingOpensNothing() {
        View page = InCarTest.aiPage(main, 0).getRootView();
        // The video request is sent but goes unanswered until the AI section has been left, so the
        // late answer must start no screen.
        synchronized (box) { // the box answers nothing meanwhile
            page.findViewById(R.id.btStartSet).performClick();
            BoxHost.idle();
            InCarTest.leaveAi(main);
        }
        // First confirms the request was sent, then runs the looper for half a second so the late
        // answer is handled.
        BoxHost.waitFor("video asked", () -> box.lastParams("GetDSMVideo") != null);
        BoxHost.settle(500);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void frsCancelKeepsHintAndConfirmShowsFinish() {
        View page = InCarTest.aiPage(main, 1).getRootView();
        // On the FRS page cancel gives -1 and keeps the hint, while confirm gives 1 and shows only
        // the finish button.
        assertEquals(-1, align(page, "GetDSMVideo", false));
        assertEquals(View.VISIBLE, page.findViewById(R.id.llHint).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llResult).getVisibility());
        assertEquals(1, align(page, "GetDSMVideo", true));
        assertEquals(View.GONE, page.findViewById(R.id.llHint).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.btLeft).getVisibility());
        Button right = page.findViewById(R.id.btRight);
        assertEquals("设置完成", right.getText().toString());
        // The finish button takes the page back to the hint.
        right.performClick();
        assertEquals(View.VISIBLE, page.findViewById(R.id.llHint).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.llResult).getVisibility());
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
