/*
 * Hash set with open addressing and linear probing over a power-of-two table. An element's index
 * is hash(hashCode) masked to the table size, and collisions step to the next slot, wrapping
 * around. The table doubles once size reaches capacity times loadFactor. Removal shifts later
 * entries of a probe chain back so lookups never stop at a false gap.
 */
package io.reactivex.internal.util;

public final class ObjectHashSet<T> {

    final float loadFactor;

    int mask;

    int size;

    int threshold;

    T[] table;

    public ObjectHashSet() {
        this(16, 0.75f);
    }

    @SuppressWarnings("unchecked")
    public ObjectHashSet(int capacity, float loadFactor) {
        this.loadFactor = loadFactor;
        // Capacity is rounded up to a power of two so the mask can replace a modulo: the default
        // 16 gives mask 15 and threshold 12.
        int c = PowerOfTwo.tableSizeFor(capacity);
        this.mask = c - 1;
        this.threshold = (int) (c * loadFactor);
        table = (T[]) new Object[c];
    }


    // spreads the hash bits so that the masked index is well distributed
    static int hash(int h) {
        int hh = h * 0x9e3779b9;
        return hh ^ (hh >>> 16);
    }

    public boolean add(T value) {
        T[] a = table;
        int m = mask;
        // hashCode is called on the value, so a null value throws a NullPointerException.
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];
        if (curr != null) {
            if (curr.equals(value)) {
                return false;
            }

            for (;;) {
                pos = (pos + 1) & m;
                curr = a[pos];

                if (curr == null) {
                    break;
                }

                if (curr.equals(value)) {
                    return false;
                }
            }
        }

        a[pos] = value;
        // With the default table, the 12th distinct add triggers a rehash to 32 slots with
        // threshold 24.
        if (++size >= threshold) {
            rehash();
        }
        return true;
    }

    public Object[] toArray() {
        // Returns the live backing array with its null slots; callers must skip nulls, and an
        // array held across an add may go stale because rehash swaps in a new one.
        return table;
    }

    public boolean remove(T value) {
        T[] a = table;
        int m = mask;
        int pos = hash(value.hashCode()) & m;
        T curr = a[pos];

        if (curr == null) {
            return false;
        }
        if (curr.equals(value)) {
            return removeEntry(pos, a, m);
        }

        for (;;) {
            pos = (pos + 1) & m;
            curr = a[pos];
            if (curr == null) {
                return false;
            }
            if (curr.equals(value)) {
                return removeEntry(pos, a, m);
            }
        }
    }

    // removes the slot and shifts back following entries of the probe chain
    boolean removeEntry(int pos, T[] a, int mask) {
        // Backward-shift deletion: scan forward from the cleared slot to the next empty one,
        // moving into the gap every entry that would otherwise be cut off from its home slot, then
        // continue from the slot it left.
        size--;

        for (;;) {
            int last = pos;
            pos = (pos + 1) & mask;
            for (;;) {

                T curr = a[pos];
                if (curr == null) {
                    a[last] = null;
                    return true;
                }

                int slot = hash(curr.hashCode()) & mask;

                // True when the entry's home slot lies outside the cyclic range (last, pos], so it
                // must move into last; the second form covers a probe that wrapped past the end of
                // the table.
                if (last <= pos ? last >= slot || slot > pos : last >= slot && slot > pos) {
                    break;
                }

                pos = (pos + 1) & mask;
            }

            a[last] = a[pos];
        }
    }

    void rehash() {
        T[] a = table;
        int i = a.length;

        // The table always doubles, and entries are rehashed because their masked index depends on
        // the new mask.
        int n = i << 1;
        int m = n - 1;

        @SuppressWarnings("unchecked")
        T[] b = (T[]) new Object[n];

        int size = this.size;
        while (--size >= 0) {
            // Steps down from the top to the next occupied slot; counting down size stops the loop
            // after the last entry, so i never drops below 0.
            while (a[--i] == null) { }

            int pos = hash(a[i].hashCode()) & m;
            if (b[pos] != null) {
                for (;;) {
                    pos = (pos + 1) & m;
                    if (b[pos] == null) {
                        break;
                    }
                }
            }
            b[pos] = a[i];
        }

        this.mask = m;
        this.threshold = (int) (n * loadFactor);
        this.table = b;
    }

}
