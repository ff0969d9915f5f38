/*
 * Wraps a source so a side-effect consumer runs on its error before the error goes downstream,
 * while subscription and success pass straight through. Each subscription wraps the downstream
 * observer in its own OnErrorObserver and subscribes that to the source.
 */
package rx.single;

import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.Exceptions;

import rx.core.AdPlayTimeManager;
import rx.core.CampaignStoreHolder;
import rx.core.Single;
import common.lifecycle.Disposable;

import function.ThrowingConsumer;

public final class SingleDoOnError<T> extends Single<T> {

    final CampaignStoreHolder<T> source;

    final ThrowingConsumer<? super Throwable> onErrorAction;

    public SingleDoOnError(CampaignStoreHolder<T> source, ThrowingConsumer<? super Throwable> onErrorAction) {
        this.source = source;
        this.onErrorAction = onErrorAction;
    }

    @Override
    protected void subscribeActual(AdPlayTimeManager<? super T> observer) {
        source.subscribe(new OnErrorObserver(observer));
    }

    final class OnErrorObserver implements AdPlayTimeManager<T> {

        private final AdPlayTimeManager<? super T> downstream;

        OnErrorObserver(AdPlayTimeManager<? super T> observer) {
            downstream = observer;
        }


        @Override
        public void onError(Throwable throwable) {
            try {
                // The action runs before downstream sees the error, and if it throws, delivery
                // still goes ahead.
                onErrorAction.accept(throwable);
            } catch (Throwable e) {
                Exceptions.Dtc(e);
                // the callback's own failure is reported together with the original error
                throwable = new CompositeException(throwable, e);
            }
            // Downstream receives an error on this path either way: the original one, or a
            // CompositeException holding it and the action's failure.
            downstream.onError(throwable);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            downstream.onSuccess(value);
        }
    }
}
