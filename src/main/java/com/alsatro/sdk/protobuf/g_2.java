/*
 * Static pass-throughs that each make one call on a full protobuf Message.Builder and return the
 * result typed as the lite interface. The merge methods parse input from a byte array, a byte
 * range, a ByteString, an InputStream or a CodedInputStream into the builder, with or without an
 * extension registry. Merging overwrites singular fields that are present in the input and appends
 * to repeated ones, so a builder that already holds data should be cleared first when a fresh
 * parse is wanted.
 */
package com.alsatro.sdk.protobuf;

import com.google.errorprone.annotations.CanIgnoreReturnValue;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

import java.io.IOException;
import java.io.InputStream;

public final class g_2 {
    /**
     * build() throws UninitializedMessageException when a required field is unset; Dtc below uses
     * buildPartial, which returns the message without that check.
     */
    public static MessageLite AR(Message.Builder builder) {
        return builder.build();
    }

    public static MessageLite Dtc(Message.Builder builder) {
        return builder.buildPartial();
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder EU(Message.Builder builder, byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data, extensionRegistry);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder J(Message.Builder builder, InputStream input) throws IOException {
        return builder.mergeFrom(input);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder JiPP(Message.Builder builder, byte[] data, int off, int len) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data, off, len);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder PYNdK(Message.Builder builder, byte[] data) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder S(Message.Builder builder) {
        // Resets every field to its default, so a merge that follows starts from an empty message.
        return builder.clear();
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder ZZts(Message.Builder builder, byte[] data, int off, int len, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data, off, len, extensionRegistry);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder e(Message.Builder builder, InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return builder.mergeFrom(input, extensionRegistry);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder g(Message.Builder builder, CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return builder.mergeFrom(input, extensionRegistry);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder j(Message.Builder builder, ByteString data) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data);
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder mdhJU(Message.Builder builder, ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return builder.mergeFrom(data, extensionRegistry);
    }

    public static MessageLite.Builder meL(Message.Builder builder) {
        // Returns a separate builder that holds the same field values as the given one.
        return builder.clone();
    }

    @CanIgnoreReturnValue
    public static MessageLite.Builder xy(Message.Builder builder, CodedInputStream input) throws IOException {
        return builder.mergeFrom(input);
    }

}
