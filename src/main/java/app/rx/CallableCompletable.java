/*
 * A Completable that, on each subscribe, calls the Callable on the subscribing thread and throws
 * its result away. It signals completion if the call returns, or the error if it throws.
 */
package app.rx;

import common.lifecycle.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import plugins.ErrorHandler;
import reactive.Completable;
import reactive.CompletableObserver;

import java.util.concurrent.Callable;

public final class CallableCompletable extends Completable {
    final Callable<?> callable;

    public CallableCompletable(Callable<?> callable) {
        this.callable = callable;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // This disposable only records disposal; it cannot interrupt call(), it can only suppress
        // the terminal signal afterwards.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        try {
            callable.call();
        } catch (Throwable e) {
            // Fatal errors are rethrown here and never reach the observer.
            Exceptions.throwIfFatal(e);
            // Once disposed, neither onError nor onComplete is sent, and the error goes to the
            // global handler.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                ErrorHandler.report(e);
            }
            return;
        }
        // If the observer disposed during the call, a normal return sends nothing.
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
