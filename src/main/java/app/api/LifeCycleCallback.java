/*
 * Declares one callback, onSubCreate, taking no arguments and returning nothing.
 */
package app.api;

public interface LifeCycleCallback {
    void onSubCreate();
}
