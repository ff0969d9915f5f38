/*
 * Subscribes the observer directly to the source with no wrapper, so every signal and the
 * disposable pass through unchanged.
 */
package app.rx;

import reactive.Completable;
import reactive.CompletableObserver;
import reactive.CompletableSource;

public final class CompletableHide extends Completable {
    final CompletableSource source;

    public CompletableHide(CompletableSource source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(CompletableObserver observer) {
        source.subscribe(observer);
    }
}
