/*
 * Recovers from an error by asking resumeFunction for a fallback CompletableSource and continuing
 * with it. Downstream holds one SequentialDisposable. It is updated first with the source's
 * disposable and then with the fallback's, so disposing it cancels whichever one is active.
 * Completion from either source passes straight through.
 */
package app.rx;

import common.lifecycle.Disposable;
import function.ThrowingFunction;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.SequentialDisposable;
import reactive.Completable;
import reactive.CompletableObserver;
import reactive.CompletableSource;

public final class CompletableResumeNext extends Completable {

    final CompletableSource source;
    final ThrowingFunction<? super Throwable, ? extends CompletableSource> resumeFunction;

    public CompletableResumeNext(CompletableSource source,
                                 ThrowingFunction<? super Throwable, ? extends CompletableSource> resumeFunction) {
        this.source = source;
        this.resumeFunction = resumeFunction;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        SequentialDisposable disposable = new SequentialDisposable();
        // Downstream gets the container before the source is subscribed, so a dispose that arrives
        // early is applied to each disposable later put into it.
        observer.onSubscribe(disposable);

        source.subscribe(new ResumeNextObserver(observer, disposable));
    }

    final class ResumeNextObserver implements CompletableObserver {

        final SequentialDisposable disposable;

        final CompletableObserver downstream;

        ResumeNextObserver(CompletableObserver downstream,
                           SequentialDisposable disposable) {
            this.downstream = downstream;
            this.disposable = disposable;
        }


        @Override
        public void onSubscribe(Disposable d) {
            // update disposes whatever the container held before, and when the container is
            // already disposed it disposes the new one too.
            disposable.update(d);
        }

        @Override
        public void onComplete() {
            downstream.onComplete();
        }

        @Override
        public void onError(Throwable e) {

            CompletableSource cs;

            try {
                cs = resumeFunction.apply(e);
            } catch (Throwable ex) {
                Exceptions.throwIfFatal(ex);
                // Here the function's own error comes first in the CompositeException and the
                // source's error second.
                downstream.onError(new CompositeException(ex, e));
                return;
            }

            if (cs == null) {
                // A null fallback ends the sequence with a NullPointerException whose cause is the
                // original error.
                NullPointerException npe = new NullPointerException("The CompletableConsumable returned is null");
                npe.initCause(e);
                downstream.onError(npe);
                return;
            }

            // The inner observer just forwards, so an error from the fallback reaches downstream
            // as it is, with no second attempt to resume.
            cs.subscribe(new ResumeNextInnerObserver());
        }

        final class ResumeNextInnerObserver implements CompletableObserver {

            @Override
            public void onSubscribe(Disposable d) {
                disposable.update(d);
            }

            @Override
            public void onComplete() {
                downstream.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                downstream.onError(e);
            }

        }
    }
}
