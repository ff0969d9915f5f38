/*
 * Consumer that keeps the last Disposable passed to accept in its public value field.
 */
package io.reactivex.internal.util;

import function.ThrowingConsumer;
import common.lifecycle.Disposable;

public final class ValueCaptor implements ThrowingConsumer<Disposable> {
    public Disposable value;

    @Override
    public void accept(Disposable disposable) throws Exception {
        value = disposable;
    }
}
