/*
 * Robolectric tests of the Video tab's live preview grid, its playback and data pages, and the
 * live player, run against a local box. page switches the main pager without animation and finds
 * the page's fragment with child. field reads private state by reflection: the grid's channel list
 * through cells, and the player through player. openGrid connects to the grid and waits for all
 * eight cells to be laid out. play builds the player activity directly, with a given address and
 * channel index 2, so the player tests need no connection.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import app.bsd.calibrate.DataFragment;
import app.bsd.calibrate.VideoPlaybackFragment;
import app.bsd.calibrate.VideoPreviewFragment;
import app.bsd.calibrate.VideoTabsFragment;
import app.ui.ids.ViewIds;

import box.BoxServer;

import cn.nodemedia.NodePlayer;

import com.evreza.app.model.RtspInfo;
import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.activity.VideoPreviewShowActivity;

import kotlin.Lazy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

/** Video tab: the live preview grid (GetLiveVideoNum, GetLiveVideo per channel) and the live player. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp") // the whole grid on screen
public class VideoTest {
    /**
     * The first cell's address: the stream path ends in ch0, while the cell is labelled CH1.
     */
    private static final String CH1 = "rtsp://127.0.0.1:554/live/ch0";
    private BoxServer box;

    @Before
    public void startBox() throws Exception {
        box = BoxHost.start();
    }

    @After
    public void stopBox() {
        box.stop();
    }

    /** Shows a page of the app's main pager (as its tab does, but without the slide, which runs only while drawing). */
    private static <T extends Fragment> T page(MainActivity main, int index, Class<T> cls) {
        ((ViewPager) main.findCachedViewById(ViewIds.viewPager)).setCurrentItem(index, false);
        // Idle runs the page switch, so the page's fragment is attached before it is searched.
        BoxHost.idle();
        return child(main.getSupportFragmentManager(), cls);
    }

    private static <T extends Fragment> T child(FragmentManager manager, Class<T> cls) {
        // Returns the first fragment that is an instance of cls, subclasses included.
        for (Fragment f : manager.getFragments()) if (cls.isInstance(f)) return cls.cast(f);
        throw new AssertionError("no " + cls.getSimpleName());
    }

    /** A private field of the screen under test: the grid's channel list, the player. */
    private static Object field(Object owner, String name) {
        try {
            // getDeclaredField looks only at the runtime class, so the field must be declared
            // there, not in a superclass.
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test with the reflection error as cause.
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<RtspInfo.Rtsp> cells(VideoPreviewFragment grid) {
        return (List<RtspInfo.Rtsp>) field(grid, "rtspInfos");
    }

    private static NodePlayer player(VideoPreviewShowActivity activity) {
        // getValue creates the player on first access if the activity has not done so already.
        return (NodePlayer) ((Lazy<?>) field(activity, "playerLazy")).getValue();
    }

    /** Connects and opens the Video tab's preview grid; waits for its eight cells. */
    private static VideoPreviewFragment openGrid(MainActivity main) {
        // Page 2 of the main pager holds the video tabs, and the grid is nested in their child
        // fragments.
        VideoPreviewFragment grid = child(page(main, 2, VideoTabsFragment.class).getChildFragmentManager(), VideoPreviewFragment.class);
        // Eight children are laid out only because the configured screen height fits the whole
        // grid.
        BoxHost.waitFor("the grid's cells", () -> rv(grid).getChildCount() == 8);
        return grid;
    }

    private static RecyclerView rv(VideoPreviewFragment grid) {
        return grid.getView().findViewById(R.id.rvList);
    }

    private static ActivityController<VideoPreviewShowActivity> play(String url) {
        // The title later shows this index as given, 2, with no offset.
        Intent intent = new Intent().putExtra("rtspUrl", url).putExtra("channelIndex", 2);
        ActivityController<VideoPreviewShowActivity> controller = Robolectric.buildActivity(VideoPreviewShowActivity.class, intent).setup();
        controller.windowFocusChanged(true);
        BoxHost.idle();
        return controller;
    }

    private static int icon(ImageView view) {
        // The resource id the drawable was inflated from, so icons can be compared by id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void gridShowsChannelsAndTapOpensPlayer() {
        MainActivity main = HomeTest.connect().get();
        VideoPreviewFragment grid = openGrid(main);
        // The addresses arrive after the cells exist, through one GetLiveVideo per channel.
        BoxHost.waitFor("channel addresses", () -> !cells(grid).get(0).getRtspUrl().isEmpty() && !cells(grid).get(1).getRtspUrl().isEmpty());
        assertEquals(CH1, cells(grid).get(0).getRtspUrl());
        assertEquals("rtsp://127.0.0.1:554/live/ch1", cells(grid).get(1).getRtspUrl());
        RecyclerView rv = rv(grid);
        assertEquals("CH1", ((TextView) rv.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        assertEquals("CH2", ((TextView) rv.getChildAt(1).findViewById(R.id.tvName)).getText().toString());

        rv.getChildAt(0).performClick();
        Intent player = shadowOf(main).getNextStartedActivity();
        assertEquals(VideoPreviewShowActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(CH1, player.getStringExtra("rtspUrl"));
        // Tapping the first cell passes channel index 1, so cells are numbered from 1.
        assertEquals(1, player.getIntExtra("channelIndex", 0));
        // The stream height passed to the player is 720.
        assertEquals(720, player.getIntExtra("height", 0));

        // The third cell has no address: no activity is started, and a toast is shown instead.
        rv.getChildAt(2).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("无摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedChannelToastsAndItsCellHasNoCamera() {
        box.fail("GetLiveVideo", -4);
        MainActivity main = HomeTest.connect().get();
        VideoPreviewFragment grid = openGrid(main);
        // The toast carries the box's result code and message.
        BoxHost.waitFor("toast", () -> "resCode = -4 resMsg = refused".equals(ShadowToast.getTextOfLatestToast()));
        // A refused channel leaves its cell without an address, so it acts like an empty cell.
        rv(grid).getChildAt(0).performClick();
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals("无摄像头", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackAndDataTabsShowTheirPages() {
        // The tabs are checked without connecting to the box.
        MainActivity main = AppStartTest.launch().get();
        VideoTabsFragment video = page(main, 2, VideoTabsFragment.class);
        TabLayout tabs = video.getView().findViewById(R.id.tabLayout);
        assertEquals("录像回放", tabs.getTabAt(1).getText().toString());
        tabs.getTabAt(1).select();
        BoxHost.idle();
        assertTrue(child(video.getChildFragmentManager(), VideoPlaybackFragment.class).getView().isShown());
        // Page 3 of the main pager is the data page.
        assertTrue(page(main, 3, DataFragment.class).getView().isShown());
    }

    @Test
    public void playerPlaysPausesAndResumes() {
        VideoPreviewShowActivity activity = play(CH1).get();
        assertTrue(player(activity).isPlaying());
        assertEquals("服务器连接成功，开始播放", ShadowToast.getTextOfLatestToast());
        assertEquals("通道2", ((TextView) activity.findViewById(R.id.tvTitle)).getText().toString());
        // The time is shown as four-digit year, month, day, hour and minute.
        assertTrue(((TextView) activity.findViewById(R.id.tvTime)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));

        ImageView playPause = activity.findViewById(R.id.ivPlayPause);
        // The same button pauses and resumes; its icon shows the action it will take next.
        playPause.performClick();
        assertFalse(player(activity).isPlaying());
        assertEquals(R.drawable.ic_play_selector, icon(playPause));
        playPause.performClick();
        assertTrue(player(activity).isPlaying());
        assertEquals(R.drawable.ic_pause_selector, icon(playPause));

        activity.findViewById(R.id.ivMute).performClick();
        assertEquals("目前不支持", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.ivFullScreen).performClick();
        // Full screen is asked for through landscape orientation.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
        activity.findViewById(R.id.tvBack).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void playerStopsWhileHiddenAndStartsOnReturn() {
        ActivityController<VideoPreviewShowActivity> controller = play(CH1);
        // The player reference is kept from before the pause, so the test checks the same player
        // instance after return.
        NodePlayer player = player(controller.get());
        controller.pause().stop();
        assertFalse(player.isPlaying());
        // Restarting through to resume starts playback again without building a new activity.
        controller.restart().start().resume();
        assertTrue(player.isPlaying());
    }
}
