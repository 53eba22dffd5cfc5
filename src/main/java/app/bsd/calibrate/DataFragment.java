/*
 * Shows the fragment_data layout and adds no behaviour of its own beyond clearing its view cache
 * when its view is destroyed.
 */
package app.bsd.calibrate;

import android.os.Bundle;

import com.github.belsavel.base.BaseFragment;
import com.evreza.totoro.R;

import java.util.HashMap;

public final class DataFragment extends BaseFragment {
    @Override
    public int getLayoutId() {
        return R.layout.fragment_data;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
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
