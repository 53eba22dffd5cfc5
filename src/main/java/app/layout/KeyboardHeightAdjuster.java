/*
 * Keeps an activity's content view sized to the visible window area. Install wires a global layout
 * listener onto the first child of the content frame. On each layout pass, updateLayout recomputes
 * the visible height, classifies it as keyboard shown or hidden, and writes the new height into
 * the view's layout params. Navigation bar detection combines a platform resource, a reflective
 * system property override and a comparison of real and reported display metrics.
 */
package app.layout;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Resizes the activity's content view to the visible window area whenever the layout changes,
 * e.g. when the soft keyboard is shown or hidden.
 */
public class KeyboardHeightAdjuster {

    private final Activity activity;

    private View contentView;

    /**
     * Only set when a navigation bar is detected at construction; otherwise it stays 0, which
     * removes it from every later height formula.
     */
    private int statusBarHeight;

    /**
     * Starts at 0, so the first layout pass always applies a height.
     */
    private int previousHeight;

    private FrameLayout.LayoutParams contentLayoutParams;

    private KeyboardHeightAdjuster(Activity activity) {
        this.activity = activity;
        if (hasNavigationBar(activity)) {
            int statusBarHeightResourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(statusBarHeightResourceId);
        }
        // The listener and the layout params both belong to this first child of the content frame,
        // and its params must be FrameLayout.LayoutParams for the cast below.
        contentView = ((FrameLayout) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Navigation bar presence is re-evaluated on every layout pass rather than cached. The
        // listener also holds the only reference to this instance, which keeps it alive.
        contentView.getViewTreeObserver().addOnGlobalLayoutListener(() -> updateLayout(hasNavigationBar(activity)));
        contentLayoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();
    }

    public static void install(Activity activity) {
        // The instance needs no storing because the layout listener keeps it reachable.
        new KeyboardHeightAdjuster(activity);
    }

    private static boolean hasNavigationBar(Activity activity) {
        Resources resources = activity.getResources();
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        boolean hasNav = false;
        if (id > 0) {
            hasNav = resources.getBoolean(id);
        }
        // If reflection fails, the resource value read above is kept.
        try {
            // "qemu.hw.mainkeys" overrides the resource value: "1" means hardware keys, "0" means a navigation bar
            Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");
            if ("1".equals(navBarOverride)) {
                hasNav = false;
            } else if ("0".equals(navBarOverride)) {
                hasNav = true;
            } else {
                // With no override, the resource value is discarded and the decision rests on the
                // display metrics comparison.
                hasNav = hasSoftNavigationBar(activity);
            }
        } catch (Exception ignored) {
        }
        return hasNav;
    }

    private int computeVisibleHeight(boolean hasNav) {
        if (!hasNav) {
            Rect r = new Rect();
            Window window = activity.getWindow();
            View decorView = window.getDecorView();
            decorView.getWindowVisibleDisplayFrame(r);
            int topOffset = r.top;

            Rect contentRect = new Rect();
            contentView.getWindowVisibleDisplayFrame(contentRect);
            // From KITKAT on, the decor frame's top offset is added back, so the height is
            // measured from the window top rather than from below the status bar.
            return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT ?
                    contentRect.bottom - contentRect.top + topOffset : contentRect.bottom - contentRect.top;
        } else {
            Rect r = new Rect();
            contentView.getWindowVisibleDisplayFrame(r);
            // If the frame starts above the status bar's bottom edge, height is measured from that
            // edge instead.
            if (r.top < statusBarHeight) {
                return r.bottom - statusBarHeight;
            }
            return r.bottom - r.top;
        }
    }

    private static boolean hasSoftNavigationBar(Activity activity) {
        Display d = activity.getWindowManager().getDefaultDisplay();
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        // Below API 19 the real metrics stay zero, so the comparison below is negative and reports
        // no soft bar.
        if (Build.VERSION.SDK_INT >= 19) {
            d.getRealMetrics(realDisplayMetrics);
        }

        int realHeight = realDisplayMetrics.heightPixels;
        int realWidth = realDisplayMetrics.widthPixels;

        DisplayMetrics displayMetrics = new DisplayMetrics();
        d.getMetrics(displayMetrics);

        int displayHeight = displayMetrics.heightPixels;
        int displayWidth = displayMetrics.widthPixels;

        // For example, a real height of 1920 against a reported 1794 leaves 126 hidden pixels, so
        // a soft bar is assumed.
        return (realWidth - displayWidth) > 0 || (realHeight - displayHeight) > 0;
    }

    private void updateLayout(boolean hasNavigationBar) {
        int newHeight = computeVisibleHeight(hasNavigationBar);
        if (newHeight != previousHeight) {
            // With a navigation bar, heights are compared against the content view itself;
            // otherwise against the whole root view.
            View reference = hasNavigationBar ? contentView : contentView.getRootView();
            int referenceHeight = reference.getHeight();
            int diff = referenceHeight - newHeight;

            int proposedHeight;
            // more than a quarter of the height is hidden: the keyboard is probably shown
            if (diff > (referenceHeight / 4)) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT && hasNavigationBar) {
                    proposedHeight = referenceHeight - diff + statusBarHeight;
                } else {
                    proposedHeight = referenceHeight - diff;
                }
            } else {
                // With the keyboard hidden, the content fills the root height, or the visible
                // height plus the status bar when a navigation bar is present.
                proposedHeight = hasNavigationBar ? newHeight + statusBarHeight : referenceHeight;
            }

            contentLayoutParams.height = proposedHeight;
            contentView.requestLayout();
            // Stores the measured visible height, not the applied height, so later passes only
            // react to real visibility changes.
            previousHeight = newHeight;
        }
    }

}
