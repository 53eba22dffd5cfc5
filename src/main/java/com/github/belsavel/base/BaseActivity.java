/*
 * Abstract base activity that colours the status and navigation bars from the theme, closes itself
 * on the home/up item and shows one toast at a time. The two theme colours are read lazily on
 * first access and then cached. Subclasses steer the bar styling by overriding the colour getters
 * and the two boolean flags. These are read once, inside onCreate right after the framework's
 * onCreate, before the subclass's own onCreate body runs.
 */
package com.github.belsavel.base;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.github.belsavel.util.SystemBarTintHelper;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Resolves colorPrimary from the activity theme on first getValue and caches it.
     * resolveAttribute with resolveRefs true follows references, so typedValue.data ends up
     * holding the colour int. Because evaluation waits for first access, the theme is not touched
     * while the activity is being constructed.
     */
    private final Lazy primaryColor = LazyKt.lazy(new Function0<Integer>() {
        public final int resolveColor() {
            TypedValue typedValue = new TypedValue();
            BaseActivity.this.getTheme().resolveAttribute(com.github.belsavel.R.attr.colorPrimary, typedValue, true);
            return typedValue.data;
        }

        @Override
        public Integer invoke() {
            return this.resolveColor();
        }
    });

    public final int getPrimaryColor() {
        return ((Number)this.primaryColor.getValue()).intValue();
    }

    /**
     * Same lazy, cached lookup as primaryColor, but for colorPrimaryDark.
     */
    private final Lazy primaryDarkColor = LazyKt.lazy(new Function0<Integer>() {
        public final int resolveColor() {
            TypedValue typedValue = new TypedValue();
            BaseActivity.this.getTheme().resolveAttribute(com.github.belsavel.R.attr.colorPrimaryDark, typedValue, true);
            return typedValue.data;
        }

        @Override
        public Integer invoke() {
            return this.resolveColor();
        }
    });

    public final int getPrimaryDarkColor() {
        return ((Number)this.primaryDarkColor.getValue()).intValue();
    }

    /**
     * Used only on API 21 and up, and only when the status bar is not transparent.
     */
    public int getNavigationBarColor() {
        return this.getPrimaryColor();
    }

    /**
     * Used on API 21 and up through setStatusBarColor, and on API 19 and 20 as the tint helper's
     * colour.
     */
    public int getStatusBarColor() {
        return this.getPrimaryDarkColor();
    }

    /**
     * When true, content lays out behind the status bar and neither colour getter is consulted.
     */
    public boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * Honoured only on API 23 and up, and only when the status bar is not transparent.
     */
    public boolean isLightStatusBar() {
        return false;
    }

    /**
     * Picks one of four paths: transparent on 21+, translucent on 19–20, coloured on 21+, or
     * tinted on 19–20. Below API 19 nothing changes.
     */
    private final void applyStatusBarStyle() {
        Window window = this.getWindow();
        if (this.isTransparentStatusBar()) {
            if (Build.VERSION.SDK_INT >= 21) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                View decorView = window.getDecorView();
                // Lets content draw under the status bar while keeping layout insets stable when
                // bars change.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                // setStatusBarColor takes effect only with FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS set
                // and the translucent flag cleared, hence the order above.
                window.setStatusBarColor(Color.TRANSPARENT);
            } else if (Build.VERSION.SDK_INT >= 19) {
                // API 19–20 cannot set a bar colour, so only the translucent flag is applied.
                this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (Build.VERSION.SDK_INT >= 23 && this.isLightStatusBar()) {
                View decorView = window.getDecorView();
                // setSystemUiVisibility replaces all flags, so only the light-status flag is set
                // here; it switches the status bar icons to dark.
                decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }

            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(this.getStatusBarColor());
            window.setNavigationBarColor(this.getNavigationBarColor());
        } else if (Build.VERSION.SDK_INT >= 19) {
            // Colours cannot be set directly on API 19–20, so the bar is made translucent and
            // SystemBarTintHelper receives the status colour.
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            SystemBarTintHelper tintHelper = new SystemBarTintHelper(this);
            tintHelper.setStatusBarTintEnabled(true);
            tintHelper.setNavigationBarTintEnabled(true);
            tintHelper.setStatusBarTintColor(this.getStatusBarColor());
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the window exists; subclass overrides are queried here,
        // before their own onCreate code.
        this.applyStatusBarStyle();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home/up closes the activity, but the item still goes to super, whose result is returned.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressLint({"ShowToast"})
    public final void showToast(String show) {
        Intrinsics.checkParameterIsNotNull(show, "show");
        // The first call creates a toast. Later calls cancel the previous one so the new text
        // replaces it at once instead of queueing behind it. The application context keeps the
        // toast from holding the activity.
        if (this.currentToast == null) {
            this.currentToast = Toast.makeText(this.getApplicationContext(), show, Toast.LENGTH_SHORT);
        } else {
            Toast toast = this.currentToast;
            if (toast != null) {
                toast.cancel();
            }

            this.currentToast = Toast.makeText(this.getApplicationContext(), show, Toast.LENGTH_SHORT);
            toast = this.currentToast;
            if (toast != null) {
                toast.setText(show);
            }
        }

        Toast toast = this.currentToast;
        if (toast != null) {
            toast.show();
        }

    }

    /**
     * Last toast shown; null until the first showToast. It is kept so the next call can cancel it.
     */
    private Toast currentToast;
}
