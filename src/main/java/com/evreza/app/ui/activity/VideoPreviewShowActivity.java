/*
 * Plays an RTSP stream whose URL and channel number arrive as intent extras, through a NodePlayer
 * that is built lazily and bound to the playSurface view. Playback starts on the first gain of
 * window focus, stops in onStop, and resumes in onRestart only if it was playing at that moment.
 * In portrait the screen shows a title and a clock updated every second from the shared handler;
 * in landscape it hides the system bars instead. Player events become toasts on the UI thread, and
 * onDestroy releases the player and clears the handler.
 */
package com.evreza.app.ui.activity;

import android.annotation.SuppressLint;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.nodemedia.NodePlayer;
import cn.nodemedia.NodePlayerView;
import cn.nodemedia.NodePlayerDelegate;

import com.github.belsavel.base.BaseActivity;
import com.evreza.totoro.R;

import app.ui.ids.ViewIds;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

/**
 * @Description: (预览播放页面)
 */
public final class VideoPreviewShowActivity extends BaseActivity implements NodePlayerDelegate {
    // 已查找过的视图缓存
    private HashMap<Integer, View> viewCache;

    private final Handler handler = new Handler();

    /**
     * The first access creates the player and reads playSurface through findCachedViewById, so it
     * must come after setContentView. It uses a 300 ms buffer with a 1000 ms maximum, hardware
     * decoding, RTSP over TCP and no audio.
     */
    private final Lazy playerLazy = LazyKt.lazy(new Function0<NodePlayer>() {
        @Override
        public NodePlayer invoke() {
            final NodePlayer player = new NodePlayer(VideoPreviewShowActivity.this);
            player.setNodePlayerDelegate(VideoPreviewShowActivity.this);
            player.setPlayerView((NodePlayerView) findCachedViewById(ViewIds.playSurface));
            player.setBufferTime(300);
            player.setMaxBufferTime(1000);
            player.setHWEnable(true);
            player.setRtspTransport("tcp");
            player.setAudioEnable(false);
            return player;
        }
    });

    /**
     * One formatter per activity, created on the first clock tick.
     */
    private final Lazy formatterLazy = LazyKt.lazy(TimestampFormatFactory.INSTANCE);

    /**
     * Each run writes the current time to tvTime, then reposts the same instance (through
     * requireTicker) 1000 ms later, so the clock keeps running until onDestroy clears the handler.
     */
    private final Lazy tickerLazy = LazyKt.lazy(new Function0<Runnable>() {
        @Override
        public Runnable invoke() {
            return new Runnable() {
                @Override
                public void run() {
                    final Date date = new Date();
                    ((TextView) findCachedViewById(ViewIds.tvTime)).setText(requireFormatter().format(date));
                    handler.postDelayed(requireTicker(), 1000);
                }
            };
        }
    });

    /**
     * Makes the player setup in onWindowFocusChanged run only once; later focus changes do
     * nothing.
     */
    private boolean firstFocus = true;
    /**
     * Written in onStop from isPlaying and read in onRestart, so a stream the user paused stays
     * paused after returning.
     */
    private boolean playingWhenStopped;

    private NodePlayer requirePlayer() {
        return (NodePlayer) playerLazy.getValue();
    }

    private SimpleDateFormat requireFormatter() {
        return (SimpleDateFormat) formatterLazy.getValue();
    }

    private Runnable requireTicker() {
        return (Runnable) tickerLazy.getValue();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }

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
    public void onEventCallback(final NodePlayer nodePlayer, final int event, final String msg) {
        // Toasts go through runOnUiThread, so they run on the UI thread whatever thread delivers
        // the callback. Event codes not listed are ignored.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (event) {
                    case 1000:
                        showToast("正在连接服务器");
                        break;
                    case 1001:
                        showToast("服务器连接成功，开始播放");
                        break;
                    case 1002:
                        showToast("服务器连接失败，请重试");
                        break;
                    case 1005:
                        showToast("播放中途网络异常");
                        break;
                    case 1003:
                        showToast("正在重连服务器");
                        break;
                }
            }
        });
    }


    @SuppressLint("SetTextI18n")
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_preview_show);

        // In landscape only the system bars are hidden; the title, clock and full-screen button
        // are set up only in portrait.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        } else {

            ((TextView) findCachedViewById(ViewIds.tvTitle)).setText("通道" + getIntent().getIntExtra("channelIndex", 0));

            // Starts the clock right away, after the title is set from channelIndex (0 when the
            // extra is missing). The runnable keeps itself going by reposting.
            handler.post(requireTicker());

            findCachedViewById(ViewIds.ivFullScreen).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        }


        findCachedViewById(ViewIds.tvBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                onBackPressed();
            }
        });

        findCachedViewById(ViewIds.ivMute).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                showToast("目前不支持");
            }
        });

        findCachedViewById(ViewIds.ivPlayPause).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The icon shows the action the next tap will take: the play icon after stop and
                // the pause icon after start.
                if (requirePlayer().isPlaying()) {
                    requirePlayer().stop();
                    ((ImageView) findCachedViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_play_selector);
                } else {
                    ((ImageView) findCachedViewById(ViewIds.ivPlayPause)).setImageResource(R.drawable.ic_pause_selector);
                    requirePlayer().start();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        requirePlayer().release();
        // Removing every callback also stops the self-reposting clock, which would otherwise keep
        // updating views of a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Pairs with stop() in onStop, so playback pauses while hidden and starts again on return,
        // unless the user had paused it.
        if (playingWhenStopped) {
            requirePlayer().start();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the same immersive flags as onCreate each time the activity returns to the
        // foreground in landscape.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    @Override
    protected void onStop() {
        // Read before stop() is called, so it records whether playback was running when the
        // activity left the screen.
        playingWhenStopped = requirePlayer().isPlaying();
        requirePlayer().stop();
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (firstFocus) {
            firstFocus = false;
            // The URL extra is passed to the player as it is, with no check.
            final String rtspUrl = getIntent().getStringExtra("rtspUrl");

            final NodePlayerView playSurface = (NodePlayerView) findCachedViewById(ViewIds.playSurface);
            // Renders to a SurfaceView and scales the picture to fit while keeping its aspect
            // ratio.
            playSurface.setRenderType(NodePlayerView.RenderType.SURFACEVIEW);
            playSurface.setUIViewContentMode(NodePlayerView.UIViewContentMode.ScaleAspectFit);
            requirePlayer().setInputUrl(rtspUrl);
            requirePlayer().start();
        }
    }
}
