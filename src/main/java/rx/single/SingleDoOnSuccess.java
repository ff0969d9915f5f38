/*
 * Wraps a source so a consumer sees each success value before it is passed downstream, while
 * errors and subscription pass through unchanged. Each subscription wraps the downstream observer
 * in its own OnSuccessObserver and subscribes that to the source.
 */
package rx.single;

import io.reactivex.exceptions.Exceptions;

import rx.core.AdPlayTimeManager;
import rx.core.CampaignStoreHolder;
import rx.core.Single;
import common.lifecycle.Disposable;

import function.ThrowingConsumer;

public final class SingleDoOnSuccess<T> extends Single<T> {

    final CampaignStoreHolder<T> source;

    final ThrowingConsumer<? super T> onSuccessAction;

    public SingleDoOnSuccess(CampaignStoreHolder<T> source, ThrowingConsumer<? super T> onSuccessAction) {
        this.source = source;
        this.onSuccessAction = onSuccessAction;
    }

    @Override
    protected void subscribeActual(AdPlayTimeManager<? super T> observer) {
        source.subscribe(new OnSuccessObserver(observer));
    }

    final class OnSuccessObserver implements AdPlayTimeManager<T> {

        private final AdPlayTimeManager<? super T> downstream;

        OnSuccessObserver(AdPlayTimeManager<? super T> observer) {
            downstream = observer;
        }


        @Override
        public void onError(Throwable e) {
            downstream.onError(e);
        }

        @Override
        public void onSubscribe(Disposable d) {
            downstream.onSubscribe(d);
        }

        @Override
        public void onSuccess(T value) {
            try {
                // Runs before forwarding, so downstream gets the value only if the action
                // completes without throwing.
                onSuccessAction.accept(value);
            } catch (Throwable e) {
                Exceptions.Dtc(e);
                // a failing callback turns the success into an error
                downstream.onError(e);
                // Returning here keeps downstream from receiving both onError and onSuccess for
                // one value.
                return;
            }
            downstream.onSuccess(value);
        }
    }
}
