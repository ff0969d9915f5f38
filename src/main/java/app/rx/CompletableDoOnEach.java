/*
 * Wraps a CompletableSource and runs side-effect callbacks at each step of its lifecycle.
 * subscribeActual subscribes the source with a DoOnEachObserver, which sits between the source and
 * the real observer. On completion it runs onComplete and then onTerminate before the downstream
 * signal, and onAfterTerminate after it. Errors follow the same order with onError, and onDispose
 * runs when downstream disposes.
 */
package app.rx;

import common.lifecycle.Disposable;
import function.ThrowingAction;
import function.ThrowingConsumer;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.internal.disposables.EmptyDisposable;
import plugins.ErrorHandler;
import reactive.Completable;
import reactive.CompletableObserver;
import reactive.CompletableSource;

public final class CompletableDoOnEach extends Completable {

    /**
     * Every callback below is invoked with no null check, so each must be non-null, for example a
     * no-op action.
     */
    final CompletableSource source;
    final ThrowingConsumer<? super Disposable> onSubscribe;
    final ThrowingConsumer<? super Throwable> onError;
    final ThrowingAction onComplete;
    final ThrowingAction onAfterTerminate;
    final ThrowingAction onDispose;
    final ThrowingAction onTerminate;

    public CompletableDoOnEach(CompletableSource source,
                               ThrowingConsumer<? super Disposable> onSubscribe,
                               ThrowingConsumer<? super Throwable> onError,
                               ThrowingAction onComplete,
                               ThrowingAction onAfterTerminate,
                               ThrowingAction onDispose,
                               ThrowingAction onTerminate) {
        this.source = source;
        this.onSubscribe = onSubscribe;
        this.onError = onError;
        this.onComplete = onComplete;
        this.onAfterTerminate = onAfterTerminate;
        this.onDispose = onDispose;
        this.onTerminate = onTerminate;
    }


    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(new DoOnEachObserver(observer));
    }


    /**
     * Hands itself downstream as the Disposable. Its dispose() runs onDispose, and runFinally
     * runs onAfterTerminate after a terminal signal.
     */
    final class DoOnEachObserver implements CompletableObserver, Disposable {

        final CompletableObserver downstream;

        /**
         * Null until onSubscribe arrives. It is set to DISPOSED when the onSubscribe callback
         * throws, and that marker makes later completions get dropped and later errors go to
         * ErrorHandler.
         */
        Disposable upstream;

        DoOnEachObserver(CompletableObserver downstream) {
            this.downstream = downstream;
        }


        @Override
        public void onSubscribe(Disposable disposable) {
            try {
                onSubscribe.accept(disposable);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // The source is disposed, and downstream receives an empty disposable followed by
                // the callback's error.
                disposable.dispose();
                upstream = DisposableHelper.DISPOSED;
                EmptyDisposable.error(e, downstream);
                return;
            }

            // validate accepts only the first subscription; a second one is disposed and reported
            // instead of replacing upstream.
            if (DisposableHelper.validate(upstream, disposable)) {
                upstream = disposable;
                // Downstream gets this wrapper, not the raw disposable, so its dispose() passes
                // through onDispose.
                downstream.onSubscribe(this);
            }
        }

        void runFinally() {
            try {
                onAfterTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                ErrorHandler.report(e);
            }
        }

        @Override
        public void onComplete() {
            if (upstream == DisposableHelper.DISPOSED) {
                return;
            }

            // If onComplete throws, onTerminate is skipped; either failure turns the completion
            // into onError downstream, and the return skips onAfterTerminate.
            try {
                onComplete.run();
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                downstream.onError(e);
                return;
            }

            downstream.onComplete();

            // Runs only after downstream has handled the completion.
            runFinally();
        }

        @Override
        public void onError(Throwable throwable) {
            if (upstream == DisposableHelper.DISPOSED) {
                ErrorHandler.report(throwable);
                return;
            }

            try {
                onError.accept(throwable);
                onTerminate.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                // If the source fails with E and the onError or onTerminate callback throws F,
                // downstream gets CompositeException(E, F); a throwing onError also skips
                // onTerminate.
                throwable = new CompositeException(throwable, e);
            }

            downstream.onError(throwable);

            // Unlike the completion path, an error always reaches onAfterTerminate, even when a
            // callback failed.
            runFinally();
        }

        @Override
        public void dispose() {
            try {
                // A failing onDispose is reported but does not stop the upstream dispose.
                onDispose.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                ErrorHandler.report(e);
            }
            upstream.dispose();
        }

        @Override
        public boolean isDisposed() {
            return upstream.isDisposed();
        }

    }
}
