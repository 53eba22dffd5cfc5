/*
 * Hosts the main screen: a ViewPager holding four fragments, linked to a TabLayout that takes its
 * titles from a string array and its icons from a drawable list. Views are looked up once through
 * findCachedViewById and then kept in a map. A back press exits only when it follows an earlier
 * press within two seconds; otherwise it shows a toast and records the time.
 */
package com.evreza.app.ui.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.github.belsavel.base.BaseActivity;
import com.github.belsavel.base.BaseFragment;
import com.evreza.totoro.R;

import app.ui.ids.ViewIds;

import app.bsd.calibrate.ConfigFragment;
import app.bsd.calibrate.DataFragment;
import app.bsd.calibrate.HomeFragment;
import app.bsd.calibrate.VideoTabsFragment;

import app.layout.KeyboardHeightAdjuster;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * @Description: (主页面)
 */
public final class MainActivity extends BaseActivity {
    /**
     * The fragments are created once with the activity and handed out by index in the adapter, so
     * their order must match the main_tab_title array and the tabIcons list.
     */
    private final List<BaseFragment> tabFragments = Arrays.asList(new BaseFragment[]{
        new HomeFragment(),
        new ConfigFragment(),
        new VideoTabsFragment(),
        new DataFragment()});

    /**
     * Starts at 0, so the first back press always sees a gap above 2000 ms and only shows the
     * toast.
     */
    private long lastBackPressTime;

    // 已查找过的视图缓存
    private HashMap<Integer, View> viewCache;

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

    /**
     * The map is created on first use. A null from findViewById is stored too, but get then
     * returns null again, so the lookup is simply retried on the next call.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        KeyboardHeightAdjuster.install(this);

        final String titles[] = getResources().getStringArray(R.array.main_tab_title);
        final ViewPager viewPager = (ViewPager) findCachedViewById(ViewIds.viewPager);
        // A limit equal to the page count keeps all four fragments alive, so switching tabs does
        // not rebuild them.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return tabFragments.size();
            }

            @Override
            public BaseFragment getItem(int i) {
                return tabFragments.get(i);
            }

            @Override
            public String getPageTitle(int position) {
                // The title array needs at least as many entries as tabFragments, or this index
                // goes out of bounds.
                return titles[position];
            }
        });
        final TabLayout tabLayout = (TabLayout) findCachedViewById(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(viewPager);

        final int tabIcons[] = {
            R.drawable.tab_home_selector,
            R.drawable.tab_configuration_selector,
            R.drawable.tab_video_selector,
            R.drawable.tab_data_selector};

        //循环设置管理各个Tab
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                // The tab count comes from the adapter, so tabIcons needs one entry for each of
                // the four fragments.
                tab.setIcon(tabIcons[i]);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 如果两次按键时间间隔大于2000毫秒，则不退出
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // Example: last press at 0, press at 10000 ms gives a gap of 10000, above 2000, so
                // the toast shows and 10000 is stored; a press at 11500 gives 1500 and the
                // activity finishes.
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {// 否则退出程序
                finish();
            }
            // The key is consumed in both branches, so the default back handling never finishes
            // the activity on the first press.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
