package io.reactivex.internal.util;

import function.ThrowingPredicate;

/**
 * Chunked append-only list: each array holds blockSize values and uses its one extra last slot to
 * link to the next array.
 */
public class LinkedArrayList<T> {

    /** The head array. */
    final Object[] head;
    /** The tail of the linked array buffer. */
    Object[] tail;
    /** The size of the inner arrays. */
    final int blockSize;

    /** The write position inside the tail array. */
    int offset;

    /**
     * Constructs an empty list with the given block size.
     */
    public LinkedArrayList(int capacityHint) {
        this.blockSize = capacityHint;
        this.head = new Object[capacityHint + 1];
        this.tail = head;
    }

    /**
     * Appends the specified element to this list.
     * @param value the value to add
     */
    public void add(T value) {
        final int c = blockSize;
        int off = offset;
        // Tail is full. For example, with blockSize 4 the fifth add allocates a new array of
        // length 5 and links it from slot 4.
        if (off == c) {
            Object[] next = new Object[c + 1];
            tail[c] = next;
            tail = next;
            off = 0;
        }
        tail[off] = value;
        offset = off + 1;
    }

    /** Interface required to be implemented by the predicate given to forEachWhile. */
    public interface LinkedArrayPredicate<T> extends ThrowingPredicate<T> {
        @Override
        boolean test(T t);
    }

    /**
     * Loop over the list items and support early termination for standard
     * operator-like operations.
     * @param predicate the predicate called for each non-null cell.
     */
    public void forEachWhile(LinkedArrayPredicate<? super T> predicate) {
        Object[] a = head;
        final int c = blockSize;
        Object[] b;
        while (a != null) {
            for (int i = 0; i < c; i++) {
                Object o = a[i];
                // A null cell marks the end of written data, so an added null value would end
                // iteration early.
                if (o == null) {
                    break;
                }
                // Returning true from the predicate stops the whole walk.
                if (predicate.test((T)o)) {
                    return;
                }
            }
            b = (Object[])a[c];
            a = b;
        }
    }
}
