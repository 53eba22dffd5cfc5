package app.bsd.calibrate;

import java.util.ArrayList;

/**
 * Switch states shown before any fetch returns: 11 entries, all on except index 7. Its length
 * limits which indexes loadDsmItem can update.
 */
final class DefaultSwitchStatesSupplier extends e.w.d.j implements e.w.c.a {
    public static final  DefaultSwitchStatesSupplier INSTANCE = new DefaultSwitchStatesSupplier();

    DefaultSwitchStatesSupplier() {
        super(0);
    }

    @Override
    public final ArrayList<Boolean> a() {
        return e.r.j.c(new Boolean[] {true, true, true, true, true, true, true, false, true, true, true});

    }
}
