/*
 * Builds a two-page tab view with the preview page first and the playback page second, titles from
 * the video_tab_title array, and the tab layout bound to the pager.
 */
package app.bsd.calibrate;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

import app.ui.ids.ViewIds;

import com.github.belsavel.base.BaseFragment;
import com.evreza.totoro.R;

import java.util.Arrays;
import java.util.List;

public final class VideoTabsFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The preview page is built without arguments, so its source index stays 0 and taps open
        // the preview screen.
        List<BaseFragment> fragments = Arrays.asList(new VideoPreviewFragment(), new VideoPlaybackFragment());
        // Titles are looked up by page position, so the array needs at least two entries.
        String[] titles = getResources().getStringArray(R.array.video_tab_title);

        ViewPager viewPager = getContent().findViewById(ViewIds.viewPager);
        // Using the child fragment manager makes this fragment own the pages. getItem returns the
        // two instances created above rather than new ones.
        viewPager.setAdapter(new android.support.v4.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public BaseFragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public String getPageTitle(int position) {
                return titles[position];
            }
        });

        ((TabLayout) getContent().findViewById(ViewIds.tabLayout))
                .setupWithViewPager(viewPager);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video;
    }
}
