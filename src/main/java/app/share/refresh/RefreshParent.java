/*
 * Declares one boolean query, isPullEnabled, for implementers to answer.
 */
package app.share.refresh;

/**
 * A parent of a pull-to-refresh container that can turn pulling off.
 */
public interface RefreshParent {
    boolean isPullEnabled();
}
