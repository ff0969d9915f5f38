/*
 * Stand-in for the video player library that the vallania ad SDK bundles under renamed names
 * (com.vallania.sdk.video.exo and .guava): ShuffleOrder, the order in which the playlist's windows play when shuffled.
 */
package com.vallania.sdk.video.guava;

import java.util.Random;

public final class ShuffleOrder {
    public final int[] shuffledIndices;
    public final Random random;

    public ShuffleOrder(int[] shuffledIndices, Random random) {
        this.shuffledIndices = shuffledIndices;
        this.random = random;
    }

    /** A new random order of length windows. */
    public ShuffleOrder cloneWithLength(int length) {
        int[] indices = new int[length];
        for (int i = 0; i < length; i++) {
            int j = random.nextInt(i + 1);
            indices[i] = indices[j];
            indices[j] = i;
        }
        return new ShuffleOrder(indices, new Random(random.nextLong()));
    }

    public int getFirstIndex() {
        return shuffledIndices.length > 0 ? shuffledIndices[0] : -1;
    }
}
