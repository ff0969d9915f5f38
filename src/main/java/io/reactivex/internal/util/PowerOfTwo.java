package io.reactivex.internal.util;

public final class PowerOfTwo {

    // rounds up to the next power of two
    public static int tableSizeFor(int capacity) {
        // For example, 16 gives 16, 17 gives 32, and 1 gives 1.
        int n = capacity - 1;
        return 1 << (32 - Integer.numberOfLeadingZeros(n));
    }

}
