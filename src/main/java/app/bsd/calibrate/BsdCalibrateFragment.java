/*
 * Hosts the screen for calibrating five BSD positions: forward, right back, right forward, left
 * forward and back. Tapping a position tile hides the llBsdMain list, shows the flChild container
 * and switches that position's CalibrateFragment into it. The action classes in this package then
 * move between that fragment, the position's BsdConfigFragment and the list. Starting calibration
 * from a config page calls startCalibrate, which posts a form request for a stream address and
 * opens CalibrateShowActivity with request code 0; onActivityResult maps a non-OK result code back
 * to a position. All ten child fragments are created lazily, one per host, and the requesting flag
 * allows only one stream request at a time.
 */
package app.bsd.calibrate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.ui.ids.ViewIds;
import app.network.NetworkConfig;

import com.github.belsavel.base.BaseFragment;
import com.google.gson.Gson;
import com.evreza.app.model.DsmRtspRequestInfo;
import com.evreza.app.model.RtspInfo;
import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.totoro.R;

import kotlin.Lazy;
import kotlin.LazyKt;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.HashMap;

public final class BsdCalibrateFragment extends BaseFragment implements View.OnClickListener {
    
    /**
     * Layout resource handed to the base class through getLayoutId.
     */
    private final int layoutId = R.layout.fragment_bsd_calibrate;
    /**
     * True from just before a stream request is enqueued until one of its callbacks runs. While it
     * is set, startCalibrate returns at once, so extra taps during a request send nothing.
     */
    private boolean requesting;
    /**
     * Cleared by clearViewCache, which tolerates it still being null.
     */
    private HashMap viewCache;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * this fragment. The page start actions use it to defer the swap back to a calibrate fragment.
     */
    private final Handler handler = new Handler();
    
    /**
     * Each Lazy runs its factory on the first getter call and returns that same instance
     * afterwards, so callbacks and onActivityResult act on the fragment the user saw. Calibrate
     * fragments use the same codes that startCalibrate takes: forward 5, right back 2, right
     * forward 9, left forward 8, back 7.
     */
    private final Lazy<CalibrateFragment> forwardFragmentLazy = LazyKt.lazy(
            new ForwardFragmentFactory(this));
    private final Lazy<CalibrateFragment> rightBackFragmentLazy = LazyKt.lazy(
            new RightBackFragmentFactory(this));
    private final Lazy<CalibrateFragment> rightForwardFragmentLazy
            = LazyKt.lazy(new RightForwardFragmentFactory(this));
    private final Lazy<CalibrateFragment> leftForwardFragmentLazy
            = LazyKt.lazy(new LeftForwardFragmentFactory(this));
    private final Lazy<CalibrateFragment> backFragmentLazy = LazyKt.lazy(
            new BackFragmentFactory(this));
    /**
     * Config pages use their own creation codes: right back 0, forward 1, back 2, left forward 3,
     * right forward 4. Each page's cancel callback starts calibration and its finish callback
     * returns to the list.
     */
    private final Lazy<BsdConfigFragment> forwardPageLazy = LazyKt.lazy(
            new ForwardPageFactory(this));
    private final Lazy<BsdConfigFragment> rightBackPageLazy = LazyKt.lazy(
            new RightBackPageFactory(this));
    private final Lazy<BsdConfigFragment> rightForwardPageLazy = LazyKt.lazy(
            new RightForwardPageFactory(this));
    private final Lazy<BsdConfigFragment> leftForwardPageLazy
            = LazyKt.lazy(new LeftForwardPageFactory(this));
    private final Lazy<BsdConfigFragment> backPageLazy = LazyKt.lazy(
            new BackPageFactory(this));
    
    @Override
    public int getLayoutId() {
        return this.layoutId;
    }
    
    /**
     * Package-visible so the page start actions can post their deferred runnables on it.
     */
    final Handler getHandler() {
        return this.handler;
    }
    
    /**
     * Each accessor forces its Lazy; the first call builds the fragment and wires its callbacks.
     */
    final CalibrateFragment getForwardFragment() {
        return this.forwardFragmentLazy.getValue();
    }
    
    final CalibrateFragment getRightBackFragment() {
        return this.rightBackFragmentLazy.getValue();
    }
    
    final CalibrateFragment getRightForwardFragment() {
        return this.rightForwardFragmentLazy.getValue();
    }
    
    final CalibrateFragment getLeftForwardFragment() {
        return this.leftForwardFragmentLazy.getValue();
    }
    
    final CalibrateFragment getBackFragment() {
        return this.backFragmentLazy.getValue();
    }
    
    final BsdConfigFragment getForwardPage() {
        return this.forwardPageLazy.getValue();
    }
    
    final BsdConfigFragment getRightBackPage() {
        return this.rightBackPageLazy.getValue();
    }
    
    final BsdConfigFragment getRightForwardPage() {
        return this.rightForwardPageLazy.getValue();
    }
    
    final BsdConfigFragment getLeftForwardPage() {
        return this.leftForwardPageLazy.getValue();
    }
    
    final BsdConfigFragment getBackPage() {
        return this.backPageLazy.getValue();
    }
    
    /**
     * Fetches the stream address for one position and opens CalibrateShowActivity with it.
     * calibrateIndex picks the endpoint and is also put in the intent, so with 7 the request goes
     * to getBackBsdUrl and the activity receives calibrateIndex 7. Nothing is sent if a request is
     * already pending.
     */
    final void startCalibrate(final int calibrateIndex) {
        Intent intentShowCalibrate = new Intent(getContext(), CalibrateShowActivity.class);
        
        // The intent is built before the guard so the response callback can add the stream extras
        // to it.
        intentShowCalibrate.putExtra("calibrateIndex", calibrateIndex);
        if (this.requesting) {
            return;
        }
        // Set before the call is built; the failure and response callbacks both clear it.
        this.requesting = true;
        // Params carries the JSON form of DsmRtspRequestInfo(0). Ver, Token and Params together
        // make a multipart form body.
        String config = new Gson().toJson(new DsmRtspRequestInfo(0));
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("Ver", "0");
        builder.addFormDataPart("Token", NetworkConfig.getCachedToken().getToken());
        builder.addFormDataPart("Params", config);
        MultipartBody body = builder.build();
        Call<RtspInfo> call = null;
        // Maps the position code to an endpoint: 5 forward, 7 back, 8 left forward, 9 right
        // forward. Code 2, code 64 and any other code use getBsdUrl, so call is never null when it
        // is enqueued.
        switch (calibrateIndex) {
            case 2:
                call = NetworkConfig.getServer().getBsdUrl(body);
                break;
            case 5:
                call = NetworkConfig.getServer().getForwardBsdUrl(body);
                break;
            case 7:
                call = NetworkConfig.getServer().getBackBsdUrl(body);
                break;
            case 8:
                call = NetworkConfig.getServer().getLeftForwardBsdUrl(body);
                break;
            case 9:
                call = NetworkConfig.getServer().getRightForwardBsdUrl(body);
                break;
            case 64:
                call = NetworkConfig.getServer().getBsdUrl(body);
                break;
            default:
                call = NetworkConfig.getServer().getBsdUrl(body);
                break;
        }
        // Asynchronous, so startCalibrate returns before either callback runs. This is why the
        // page start actions can schedule their view swap straight after calling it.
        call.enqueue(new Callback<RtspInfo>() {
            @Override
            public void onFailure(Call<RtspInfo> call, Throwable t) {
                // Clearing the flag lets the user try again after the failure toast.
                BsdCalibrateFragment.this.requesting = false;
                BsdCalibrateFragment.this.showToast("失败,请检查连接是否断开");
            }
            
            @Override
            public void onResponse(Call<RtspInfo> call, Response<RtspInfo> response) {
                // Only HTTP 200 with resCode 0 and a non-null resData opens the activity. Any
                // other 200 reply shows its resCode and resMsg, and any non-200 reply shows the
                // connection toast.
                if (response.code() == 200) {
                    RtspInfo info = response.body();
                    if (info.getResCode() == 0 && info.getResData() != null) {
                        RtspInfo.Rtsp resData = info.getResData();
                        //封装需要显示的rtsp地址发送到下一个页面
                        intentShowCalibrate.putExtra("rtspUrl",resData.getRtspUrl());
                        intentShowCalibrate.putExtra("width",resData.getWidth());
                        intentShowCalibrate.putExtra("height",resData.getHeight());
                        // Request code 0 is what onActivityResult checks to recognise the return
                        // from this activity. A page left meanwhile opens nothing.
                        if (isAdded()) {
                            BsdCalibrateFragment.this.startActivityForResult(intentShowCalibrate, 0);
                        }
                    } else {
                        BsdCalibrateFragment.this.showToast("resCode = " + info.getResCode() + " resMsg = " + info.getResMsg());
                    }
                } else {
                    BsdCalibrateFragment.this.showToast("失败,请检查连接是否断开");
                }
                // Reached after every response outcome, including after the activity is launched.
                BsdCalibrateFragment.this.requesting = false;
            }
        });
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if ((requestCode == 0)&&(resultCode!=Activity.RESULT_OK)) {
            //结果码即标定位置：移除该位置的标定页面，显示对应的配置页面
            BsdConfigFragment page = null;
            switch (resultCode) {
                case 2:
                    hideFragment(getRightBackFragment());
                    page = getRightBackPage();
                    break;
                case 5:
                    hideFragment(getForwardFragment());
                    page = getForwardPage();
                    break;
                case 7:
                    hideFragment(getBackFragment());
                    page = getBackPage();
                    break;
                case 8:
                    hideFragment(getLeftForwardFragment());
                    page = getLeftForwardPage();
                    break;
                case 9:
                    hideFragment(getRightForwardFragment());
                    page = getRightForwardPage();
                    break;
                default:
                    // Unmatched codes leave here, so switchFragment never receives a null page.
                    return;
            }
            switchFragment(page, R.id.flChild);
        }
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getRootView().findViewById(ViewIds.rlForwardBsdCalibrate).setOnClickListener(this);
        getRootView().findViewById(ViewIds.rlRightBackBsdCalibrate).setOnClickListener(this);
        getRootView().findViewById(ViewIds.rlRightForwardBsdCalibrate).setOnClickListener(this);
        getRootView().findViewById(ViewIds.rlLeftForwardBsdCalibrate).setOnClickListener(this);
        getRootView().findViewById(ViewIds.rlBackBsdCalibrate).setOnClickListener(this);
    }
    
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }
    
    @Override
    public void clearViewCache() {
        HashMap viewCache = this.viewCache;
        if (viewCache != null) {
            viewCache.clear();
        }
    }
    
    @Override
    public void onClick(View v) {
        CalibrateFragment calibrateFragment = null;
        switch (v.getId()) {
            case R.id.rlBackBsdCalibrate:
                {
                    LinearLayout llCalibrate = getRootView().findViewById(ViewIds.llBsdMain);
                    llCalibrate.setVisibility(View.GONE);
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.VISIBLE);
                    calibrateFragment = getBackFragment();
                    break;
                }
            case R.id.rlForwardBsdCalibrate:
                {
                    LinearLayout llCalibrate = getRootView().findViewById(ViewIds.llBsdMain);
                    llCalibrate.setVisibility(View.GONE);
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.VISIBLE);
                    calibrateFragment = getForwardFragment();
                    break;
                }
            case R.id.rlLeftForwardBsdCalibrate:
                {
                    LinearLayout llCalibrate = getRootView().findViewById(ViewIds.llBsdMain);
                    llCalibrate.setVisibility(View.GONE);
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.VISIBLE);
                    calibrateFragment = getLeftForwardFragment();
                    break;
                }
            case R.id.rlRightBackBsdCalibrate:
                {
                    LinearLayout llCalibrate = getRootView().findViewById(ViewIds.llBsdMain);
                    llCalibrate.setVisibility(View.GONE);
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.VISIBLE);
                    calibrateFragment = getRightBackFragment();
                    break;
                }
            case R.id.rlRightForwardBsdCalibrate:
                {
                    LinearLayout llCalibrate = getRootView().findViewById(ViewIds.llBsdMain);
                    llCalibrate.setVisibility(View.GONE);
                    FrameLayout flChild = getRootView().findViewById(ViewIds.flChild);
                    flChild.setVisibility(View.VISIBLE);
                    calibrateFragment = getRightForwardFragment();
                    break;
                }
            default:
                return;
        }
        // calibrateFragment is non-null here, because every case either assigns it or returns.
        switchFragment(calibrateFragment, R.id.flChild);
    }
}
