/*
 * Declares one read-only flag telling whether the implementer has been disposed.
 */
package app.disposable

public interface Disposable {

    public val isDisposed : Boolean
}
