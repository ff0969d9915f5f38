/*
 * Returns the default instance of the given message or builder, which is the empty prototype of
 * its type.
 */
package com.alsatro.sdk.protobuf;

import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;

public final class e_2 {
    public static MessageLite AR(MessageOrBuilder message) {
        return message.getDefaultInstanceForType();
    }

}
