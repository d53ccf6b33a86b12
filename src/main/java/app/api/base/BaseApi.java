/*
 * Abstract base whose only state is an immutable int set by each subclass constructor.
 */
package app.api.base;

/**
 * A task queued in ApiConfig.pendingTasks until the main service connects; kind tells which one.
 */
public abstract class BaseApi {

    public final int kind;

    public BaseApi(int kind) {
        this.kind = kind;
    }
}
