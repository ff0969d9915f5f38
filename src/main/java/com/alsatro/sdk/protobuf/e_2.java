package com.alsatro.sdk.protobuf;

public final class e_2 {
    /**
     * Returns the message type's default instance, which is the same shared object whichever
     * instance is passed in.
     */
    public static MessageLite AR(MessageOrBuilder message) {
        return message.getDefaultInstanceForType();
    }

}
