/*
 * Shows a fullscreen splash layout, then after 2000 ms opens MainActivity and closes itself. If it
 * was launched from the launcher into a task that already has other activities beneath it, it
 * finishes at once, so the running task comes forward instead of starting over.
 */
package com.evreza.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.github.belsavel.base.BaseActivity;
import com.evreza.totoro.R;

import app.bsd.calibrate.layout.LayoutInitializer;

/**
 * @Description: (开屏页面)
 */

public final class SplashActivity extends BaseActivity {
    /**
     * Main-thread handler that holds the delayed launch; onDestroy clears everything posted to it.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // Called before super.onCreate, so it completes before any base-class setup runs.
        LayoutInitializer.INSTANCE.init(getApplicationContext());

        super.onCreate(savedInstanceState);

        if (!isTaskRoot() && getIntent() != null && getIntent().hasCategory(Intent.CATEGORY_LAUNCHER)) {
            final String action = getIntent().getAction();
            if (Intent.ACTION_MAIN.equals(action)) {
                finish();
                return;
            }
        }

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        setContentView(R.layout.activity_splash);

        //延迟2秒后进入主页面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(new Intent(SplashActivity.this, MainActivity.class));
                finish();
            }
        }, 2000);
    }

    @Override
    protected void onDestroy() {
        // Left within the two seconds (back), the main screen is not opened after all.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public boolean isTransparentStatusBar() {
        return true;
    }
}
