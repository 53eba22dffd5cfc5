// Stand-in for NodeMediaClient's NodePlayerView, which no registry serves: an empty view in the
// place of the video. It holds the frame size the NodePlayer stand-in reports.
package cn.nodemedia;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NodePlayerView extends FrameLayout {
    public enum RenderType { SURFACEVIEW }

    public enum UIViewContentMode { ScaleAspectFit }

    final Point videoSize = new Point();

    public NodePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 不绘制视频，这两项无作用
    public void setRenderType(RenderType renderType) {
    }

    public void setUIViewContentMode(UIViewContentMode mode) {
    }

    public Point getVideoSize() {
        return videoSize;
    }
}
