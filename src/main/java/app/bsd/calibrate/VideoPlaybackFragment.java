/*
 * Declares a fragment that adds nothing beyond inflating the playback layout; creation is left
 * entirely to the base fragment.
 */
package app.bsd.calibrate;

import android.os.Bundle;

import com.github.belsavel.base.BaseFragment;
import com.evreza.totoro.R;

public final class VideoPlaybackFragment extends BaseFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_video_playback;
    }
}
