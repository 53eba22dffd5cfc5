/*
 * Contract that LifecycleManager.refreshAll calls to reset an item's cached state.
 */
package app.layout;

public interface Refreshable {
    public void refresh();
}
