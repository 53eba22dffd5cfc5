// Stand-in for NodeMediaClient's NodePlayerDelegate, which no registry serves: the player's event callback.
package cn.nodemedia;

public interface NodePlayerDelegate {
    void onEventCallback(NodePlayer player, int event, String msg);
}
