package io.reactivex.internal.util;

import java.util.concurrent.atomic.AtomicLong;

import plugins.ErrorHandler;

/**
 * Lock-free helpers for request counters, where Long.MAX_VALUE means unbounded demand.
 */
public final class BackpressureHelper {

    /**
     * Atomically adds the positive value n to the requested value in the AtomicLong and
     * caps the result at Long.MAX_VALUE and returns the previous value.
     * @param requested the atomic long keeping track of requests
     * @param n the value to add, must be positive (not verified)
     * @return the original value before the add
     */
    public static long addRequested(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // Unbounded demand stays unbounded, so adding to it changes nothing.
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            // Another thread changed the counter in the meantime, so reread it and retry.
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /**
     * Atomically adds the positive value n to the requested value in the AtomicLong and
     * caps the result at Long.MAX_VALUE and returns the previous value and allows
     * negative values (as cancellation indicator).
     * @param requested the atomic long keeping track of requests
     * @param n the value to add, must be positive (not verified)
     * @return the original value before the add or Long.MIN value if cancelled
     */
    public static long addRequestedBounded(AtomicLong requested, long n) {
        for (;;) {
            long r = requested.get();
            // Long.MIN_VALUE marks cancellation and is never overwritten here.
            if (r == Long.MIN_VALUE) {
                return Long.MIN_VALUE;
            }
            if (r == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long u = addCap(r, n);
            if (requested.compareAndSet(r, u)) {
                return r;
            }
        }
    }

    /**
     * Concurrent subtraction bound to 0, mostly used to decrement a request tracker by
     * the amount produced by the operator.
     * @param requested atomic long keeping track of requests
     * @param n delta to subtract
     * @return value after subtraction or zero
     */
    public static long produced(AtomicLong requested, long n) {
        for (;;) {
            long current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long update = current - n;
            // Producing more than requested is reported to the global handler, and the counter is
            // clamped to zero instead of going negative.
            if (update < 0) {
                ErrorHandler.onError(new IllegalStateException("More produced than requested: " + update));
                update = 0;
            }
            if (requested.compareAndSet(current, update)) {
                return update;
            }
        }
    }

    /**
     * Adds two long values and caps the sum at Long.MAX_VALUE.
     * @param a the first value
     * @param b the second value
     * @return the sum capped at Long.MAX_VALUE
     */
    public static long addCap(long a, long b) {
        // Detecting overflow by sign only holds for non-negative inputs. For example,
        // Long.MAX_VALUE - 1 plus 5 wraps negative and is capped.
        long u = a + b;
        if (u < 0) {
            return Long.MAX_VALUE;
        }
        return u;
    }

}
