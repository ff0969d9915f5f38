/*
 * Contract for releasable objects: dispose releases them, and isDisposed reports whether that has
 * happened.
 */
package common.lifecycle;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
