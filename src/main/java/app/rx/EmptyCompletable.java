/*
 * A single shared Completable that completes at once: each observer gets an empty disposable and
 * then onComplete, with nothing else.
 */
package app.rx;

import io.reactivex.internal.disposables.EmptyDisposable;
import reactive.Completable;
import reactive.CompletableObserver;

public final class EmptyCompletable extends Completable {
    public static final Completable INSTANCE = new EmptyCompletable();
    /**
     * The private constructor leaves INSTANCE as the only object.
     */
    private EmptyCompletable() {}
    @Override
    public void subscribeActual(CompletableObserver observer) {
        EmptyDisposable.complete(observer);
    }
}
