/*
 * Emits a stored value synchronously: each subscriber gets onSubscribe with a disposable from
 * Disposables, then onSuccess with the value; no error is signalled here.
 */
package rx.single;

import io.reactivex.disposables.Disposables;

import rx.core.AdPlayTimeManager;
import rx.core.Single;

public final class SingleJust<T> extends Single<T> {

    final T value;

    public SingleJust(T value) {
        this.value = value;
    }

    @Override
    protected void subscribeActual(AdPlayTimeManager<? super T> observer) {
        observer.onSubscribe(Disposables.AR());
        observer.onSuccess(value);
    }
}
