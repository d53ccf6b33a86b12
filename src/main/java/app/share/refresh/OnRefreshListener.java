/*
 * A single-method callback interface, called with no arguments.
 */
package app.share.refresh;

/**
 * Told when a pull-to-refresh container is released past its header and starts refreshing.
 */
public interface OnRefreshListener {
    void onRefresh();
}
