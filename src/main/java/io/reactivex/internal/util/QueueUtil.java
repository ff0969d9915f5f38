/*
 * A negative bufferSize means unbounded: createQueue builds an SpscLinkedArrayQueue with
 * -bufferSize and request asks for Long.MAX_VALUE; otherwise it builds an SpscArrayQueue of that
 * size and requests that many.
 */
package io.reactivex.internal.util;

import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

import queue.PlainQueue;
import app.reactive.Subscription;

public final class QueueUtil {


    public static <T> PlainQueue<T> createQueue(int bufferSize) {
        if (bufferSize < 0) {
            return new SpscLinkedArrayQueue<>(-bufferSize);
        } else {
            return new SpscArrayQueue<>(bufferSize);
        }
    }

    public static void request(Subscription s, int bufferSize) {
        s.request(bufferSize < 0 ? Long.MAX_VALUE : bufferSize);
    }
}
