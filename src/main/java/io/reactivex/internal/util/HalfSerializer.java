/*
 * Lets one thread emit values while others may signal error or completion. wip counts entrants,
 * and next emits only when it moves wip from 0 to 1. A terminal call that arrives during onNext
 * raises wip, so next then delivers the stored error or the completion itself. Terminal calls emit
 * only when they find wip at 0, and a value that arrives while wip is nonzero is not emitted.
 */
package io.reactivex.internal.util;

import plugins.ErrorHandler;
import app.reactive.Subscriber;

import java.util.concurrent.atomic.AtomicInteger;

public final class HalfSerializer {

    public static void complete(Subscriber<?> actual, AtomicInteger wip, AtomicThrowable error) {
        if (wip.getAndIncrement() == 0) {
            Throwable e = error.terminate();
            if (e != null) {
                actual.onError(e);
            } else {
                actual.onComplete();
            }
        }
    }

    public static void error(Subscriber<?> actual, Throwable e, AtomicInteger wip, AtomicThrowable error) {
        // When addThrowable refuses the error, it goes to ErrorHandler instead of the subscriber.
        if (error.addThrowable(e)) {
            if (wip.getAndIncrement() == 0) {
                actual.onError(error.terminate());
            }
        } else {
            ErrorHandler.onError(e);
        }
    }

    public static <T> void next(Subscriber<? super T> actual, T value, AtomicInteger wip, AtomicThrowable error) {

        if (wip.get() == 0) {
            if (wip.compareAndSet(0, 1)) {
                actual.onNext(value);
                if (wip.decrementAndGet() != 0) {
                    Throwable ex = error.terminate();
                    if (ex != null) {
                        actual.onError(ex);
                    } else {
                        actual.onComplete();
                    }
                }
            }
        }
    }
}
