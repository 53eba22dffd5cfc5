/*
 * Holds a list of Refreshable items and resets them all at once. The list is guarded by
 * synchronizing on itself. It is emptied after each refresh, because ManagedLazy instances
 * register again on their next first access.
 */
package app.layout;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedList;

public final class LifecycleManager {
    private final LinkedList<Refreshable> managedItems = new LinkedList<>();

    public final void register(Refreshable managed) {
        Intrinsics.checkNotNullParameter(managed, "managed");
        synchronized (this.managedItems) {
            this.managedItems.add(managed);
        }
    }

    public final void refreshAll() {
        synchronized (this.managedItems) {
            for (Refreshable item : managedItems) {
                item.refresh();
            }
            // Clearing keeps each item from being refreshed again until it registers anew.
            this.managedItems.clear();
        }
    }
}
