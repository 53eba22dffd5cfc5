package app.bsd.calibrate.layout;

import android.content.Context;

/**
 * Holds the application context for layout code; SplashActivity initialises it first.
 */
public final class LayoutInitializer {
    public static final LayoutInitializer INSTANCE = new LayoutInitializer();

    private Context context;

    private LayoutInitializer() {
    }

    public final void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
