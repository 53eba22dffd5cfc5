/*
 * Drives the app's launch under Robolectric with native graphics. launch() builds the splash from
 * a launcher intent, advances the main looper two seconds so the splash starts the main screen,
 * then builds that screen from the intent the splash sent. The first test starts a box through
 * BoxHost before launching, checks the four tabs and their pages, and draws the window into a PNG.
 * The second test builds a small subclass of the base bar activity and checks where its title, end
 * view and content land.
 */
package com.evreza.totoro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.evreza.app.ui.activity.MainActivity;
import com.evreza.app.ui.activity.SplashActivity;
import com.github.belsavel.base.BaseFragment;
import com.github.belsavel.base.CenterTextActionBarActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import app.ui.ids.ViewIds;
import box.BoxServer;

/** The app's start, also the README's start command: splash, then the main screen and a PNG of it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {
    /**
     * Set only by the test that starts a box and left null otherwise, so the shared teardown
     * checks for null before stopping it.
     */
    private BoxServer box;

    @After
    public void stopBox() {
        if (box != null) box.stop();
    }

    /** Starts the app from the launcher and returns its main screen. */
    public static ActivityController<MainActivity> launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        // Right after setup the splash has started nothing, so the move to the main screen has to
        // come from a delayed task on the main looper.
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        // Runs every main-looper task due within two seconds of virtual time; if the splash waits
        // longer, next is null and the following line throws a NullPointerException.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The main screen is built from the very intent the splash sent, so its extras reach
        // MainActivity; callers get() the activity or keep the controller.
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    @Test
    public void splashLeadsToMainScreenWithFourTabs() throws Exception {
        // Started before launch so the box and the phone's Wi-Fi gateway are in place when the
        // main screen is set up.
        box = BoxHost.start();
        MainActivity main = launch().get();
        TabLayout tabs = (TabLayout) main.findCachedViewById(ViewIds.tabLayout);
        // Tab texts are compared with the string array by index, so the array needs at least four
        // entries.
        String[] titles = main.getResources().getStringArray(R.array.main_tab_title);
        assertEquals(4, tabs.getTabCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], tabs.getTabAt(i).getText().toString());
        }
        ViewPager pager = (ViewPager) main.findCachedViewById(ViewIds.viewPager);
        int pages = 0;
        // Counts only BaseFragment pages that already have a view; other fragments in the manager
        // are ignored.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page instanceof BaseFragment && page.getView() != null) pages++;
        }
        assertEquals(4, pages);
        assertEquals(0, pager.getCurrentItem());

        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; under NATIVE graphics mode drawing into
        // it produces real pixels.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, resolved against the working directory of the test run; its target
        // directory must exist or the stream throws.
        File png = new File("target/main-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The only check on the image is that the file is not empty; its pixels are not compared.
        assertTrue(png.length() > 0);
    }

    /** A screen of the app's base classes: a centred title and an end view in its bar. */
    public static class TitledActivity extends CenterTextActionBarActivity {
        @Override
        protected void onCreate(android.os.Bundle savedInstanceState) {
            // The test below expects the view given to setContentView to end up as the single
            // child of the base class's content frame.
            super.onCreate(savedInstanceState);
            setContentView(new TextView(this));
            setTitle("标题");
            TextView end = new TextView(this);
            end.setText("完成");
            // The test below reads this view back as the first child of the bar's end frame.
            addEndView(end);
        }
    }

    @Test
    public void centerTextBarShowsTitleAndEndView() {
        TitledActivity activity = Robolectric.buildActivity(TitledActivity.class).setup().get();
        TextView title = activity.findViewById(R.id.tvTitle);
        assertEquals("标题", title.getText().toString());
        View bar = activity.findViewById(R.id.toolbar);
        // The title's horizontal centre in its parent's coordinates: for example left 300 and
        // width 120 give 360, which must be within one pixel of half the bar's width (720 wide
        // gives 360), allowing for integer halving.
        int titleCentre = title.getLeft() + title.getWidth() / 2;
        assertTrue(Math.abs(titleCentre - bar.getWidth() / 2) <= 1);
        ViewGroup end = (FrameLayout) activity.findViewById(R.id.flTitleEnd);
        assertEquals("完成", ((TextView) end.getChildAt(0)).getText().toString());
        // The content frame must hold exactly the one TextView set above.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.flContent)).getChildCount());
    }
}
