/*
 * Runs a ThrowingAction on the subscribing thread each time an observer subscribes, then signals
 * completion, or the error the action threw.
 */
package app.rx;

import common.lifecycle.Disposable;
import function.ThrowingAction;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.Exceptions;
import plugins.ErrorHandler;
import reactive.Completable;
import reactive.CompletableObserver;

public final class RunnableCompletable extends Completable {

    final ThrowingAction action;

    public RunnableCompletable(ThrowingAction action) {this.action = action;}

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        // This disposable cannot stop a running action; disposing it only suppresses the signal
        // sent afterwards.
        Disposable d = Disposables.empty();
        observer.onSubscribe(d);
        try {
            action.run();
        } catch (Throwable e) {
            Exceptions.throwIfFatal(e);
            // Disposal during the run suppresses the terminal signal, and the error goes to the global handler.
            if (!d.isDisposed()) {
                observer.onError(e);
            } else {
                ErrorHandler.report(e);
            }
            return;
        }
        // If the observer disposed during the run, a normal finish sends nothing.
        if (!d.isDisposed()) {
            observer.onComplete();
        }
    }
}
