/*
 * Supplies the initial on or off states for the DsmConfigFragment list. Each call returns a new
 * eleven-entry list in which only the eighth entry is off.
 */
package app.bsd.calibrate;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

final class DefaultSwitchStatesSupplier extends Lambda implements Function0 {
    public static final  DefaultSwitchStatesSupplier INSTANCE = new DefaultSwitchStatesSupplier();

    DefaultSwitchStatesSupplier() {
        super(0);
    }

    @Override
    public final ArrayList<Boolean> invoke() {
        return CollectionsKt.arrayListOf(new Boolean[] {true, true, true, true, true, true, true, false, true, true, true});

    }
}
