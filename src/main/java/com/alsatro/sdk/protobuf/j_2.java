/*
 * Returns a mutable copy of the int list with the given capacity, typed as a ProtobufList.
 */
package com.alsatro.sdk.protobuf;

import com.google.protobuf.Internal;

public final class j_2 {
    public static Internal.ProtobufList AR(Internal.IntList values, int capacity) {
        return values.mutableCopyWithCapacity(capacity);
    }

}
