/*
 * newBuilderForType gives an empty builder of the message's type, while toBuilder gives a builder
 * prefilled with this message's field values.
 */
package com.alsatro.sdk.protobuf;

import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

public final class xy_2 {
    public static MessageLite.Builder AR(Message message) {
        return message.newBuilderForType();
    }

    public static MessageLite.Builder Dtc(Message message) {
        return message.toBuilder();
    }

}
