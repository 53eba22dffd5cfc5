// Stand-in for NodeMediaClient's NodePlayer, which no registry serves. Nothing is fetched or
// decoded: start() on a URL reports 1001 (connected) and then 1104 (video size) with a fixed
// 1280x720 frame, which the view's getVideoSize() then returns; with no URL it reports 1002
// (connect failed). Events reach the delegate on the main thread.
package cn.nodemedia;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class NodePlayer {
    private static final int VIDEO_WIDTH = 1280, VIDEO_HEIGHT = 720;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private NodePlayerDelegate delegate;
    private NodePlayerView playerView;
    private String inputUrl;
    private boolean playing;

    public NodePlayer(Context context) {
    }

    public void setNodePlayerDelegate(NodePlayerDelegate delegate) {
        this.delegate = delegate;
    }

    public void setPlayerView(NodePlayerView playerView) {
        this.playerView = playerView;
    }

    // 无缓冲、无解码、无音频，这些设置无作用
    public void setBufferTime(int bufferTime) {
    }

    public void setMaxBufferTime(int maxBufferTime) {
    }

    public void setHWEnable(boolean enable) {
    }

    public void setRtspTransport(String transport) {
    }

    public void setAudioEnable(boolean enable) {
    }

    public void setInputUrl(String inputUrl) {
        this.inputUrl = inputUrl;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void start() {
        if (inputUrl == null || inputUrl.isEmpty()) {
            report(1002);
            return;
        }
        playing = true;
        report(1001);
        handler.post(() -> {
            if (playerView != null) {
                playerView.videoSize.set(VIDEO_WIDTH, VIDEO_HEIGHT);
            }
            delegate.onEventCallback(this, 1104, "");
        });
    }

    private void report(int event) {
        handler.post(() -> delegate.onEventCallback(this, event, ""));
    }

    // Events not yet delivered are dropped.
    public void stop() {
        playing = false;
        handler.removeCallbacksAndMessages(null);
    }

    public void release() {
        stop();
    }
}
