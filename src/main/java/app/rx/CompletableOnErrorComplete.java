/*
 * Turns errors that pass a predicate into normal completion, while completion and other errors
 * pass through unchanged. Only onError adds logic; the upstream disposable goes straight to
 * downstream.
 */
package app.rx;

import common.lifecycle.Disposable;
import function.ThrowingPredicate;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import reactive.Completable;
import reactive.CompletableObserver;
import reactive.CompletableSource;

public final class CompletableOnErrorComplete extends Completable {

    final CompletableSource source;
    final ThrowingPredicate<? super Throwable> predicate;

    public CompletableOnErrorComplete(CompletableSource source,
                                      ThrowingPredicate<? super Throwable> predicate) {
        this.source = source;
        this.predicate = predicate;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new OnErrorCompleteObserver(observer));
    }


    final class OnErrorCompleteObserver implements CompletableObserver {

        private final CompletableObserver downstream;

        OnErrorCompleteObserver(CompletableObserver observer) {
            this.downstream = observer;
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable throwable) {
            boolean b;
            try {
                // Example: a predicate that returns true for IOException makes an IOException from
                // the source reach downstream as onComplete.
                b = predicate.test(throwable);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // A predicate that throws gives downstream both errors, the original first and the
                // predicate's second.
                downstream.onError(new CompositeException(throwable, e));
                return;
            }
            if (b) {
                downstream.onComplete();
            } else {
                // Errors the predicate rejects are passed on as the same object.
                downstream.onError(throwable);
            }
        }

    }
}
