/*
 * Each enable call goes through tint, which creates a bar's view at most once and afterwards only
 * toggles its visibility. The status view's colour can be changed once the view exists.
 */
package com.github.belsavel.util;

import android.app.Activity;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * API 19-20: a tint view in the decor view behind each translucent system bar.
 */
public class SystemBarTintHelper {
    /**
     * Partly transparent black, used until setStatusBarTintColor replaces it.
     */
    private static final int DEFAULT_TINT_COLOR = 0x99000000;
    private final Activity activity;
    private View statusBarTintView;
    private View navigationBarTintView;

    public SystemBarTintHelper(Activity activity) {
        this.activity = activity;
    }

    public void setStatusBarTintEnabled(boolean enabled) {
        // Height comes from the platform's status bar dimension, and the view is pinned to the top
        // of the decor view.
        statusBarTintView = tint(statusBarTintView, enabled, "status_bar_height", Gravity.TOP,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    public void setNavigationBarTintEnabled(boolean enabled) {
        navigationBarTintView = tint(navigationBarTintView, enabled, "navigation_bar_height", Gravity.BOTTOM,
                WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
    }

    public void setStatusBarTintColor(int color) {
        // Has no effect before the status view has been created by an enable call.
        if (statusBarTintView != null) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    // the view is added once, only when the window's bar is translucent
    private View tint(View view, boolean enabled, String heightName, int gravity, int translucentFlag) {
        // A bar whose window flag is not translucent gets no view, so later enable calls stay
        // no-ops unless the flag is set by then.
        if (view == null && enabled && (activity.getWindow().getAttributes().flags & translucentFlag) != 0) {
            Resources res = activity.getResources();
            // When the system dimension is not found, the id is 0 and the view gets zero height.
            int id = res.getIdentifier(heightName, "dimen", "android");
            view = new View(activity);
            view.setBackgroundColor(DEFAULT_TINT_COLOR);
            ((ViewGroup) activity.getWindow().getDecorView()).addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, id > 0 ? res.getDimensionPixelSize(id) : 0, gravity));
        }
        if (view != null) {
            // Disabling uses GONE and keeps the view, so enabling again reuses it.
            view.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
        return view;
    }
}
