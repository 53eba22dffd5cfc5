/*
 * Shows a two-column grid of a device's video channels and opens a player screen for the one
 * tapped. Loading only begins from the Wi-Fi listener registered in onCreate: loadChannels waits
 * for a cached token, requests a token, fills eight placeholder cells, then requestChannelCount
 * fans out one requestChannelUrl per reported channel, each reply overwriting its own cell. Every
 * request is kept in the shared calls list and every 300 ms retry runs on the one handler.
 * Disconnect and onDestroy cancel both, so no late reply or retry starts a second loop. Taps go to
 * a preview screen, or a calibration screen when the source index is 1.
 */
package app.bsd.calibrate;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.network.NetworkConfig;
import app.ui.ids.ViewIds;

import com.github.belsavel.base.BaseFragment;
import com.google.gson.Gson;
import com.evreza.app.model.PreviewChannelCountInfo;
import com.evreza.app.model.PreviewRtspRequestInfo;
import com.evreza.app.model.RtspInfo;
import com.evreza.app.model.TokenInfo;
import com.evreza.app.ui.activity.CalibrateShowActivity;
import com.evreza.app.ui.activity.VideoPreviewShowActivity;
import com.evreza.totoro.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;

public final class VideoPreviewFragment extends BaseFragment {

    /**
     * Holds newInstance, which stores the source index in the arguments under BSD_INDEX.
     */
    public static final Companion factory = new Companion();

    /**
     * Read from the arguments in onCreate. The value 1 selects getWinchCalibrateUrl and the
     * calibration screen on tap. Any other value, including the default 0, selects getPreviewUrl
     * and the preview screen.
     */
    private int sourceIndex;
    /**
     * Computed on first use from the activity's default display, so it needs the fragment to be
     * attached by then.
     */
    private final Lazy<Point> screenSize;
    /**
     * Carries every delayed retry of loadChannels. removeCallbacksAndMessages(null) drops them all
     * at once.
     */
    private final Handler handler;
    /**
     * Requests in flight. Each callback removes its own call, and a disconnect or teardown cancels
     * every call still listed.
     */
    private final ArrayList<Call<?>> calls;
    /**
     * Backing list shared with the adapter; index i is channel number i and shows as CH(i+1).
     */
    private final ArrayList<RtspInfo.Rtsp> rtspInfos;
    /**
     * Built lazily so getContext and the click listener are only touched once the grid is first
     * shown.
     */
    private final Lazy<com.github.recyclerviewutils.CommonAdapter<RtspInfo.Rtsp>> channelAdapter;
    private final Lazy<com.github.recyclerviewutils.listener.OnItemClickListener> itemClickListener;

    public VideoPreviewFragment() {
        screenSize = LazyKt.lazy(() -> {
            Point point = new Point();
            getActivity().getWindowManager().getDefaultDisplay().getSize(point);
            return point;
        });
        handler = new Handler();
        calls = new ArrayList<>();
        rtspInfos = new ArrayList<>();
        channelAdapter = LazyKt.lazy(() -> {
            com.github.recyclerviewutils.CommonAdapter<RtspInfo.Rtsp> adapter =
                    new com.github.recyclerviewutils.CommonAdapter<RtspInfo.Rtsp>(getContext(), R.layout.item_video_preview, rtspInfos) {
                        @Override
                        @SuppressLint("SetTextI18n")
                        public void convert(com.github.recyclerviewutils.CommonViewHolder holder, RtspInfo.Rtsp info, int position) {
                            View itemView = holder.getItemView();
                            RelativeLayout rlView = itemView.findViewById(ViewIds.rlView);
                            ViewGroup.LayoutParams params = rlView.getLayoutParams();

                            // Each cell takes half the screen width to fill one row of the
                            // two-column grid; a 1080 px wide screen gives 540 px cells.
                            params.width = getScreenSize().x / 2;
                            rlView.setLayoutParams(params);

                            TextView tvName = itemView.findViewById(ViewIds.tvName);
                            // Labels are 1-based: position 0 shows CH1.
                            tvName.setText("CH" + (position + 1));
                        }
                    };

            adapter.setOnItemClickListener(getItemClickListener());

            return adapter;
        });
        itemClickListener = LazyKt.lazy(() -> new com.github.recyclerviewutils.listener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, com.github.recyclerviewutils.CommonViewHolder holder, int position) {
                // The tapped position indexes the backing list directly, so it relies on the grid
                // and list having the same order.
                RtspInfo.Rtsp rtsp = rtspInfos.get(position);
                String rtspUrl = rtsp.getRtspUrl();

                // An empty address means the cell is still a placeholder, either not yet answered
                // or beyond the reported channel count, so only a toast is shown.
                if (rtsp.getRtspUrl().length() > 0) {
                    // The two paths pass the channel differently: the preview screen gets position
                    // + 1 (1-based), the calibration screen gets position (0-based).
                    if (sourceIndex != 1) {
                        Intent intent = new Intent(getContext(), VideoPreviewShowActivity.class);
                        intent.putExtra("rtspUrl", rtspUrl);
                        intent.putExtra("width", rtsp.getWidth());
                        intent.putExtra("height", rtsp.getHeight());
                        intent.putExtra("channelIndex", position + 1);
                        startActivity(intent);
                    } else {
                        // Only channels the reply marks as enabled open calibration; other
                        // channels show a toast instead.
                        if (rtsp.getEnable()) {
                            Intent intent = new Intent(getContext(), CalibrateShowActivity.class);
                            intent.putExtra("calibrateIndex", 6);
                            intent.putExtra("rtspUrl", rtsp.getRtspUrl());
                            intent.putExtra("width", rtsp.getWidth());
                            intent.putExtra("height", rtsp.getHeight());
                            intent.putExtra("channelIndex", position);
                            startActivity(intent);
                        } else {
                            showToast("该通道不支持卷扬标定，请确认是否需要标定！");
                        }
                    }
                } else {
                    showToast("无摄像头");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are absent when the no-argument constructor is used, as VideoTabsFragment
        // does, which leaves sourceIndex at 0 and selects the preview path.
        Bundle arguments = getArguments();
        if (arguments != null) {
            sourceIndex = arguments.getInt("BSD_INDEX", 0);
        }

        RecyclerView rvList = getContent().findViewById(ViewIds.rvList);
        // Two columns, matching the half-screen cell width set in convert.
        rvList.setLayoutManager(new GridLayoutManager(getContext(), 2));

        registerWifiChangeListener(isConnected -> {
            // Pending retries are dropped in both branches, so only the loop started here, if any,
            // keeps running.
            handler.removeCallbacksAndMessages(null);

            if (isConnected) {
                // Requests still in flight would start a second polling loop beside the new one.
                for (Call<?> call : calls) {
                    call.cancel();
                }
                loadChannels();
            } else {
                // A disconnect empties the grid; URL replies that still arrive are ignored by the
                // size check in requestChannelUrl.
                rtspInfos.clear();
                getChannelAdapter().notifyDataSetChanged();

                for (Call<?> call : calls) {
                    // Calls that were already cancelled on an earlier change are skipped.
                    if (!call.isCanceled()) {
                        call.cancel();
                    }
                }
            }
            return Unit.INSTANCE;
        });
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no Wi-Fi change can start loadChannels during or after teardown.
        unregisterWifiStateChangeReceiver();
        // Stops queued retries, and the requests in flight, from running after teardown.
        handler.removeCallbacksAndMessages(null);
        for (Call<?> call : calls) {
            call.cancel();
        }

        super.onDestroy();
    }

    // Retries every 300 ms until a token is available, then fills eight placeholder channels.
    private void loadChannels() {
        // Polls every 300 ms until the cached token is non-empty; only then is a request sent.
        if (TextUtils.isEmpty(NetworkConfig.getCachedToken().getToken())) {
            handler.postDelayed(() -> loadChannels(), 300L);
        } else {
            // The token request carries only the form field Ver = 0.
            MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Ver", "0").build();

            Call<TokenInfo> tokenCall = NetworkConfig.getServer().getToken(requestBody);
            // Listed before enqueue so a disconnect arriving meanwhile can still cancel it.
            calls.add(tokenCall);
            tokenCall.enqueue(new Callback<TokenInfo>() {
                @Override
                public void onFailure(Call<TokenInfo> call, Throwable t) {
                    // A cancelled call (disconnect or teardown) starts no new poll.
                    if (!call.isCanceled()) {
                        handler.postDelayed(() -> loadChannels(), 300L);
                    }

                    // Removed in every outcome so the list only holds requests still pending.
                    calls.remove(call);
                }

                @Override
                public void onResponse(Call<TokenInfo> call, Response<TokenInfo> response) {
                    TokenInfo tokenInfo;
                    // Success needs HTTP 200, a non-null body and resCode 0. Any other reply
                    // retries after 300 ms, like a failure.
                    if (response.code() == 200 && (tokenInfo = response.body()) != null && tokenInfo.getResCode() == 0) {
                        // Resets to eight placeholders (no address, 1920x1080, disabled) before the
                        // count is known. The grid therefore always shows eight cells whatever
                        // count the device reports.
                        rtspInfos.clear();
                        for (int index = 0; index < 8; index++) {
                            rtspInfos.add(new RtspInfo.Rtsp("", -1, "", "", 1920, 1080, 0, false));
                        }

                        RecyclerView rvList = getContent().findViewById(ViewIds.rvList);
                        // The adapter is attached only after the placeholders exist, and is
                        // reattached on each successful token reply.
                        rvList.setAdapter(getChannelAdapter());

                        requestChannelCount();
                    } else {
                        handler.postDelayed(() -> loadChannels(), 300L);
                    }

                    calls.remove(call);
                }
            });
        }
    }

    private com.github.recyclerviewutils.CommonAdapter<RtspInfo.Rtsp> getChannelAdapter() {
        return channelAdapter.getValue();
    }

    private com.github.recyclerviewutils.listener.OnItemClickListener getItemClickListener() {
        return itemClickListener.getValue();
    }

    private Point getScreenSize() {
        return screenSize.getValue();
    }

    /**
     * Asks the device how many channels it has, sending the cached token. A failure or
     * unsuccessful reply is not retried and leaves the eight placeholders in place.
     */
    private void requestChannelCount() {
        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Ver", "0")
                .addFormDataPart("Token", NetworkConfig.getCachedToken().getToken()).build();

        Call<PreviewChannelCountInfo> countCall = NetworkConfig.getServer().getPreviewChannelCount(requestBody);
        calls.add(countCall);
        countCall.enqueue(new Callback<PreviewChannelCountInfo>() {
            @Override
            public void onFailure(Call<PreviewChannelCountInfo> call, Throwable t) {
                calls.remove(call);
            }

            @Override
            public void onResponse(Call<PreviewChannelCountInfo> call, Response<PreviewChannelCountInfo> response) {
                if (response.code() == 200) {
                    PreviewChannelCountInfo info = response.body();

                    if (info.getResCode() == 0 && info.getResData() != null) {
                        int channels = info.getResData().getChannels();
                        // A count of 4 requests channels 0 to 3 and leaves cells 4 to 7 as
                        // placeholders. A count above 8 also sends requests for indexes 8 and up,
                        // but those replies are dropped by the size check.
                        for (int index = 0; index < channels; index++) {
                            requestChannelUrl(index);
                        }
                    }
                }

                calls.remove(call);
            }
        });
    }

    /**
     * Requests the stream details of one 0-based channel and writes them into that channel's cell;
     * the channel number travels as JSON in the Params form field.
     */
    public final void requestChannelUrl(int channelNo) {
        Gson gson = new Gson();
        String config = gson.toJson(new PreviewRtspRequestInfo(channelNo, 0));

        MultipartBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("Ver", "0")
                .addFormDataPart("Token", NetworkConfig.getCachedToken().getToken()).addFormDataPart("Params", config).build();

        Call<RtspInfo> urlCall;
        // The same request body goes to a different endpoint depending on the source index.
        if (sourceIndex == 1) {
            urlCall = NetworkConfig.getServer().getWinchCalibrateUrl(requestBody);
        } else {
            urlCall = NetworkConfig.getServer().getPreviewUrl(requestBody);
        }
        calls.add(urlCall);
        urlCall.enqueue(new Callback<RtspInfo>() {
            @Override
            public void onFailure(Call<RtspInfo> call, Throwable t) {
                calls.remove(call);
            }

            @Override
            public void onResponse(Call<RtspInfo> call, Response<RtspInfo> response) {
                if (response.code() == 200) {
                    RtspInfo info = response.body();
                    if (info.getResCode() == 0 && info.getResData() != null) {
                        // Ignores indexes past the eight placeholders, and replies arriving after
                        // a disconnect has emptied the list.
                        if (channelNo < rtspInfos.size()) {
                            rtspInfos.set(channelNo, info.getResData());
                        }
                        // The whole grid is refreshed even when the guard above skipped the
                        // update.
                        getChannelAdapter().notifyDataSetChanged();
                    } else {
                        // The device's result code and message are shown as a toast when it
                        // rejects the request.
                        showToast("resCode = " + info.getResCode() + " resMsg = " + info.getResMsg());
                    }
                } else {
                    // Any non-200 reply shows a toast pointing at the connection; the cell stays a
                    // placeholder.
                    showToast("失败,请检查连接是否断开");
                }

                calls.remove(call);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_preview;
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment with its source index in the arguments, read back in onCreate.
         */
        public final VideoPreviewFragment newInstance(int sourceIndex) {
            VideoPreviewFragment fragment = new VideoPreviewFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("BSD_INDEX", sourceIndex);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
