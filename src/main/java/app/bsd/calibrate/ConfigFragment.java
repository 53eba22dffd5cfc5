/*
 * Hosts one ViewPager with a TabLayout that switches between two tab sets: a set of web pages and
 * a set of calibration and preview pages. It also has a button that restarts the device. onCreate
 * installs the web set, then wires the right title button to swap sets and flip recorderMode, and
 * wires the restart button to a confirmation dialog whose confirm step calls restartDevice. Each
 * swap builds new page fragments and a new adapter over the child fragment manager, so pages of
 * the former set are not reused.
 */
package app.bsd.calibrate;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.TextView;

import app.ui.ids.ViewIds;
import app.network.NetworkConfig;

import com.github.belsavel.base.BaseFragment;
import com.evreza.app.model.DsmConfigInfo;
import com.evreza.totoro.R;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public final class ConfigFragment extends BaseFragment {
    /**
     * True while the set built by setupRecorderTabs is shown. It starts true because onCreate
     * installs that set first.
     */
    private boolean recorderMode = true;
    @Override
    public int getLayoutId() {
        return R.layout.fragment_config;
    }
    /**
     * Builds the second tab set: seven pages whose titles come by position from the ai_tab_title
     * array, so that array needs at least seven entries.
     */
    private void setupAiTabs() {
        final List<BaseFragment> pages = Arrays.asList(
                CalibrateFragment.factory.newInstance(0),
                CalibrateFragment.factory.newInstance(1),
                new BsdCalibrateFragment(),
                CalibrateFragment.factory.newInstance(3),
                new Calibrate360Fragment(),
                CalibrateFragment.factory.newInstance(4),
                VideoPreviewFragment.factory.newInstance(1)
        );
        ViewPager viewPager = getRootView().findViewById(ViewIds.viewPager);
        // Keeping every page alive off screen stops the pager from destroying and recreating pages
        // as the user swipes across tabs.
        viewPager.setOffscreenPageLimit(pages.size());
        final String[] titles = getResources().getStringArray(R.array.ai_tab_title);
        viewPager.setAdapter(new android.support.v4.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }
            @Override
            public BaseFragment getItem(int i) {
                return pages.get(i);
            }
            @Override
            public String getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = getRootView().findViewById(ViewIds.tabLayout);
        // Links the tabs to the pager so tab labels come from getPageTitle and so tab selection
        // and swiping stay in step.
        tabLayout.setupWithViewPager(getRootView().findViewById(ViewIds.viewPager));
    }
    /**
     * Builds the first tab set: five web pages titled by position from the vcr_tab_title array,
     * which therefore needs at least five entries.
     */
    private void setupRecorderTabs() {
        final List<WebFragment> pages = Arrays.asList(
                WebFragment.factory.newInstance("baseSetting.html"),
                WebFragment.factory.newInstance("recordingSetting.html"),
                WebFragment.factory.newInstance("networkSetting.html"),
                WebFragment.factory.newInstance(""),
                WebFragment.factory.newInstance("")
        );
        final String[] titles = getResources().getStringArray(R.array.vcr_tab_title);
        ViewPager viewPager = getRootView().findViewById(ViewIds.viewPager);
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new android.support.v4.app.FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return pages.size();
            }
            @Override
            public WebFragment getItem(int i) {
                return pages.get(i);
            }
            @Override
            public String getPageTitle(int position) {
                return titles[position];
            }
        });
        TabLayout tabLayout = getRootView().findViewById(ViewIds.tabLayout);
        tabLayout.setupWithViewPager(getRootView().findViewById(ViewIds.viewPager));
    }
    /**
     * Sends the power-reset request. A 200 response with result code 0 shows the restarting
     * message, and a non-zero code shows the code and message. Any other response shows the
     * connection message, as does a failed call.
     */
    public final void restartDevice() {
        // The form carries a version, the cached session token and a JSON Params part with
        // PowerReset set to 1.
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        MultipartBody body = builder.addFormDataPart("Ver", "0")
                .addFormDataPart("Token", NetworkConfig.getCachedToken().getToken())
                .addFormDataPart("Params", "{\"PowerReset\":1}")
                .build();
        // The call runs asynchronously, and its callbacks only show a toast; they change no state
        // of this fragment.
        NetworkConfig.getServer().setDeviceRestart(body).enqueue(new Callback<DsmConfigInfo>() {
            @Override
            public void onResponse(Call<DsmConfigInfo> call, Response<DsmConfigInfo> response) {
                if (response.code() == 200) {
                    DsmConfigInfo dsmConfig = response.body();
                    if (dsmConfig.getResCode() != 0) {
                        showToast("resCode = " + dsmConfig.getResCode() + " resMsg = " + dsmConfig.getResMsg());
                    } else {
                        showToast("终端正在重启，请稍后");
                    }
                } else {
                    showToast("失败,请检查连接是否断开");
                }
            }

            @Override
            public void onFailure(Call<DsmConfigInfo> call, Throwable t) {
                showToast("失败,请检查连接是否断开");
            }
        });
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setupRecorderTabs();
        // The right button is captured by the click handler below so that it can relabel itself on
        // each swap.
        TextView tvRight = getRootView().findViewById(ViewIds.tvRight);
        // Labels, tab set and recorderMode always change together, so the next click goes the other
        // way.
        tvRight.setOnClickListener(v -> {
            // Example: in recorder mode, a click sets the left label to AI and the right label to
            // the recorder text, then installs the AI set. The next click reverses all three.
            if (recorderMode) {
                TextView tvLeft = getRootView().findViewById(ViewIds.tvLeft);
                tvLeft.setText("AI");
                tvRight.setText("录像机");
                setupAiTabs();
                recorderMode = false;
            } else {
                TextView tvLeft = getRootView().findViewById(ViewIds.tvLeft);
                tvLeft.setText("录像机");
                tvRight.setText("AI");
                setupRecorderTabs();
                recorderMode = true;
            }
        });

        // Restarting asks for confirmation first: RestartClickListener opens the dialog, and only
        // its confirm button reaches restartDevice.
        Button btnRestart = getRootView().findViewById(ViewIds.restart);
        btnRestart.setOnClickListener(new RestartClickListener(this));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache once the view is destroyed; a null cache is skipped.
        clearViewCache();
    }

    private HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }
}
