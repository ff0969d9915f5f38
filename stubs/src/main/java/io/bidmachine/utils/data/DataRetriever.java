/* Stand-in for the BidMachine SDK: its data helper types. */
package io.bidmachine.utils.data;

import io.bidmachine.Function;

/** Reads typed values by key, with a fallback for a missing or unreadable value. */
public interface DataRetriever<K> {
    Object getOrNull(K key, Object fallback) throws Exception;

    Object getObjectOrNull(K key, Object fallback);

    Object getOrNullSafely(K key, Object fallback, Function mapper);

    boolean getBoolean(K key, boolean fallback);

    Boolean getBooleanOrNull(K key, Boolean fallback);

    int getInteger(K key, int fallback);

    Integer getIntegerOrNull(K key, Integer fallback);

    float getFloat(K key, float fallback);

    Float getFloatOrNull(K key, Float fallback);

    double getDouble(K key, double fallback);

    Double getDoubleOrNull(K key, Double fallback);

    String getStringOrNull(K key, String fallback);
}
