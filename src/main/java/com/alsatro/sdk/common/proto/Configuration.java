/*
 * Defines two message types for a configuration exchange. The request carries an SDK version, a
 * debug flag, boot and request identifiers, nested device, app and config-effective-info messages,
 * and a request time as text and as a number. The response carries a status code, a request id and
 * a nested configuration message. Each message is immutable, is read through its OrBuilder
 * interface and is assembled by a Builder whose bit mask records which fields were assigned, so
 * buildPartial copies only those. Bytes enter through PARSER, which drives
 * Builder.mergeFrom(CodedInputStream) tag by tag, and leave through writeTo, whose skip rules
 * getSerializedSize must mirror.
 */
package com.alsatro.sdk.common.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.SingleFieldBuilder;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 配置交互消息
 */
public final class Configuration {
  /**
   * Private so the holder is never instantiated; it only groups the two message types, their
   * descriptors and the static schema setup.
   */
  private Configuration() {}
  /**
   * The body is empty, so this adds nothing to the registry; callers can still invoke it the same
   * way they would for any other schema holder.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    // The cast selects the ExtensionRegistryLite overload; without it the call would resolve to
    // this same method and recurse until the stack overflows.
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view shared by ConfigurationRequest and its Builder, so code that only inspects
   * fields can accept a finished message or one still being assembled. String fields come in
   * pairs: the String getter decodes UTF-8 and the Bytes getter returns the encoded form. Message
   * fields have has/get/getOrBuilder triples, and get returns a default instance instead of null
   * when the field is absent.
   */
  public interface ConfigurationRequestOrBuilder extends
      MessageOrBuilder {

    /**
     * <pre>
     * SDK版本
     * </pre>
     *
     * <code>string sdk_version = 1;</code>
     * @return The sdkVersion.
     */
    String getSdkVersion();
    /**
     * <pre>
     * SDK版本
     * </pre>
     *
     * <code>string sdk_version = 1;</code>
     * @return The bytes for sdkVersion.
     */
    ByteString
        getSdkVersionBytes();

    /**
     * <pre>
     * 是否是debug模式
     * </pre>
     *
     * <code>bool is_debug = 2;</code>
     * @return The isDebug.
     */
    boolean getIsDebug();

    /**
     * <pre>
     * 当前boot id
     * </pre>
     *
     * <code>string boot_uid = 3;</code>
     * @return The bootUid.
     */
    String getBootUid();
    /**
     * <pre>
     * 当前boot id
     * </pre>
     *
     * <code>string boot_uid = 3;</code>
     * @return The bytes for bootUid.
     */
    ByteString
        getBootUidBytes();

    /**
     * <pre>
     * 请求id
     * </pre>
     *
     * <code>string request_id = 4;</code>
     * @return The requestId.
     */
    String getRequestId();
    /**
     * <pre>
     * 请求id
     * </pre>
     *
     * <code>string request_id = 4;</code>
     * @return The bytes for requestId.
     */
    ByteString
        getRequestIdBytes();

    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     * @return Whether the device field is set.
     */
    boolean hasDevice();
    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     * @return The device.
     */
    BXDevice.Device getDevice();
    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     */
    BXDevice.DeviceOrBuilder getDeviceOrBuilder();

    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     * @return Whether the app field is set.
     */
    boolean hasApp();
    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     * @return The app.
     */
    MyApp.App getApp();
    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     */
    MyApp.AppOrBuilder getAppOrBuilder();

    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     * @return Whether the configEffectiveInfo field is set.
     */
    boolean hasConfigEffectiveInfo();
    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     * @return The configEffectiveInfo.
     */
    Config.ConfigEffectiveInfo getConfigEffectiveInfo();
    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     */
    Config.ConfigEffectiveInfoOrBuilder getConfigEffectiveInfoOrBuilder();

    /**
     * <pre>
     * 请求时间
     * </pre>
     *
     * <code>string request_time = 8;</code>
     * @return The requestTime.
     */
    String getRequestTime();
    /**
     * <pre>
     * 请求时间
     * </pre>
     *
     * <code>string request_time = 8;</code>
     * @return The bytes for requestTime.
     */
    ByteString
        getRequestTimeBytes();

    /**
     * <pre>
     * 请求时间戳
     * </pre>
     *
     * <code>int64 request_time_ts = 9;</code>
     * @return The requestTimeTs.
     */
    long getRequestTimeTs();
  }
  /**
   * <pre>
   * 
   * 配置信息请求
   * </pre>
   *
   * Protobuf type {@code bluex_sdk.ConfigurationRequest}
   */
  public static final class ConfigurationRequest extends
      GeneratedMessage implements
      ConfigurationRequestOrBuilder {
    private static final long serialVersionUID = 0L;
    static {
      // Runs when the class initialises and fails that initialisation if the protobuf runtime on
      // the classpath is not compatible with the version numbers passed here, so a mismatch
      // surfaces at first use instead of as odd parsing behaviour.
      RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 27,
        /* patch= */ 5,
        /* suffix= */ "",
        ConfigurationRequest.class.getName());
    }
    // Use ConfigurationRequest.newBuilder() to construct.
    private ConfigurationRequest(GeneratedMessage.Builder<?> builder) {
      // The declared fields keep their initializer defaults here; Builder.buildPartial0 then
      // overwrites only those the builder marked as assigned.
      super(builder);
    }
    /**
     * Used only to create DEFAULT_INSTANCE, so every field stays at its default: empty strings,
     * false, zero and null sub-messages.
     */
    private ConfigurationRequest() {
      sdkVersion_ = "";
      bootUid_ = "";
      requestId_ = "";
      requestTime_ = "";
    }

    /**
     * Reading the outer holder's static field forces its static initialiser to run first, so the
     * descriptor is built before it is returned.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationRequest_descriptor;
    }

    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      // ensureFieldAccessorsInitialized binds the table to the message and builder classes on
      // first reflective use and hands back the same table afterwards.
      return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationRequest_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.class, com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.Builder.class);
    }

    /**
     * Presence bits for the three sub-message fields only: 0x1 device, 0x2 app, 0x4
     * configEffectiveInfo. String, bool and int64 fields have no presence bit; their default value
     * is treated as absent when writing.
     */
    private int bitField0_;
    /**
     * Field numbers serve as salts in hashCode and must agree with the tags decoded in
     * Builder.mergeFrom and with the serialized schema.
     */
    public static final int SDK_VERSION_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString; each getter converts on demand and stores the
     * converted form back. volatile makes the cached reference visible to other threads, and two
     * threads converting at once just produce equal values.
     */
    @SuppressWarnings("serial")
    private volatile Object sdkVersion_ = "";
    /**
     * <pre>
     * SDK版本
     * </pre>
     *
     * <code>string sdk_version = 1;</code>
     * @return The sdkVersion.
     */
    @Override
    public String getSdkVersion() {
      Object ref = sdkVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        // The decoded String replaces the bytes so later calls skip the conversion; the bytes were
        // checked as UTF-8 on the way in, by readStringRequireUtf8 during parsing or by
        // setSdkVersionBytes.
        String s = bs.toStringUtf8();
        sdkVersion_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * SDK版本
     * </pre>
     *
     * <code>string sdk_version = 1;</code>
     * @return The bytes for sdkVersion.
     */
    @Override
    public ByteString
        getSdkVersionBytes() {
      Object ref = sdkVersion_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        // The reverse conversion, cached the same way, so the field ends up holding whichever form
        // was last requested.
        sdkVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int IS_DEBUG_FIELD_NUMBER = 2;
    /**
     * Defaults to false, and writeTo omits the field while it is false, so false and absent look
     * the same on the wire.
     */
    private boolean isDebug_ = false;
    /**
     * <pre>
     * 是否是debug模式
     * </pre>
     *
     * <code>bool is_debug = 2;</code>
     * @return The isDebug.
     */
    @Override
    public boolean getIsDebug() {
      return isDebug_;
    }

    public static final int BOOT_UID_FIELD_NUMBER = 3;
    /**
     * Field 3, with the same String-or-ByteString caching as sdkVersion_.
     */
    @SuppressWarnings("serial")
    private volatile Object bootUid_ = "";
    /**
     * <pre>
     * 当前boot id
     * </pre>
     *
     * <code>string boot_uid = 3;</code>
     * @return The bootUid.
     */
    @Override
    public String getBootUid() {
      Object ref = bootUid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        bootUid_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * 当前boot id
     * </pre>
     *
     * <code>string boot_uid = 3;</code>
     * @return The bytes for bootUid.
     */
    @Override
    public ByteString
        getBootUidBytes() {
      Object ref = bootUid_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        bootUid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int REQUEST_ID_FIELD_NUMBER = 4;
    /**
     * Field 4, with the same String-or-ByteString caching as sdkVersion_.
     */
    @SuppressWarnings("serial")
    private volatile Object requestId_ = "";
    /**
     * <pre>
     * 请求id
     * </pre>
     *
     * <code>string request_id = 4;</code>
     * @return The requestId.
     */
    @Override
    public String getRequestId() {
      Object ref = requestId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        requestId_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * 请求id
     * </pre>
     *
     * <code>string request_id = 4;</code>
     * @return The bytes for requestId.
     */
    @Override
    public ByteString
        getRequestIdBytes() {
      Object ref = requestId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        requestId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int DEVICE_FIELD_NUMBER = 5;
    /**
     * Stays null while field 5 is unset; hasDevice reads bitField0_ rather than testing this for
     * null.
     */
    private BXDevice.Device device_;
    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     * @return Whether the device field is set.
     */
    @Override
    public boolean hasDevice() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     * @return The device.
     */
    @Override
    public BXDevice.Device getDevice() {
      // Never returns null: an absent device yields Device's default instance, so callers must use
      // hasDevice to tell an absent field from an empty one.
      return device_ == null ? BXDevice.Device.getDefaultInstance() : device_;
    }
    /**
     * <pre>
     * 设备信息
     * </pre>
     *
     * <code>.bluex_sdk.Device device = 5;</code>
     */
    @Override
    public BXDevice.DeviceOrBuilder getDeviceOrBuilder() {
      // Returns the same object as getDevice, since an immutable message has no nested builder to
      // expose.
      return device_ == null ? BXDevice.Device.getDefaultInstance() : device_;
    }

    public static final int APP_FIELD_NUMBER = 6;
    /**
     * Field 6, presence bit 0x2; null while unset.
     */
    private MyApp.App app_;
    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     * @return Whether the app field is set.
     */
    @Override
    public boolean hasApp() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     * @return The app.
     */
    @Override
    public MyApp.App getApp() {
      // Falls back to App's default instance when app_ is null.
      return app_ == null ? MyApp.App.getDefaultInstance() : app_;
    }
    /**
     * <pre>
     * 应用信息
     * </pre>
     *
     * <code>.bluex_sdk.App app = 6;</code>
     */
    @Override
    public MyApp.AppOrBuilder getAppOrBuilder() {
      return app_ == null ? MyApp.App.getDefaultInstance() : app_;
    }

    public static final int CONFIG_EFFECTIVE_INFO_FIELD_NUMBER = 7;
    /**
     * Field 7, presence bit 0x4; null while unset.
     */
    private Config.ConfigEffectiveInfo configEffectiveInfo_;
    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     * @return Whether the configEffectiveInfo field is set.
     */
    @Override
    public boolean hasConfigEffectiveInfo() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     * @return The configEffectiveInfo.
     */
    @Override
    public Config.ConfigEffectiveInfo getConfigEffectiveInfo() {
      // Falls back to ConfigEffectiveInfo's default instance, never null.
      return configEffectiveInfo_ == null ? Config.ConfigEffectiveInfo.getDefaultInstance() : configEffectiveInfo_;
    }
    /**
     * <pre>
     * 配置生效信息
     * </pre>
     *
     * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
     */
    @Override
    public Config.ConfigEffectiveInfoOrBuilder getConfigEffectiveInfoOrBuilder() {
      return configEffectiveInfo_ == null ? Config.ConfigEffectiveInfo.getDefaultInstance() : configEffectiveInfo_;
    }

    public static final int REQUEST_TIME_FIELD_NUMBER = 8;
    /**
     * Field 8, with the same String-or-ByteString caching as the other string fields.
     */
    @SuppressWarnings("serial")
    private volatile Object requestTime_ = "";
    /**
     * <pre>
     * 请求时间
     * </pre>
     *
     * <code>string request_time = 8;</code>
     * @return The requestTime.
     */
    @Override
    public String getRequestTime() {
      Object ref = requestTime_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        requestTime_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * 请求时间
     * </pre>
     *
     * <code>string request_time = 8;</code>
     * @return The bytes for requestTime.
     */
    @Override
    public ByteString
        getRequestTimeBytes() {
      Object ref = requestTime_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        requestTime_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int REQUEST_TIME_TS_FIELD_NUMBER = 9;
    /**
     * Field 9; zero is the default and is never written, so a timestamp of 0 cannot be told apart
     * from an unset one after a round trip.
     */
    private long requestTimeTs_ = 0L;
    /**
     * <pre>
     * 请求时间戳
     * </pre>
     *
     * <code>int64 request_time_ts = 9;</code>
     * @return The requestTimeTs.
     */
    @Override
    public long getRequestTimeTs() {
      return requestTimeTs_;
    }

    /**
     * Cache for isInitialized: -1 not yet computed, 1 true, 0 false.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // With no required fields or nested checks, the first call records true and every later call
      // returns it from the cache.
      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Fields are written in ascending field-number order and each default value is skipped;
      // getSerializedSize applies the same conditions, and a change here must be made there too or
      // the precomputed length will not match the bytes written.
      if (!isStringEmpty(sdkVersion_)) {
        GeneratedMessage.writeString(output, 1, sdkVersion_);
      }
      if (isDebug_ != false) {
        output.writeBool(2, isDebug_);
      }
      if (!isStringEmpty(bootUid_)) {
        GeneratedMessage.writeString(output, 3, bootUid_);
      }
      if (!isStringEmpty(requestId_)) {
        GeneratedMessage.writeString(output, 4, requestId_);
      }
      // Sub-messages are written whenever their presence bit is set, even when empty; an empty
      // device still costs two bytes, tag 42 and a zero length.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(5, getDevice());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        output.writeMessage(6, getApp());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        output.writeMessage(7, getConfigEffectiveInfo());
      }
      if (!isStringEmpty(requestTime_)) {
        GeneratedMessage.writeString(output, 8, requestTime_);
      }
      if (requestTimeTs_ != 0L) {
        output.writeInt64(9, requestTimeTs_);
      }
      // Fields this schema does not define, kept from parsing, are appended last so they survive a
      // parse-and-reserialize round trip.
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // memoizedSize is -1 until computed; the message is immutable, so the first result is reused
      // by every later call.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!isStringEmpty(sdkVersion_)) {
        // Example: sdkVersion "1.0" costs 5 bytes, one tag byte, one length byte and three UTF-8
        // bytes.
        size += GeneratedMessage.computeStringSize(1, sdkVersion_);
      }
      if (isDebug_ != false) {
        // A true flag costs 2 bytes: tag 16 and the value 1.
        size += CodedOutputStream
          .computeBoolSize(2, isDebug_);
      }
      if (!isStringEmpty(bootUid_)) {
        size += GeneratedMessage.computeStringSize(3, bootUid_);
      }
      if (!isStringEmpty(requestId_)) {
        size += GeneratedMessage.computeStringSize(4, requestId_);
      }
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(5, getDevice());
      }
      if (((bitField0_ & 0x00000002) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(6, getApp());
      }
      if (((bitField0_ & 0x00000004) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(7, getConfigEffectiveInfo());
      }
      if (!isStringEmpty(requestTime_)) {
        size += GeneratedMessage.computeStringSize(8, requestTime_);
      }
      if (requestTimeTs_ != 0L) {
        // Example: requestTimeTs 1000 needs a two-byte varint plus one tag byte, 3 bytes in all; a
        // negative value always takes ten varint bytes plus the tag.
        size += CodedOutputStream
          .computeInt64Size(9, requestTimeTs_);
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      // Objects of another class are compared by the superclass, which works through the
      // descriptor instead of these typed fields.
      if (!(obj instanceof com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest)) {
        return super.equals(obj);
      }
      com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest other = (com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest) obj;

      // Strings compare through the getters, which decode any cached ByteString, so a message
      // holding bytes equals one holding the same text as a String.
      if (!getSdkVersion()
          .equals(other.getSdkVersion())) return false;
      if (getIsDebug()
          != other.getIsDebug()) return false;
      if (!getBootUid()
          .equals(other.getBootUid())) return false;
      if (!getRequestId()
          .equals(other.getRequestId())) return false;
      // Presence is compared before content, so an unset device and a set but empty device make
      // the messages unequal even though getDevice returns equal values for both.
      if (hasDevice() != other.hasDevice()) return false;
      if (hasDevice()) {
        if (!getDevice()
            .equals(other.getDevice())) return false;
      }
      if (hasApp() != other.hasApp()) return false;
      if (hasApp()) {
        if (!getApp()
            .equals(other.getApp())) return false;
      }
      if (hasConfigEffectiveInfo() != other.hasConfigEffectiveInfo()) return false;
      if (hasConfigEffectiveInfo()) {
        if (!getConfigEffectiveInfo()
            .equals(other.getConfigEffectiveInfo())) return false;
      }
      if (!getRequestTime()
          .equals(other.getRequestTime())) return false;
      if (getRequestTimeTs()
          != other.getRequestTimeTs()) return false;
      // Unknown fields take part in equality, so two messages parsed from bytes that differ only
      // in unrecognised fields are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      // memoizedHashCode is 0 until computed; a hash that happens to come out as 0 is recomputed
      // on every call.
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Starts at 41 and mixes in the descriptor's hash, then for each field its number times 37
      // and its value times 53, so equal values under different field numbers still hash
      // differently. Sub-messages contribute only when present, matching equals, and unknown
      // fields are mixed in last with 29.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + SDK_VERSION_FIELD_NUMBER;
      hash = (53 * hash) + getSdkVersion().hashCode();
      hash = (37 * hash) + IS_DEBUG_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashBoolean(
          getIsDebug());
      hash = (37 * hash) + BOOT_UID_FIELD_NUMBER;
      hash = (53 * hash) + getBootUid().hashCode();
      hash = (37 * hash) + REQUEST_ID_FIELD_NUMBER;
      hash = (53 * hash) + getRequestId().hashCode();
      if (hasDevice()) {
        hash = (37 * hash) + DEVICE_FIELD_NUMBER;
        hash = (53 * hash) + getDevice().hashCode();
      }
      if (hasApp()) {
        hash = (37 * hash) + APP_FIELD_NUMBER;
        hash = (53 * hash) + getApp().hashCode();
      }
      if (hasConfigEffectiveInfo()) {
        hash = (37 * hash) + CONFIG_EFFECTIVE_INFO_FIELD_NUMBER;
        hash = (53 * hash) + getConfigEffectiveInfo().hashCode();
      }
      hash = (37 * hash) + REQUEST_TIME_FIELD_NUMBER;
      hash = (53 * hash) + getRequestTime().hashCode();
      hash = (37 * hash) + REQUEST_TIME_TS_FIELD_NUMBER;
      hash = (53 * hash) + Internal.hashLong(
          getRequestTimeTs());
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Every parseFrom overload hands its input to PARSER; the ByteBuffer, ByteString and byte
     * array forms throw InvalidProtocolBufferException on malformed input.
     */
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(InputStream input)
        throws IOException {
      // parseWithIOException lets an IOException from the stream itself through unchanged instead
      // of reporting it as a protocol error.
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseDelimitedFrom(InputStream input)
        throws IOException {
      // Reads a varint length prefix and then exactly that many bytes, so several messages can sit
      // back to back on one stream; per the library, it returns null when the stream is already at
      // its end.
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        CodedInputStream input)
        throws IOException {
      // For an already open CodedInputStream; parsing stops at the end of the stream or at an
      // end-group tag.
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Starts from the default instance, whose toBuilder returns an empty Builder.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest prototype) {
      // Copies the prototype's non-default scalars, present sub-messages and unknown fields into a
      // fresh builder.
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance has nothing to copy, so it skips the merge; any other message is
      // merged into an empty builder, which reproduces it because merge skips only default values.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      // Used when this message is a field of another builder; the parent is told about changes
      // through onChanged.
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * 
     * 配置信息请求
     * </pre>
     *
     * Protobuf type {@code bluex_sdk.ConfigurationRequest}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        com.alsatro.sdk.common.proto.Configuration.ConfigurationRequestOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationRequest_descriptor;
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationRequest_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.class, com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.Builder.class);
      }

      // Construct using com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.newBuilder()
      private Builder() {
        // maybeForceBuilderInitialization may create the nested field builders right away.
        maybeForceBuilderInitialization();
      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library-wide alwaysUseFieldBuilders flag is on, the three nested
       * SingleFieldBuilders are created eagerly; otherwise each is created on first getXBuilder
       * call or when parsing reaches its field.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getDeviceFieldBuilder();
          getAppFieldBuilder();
          getConfigEffectiveInfoFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Resets every field to its default, clears all nine assignment bits and disposes each
        // nested builder so it stops forwarding changes here; the builder can then be reused from
        // scratch.
        super.clear();
        bitField0_ = 0;
        sdkVersion_ = "";
        isDebug_ = false;
        bootUid_ = "";
        requestId_ = "";
        device_ = null;
        if (deviceBuilder_ != null) {
          deviceBuilder_.dispose();
          deviceBuilder_ = null;
        }
        app_ = null;
        if (appBuilder_ != null) {
          appBuilder_.dispose();
          appBuilder_ = null;
        }
        configEffectiveInfo_ = null;
        if (configEffectiveInfoBuilder_ != null) {
          configEffectiveInfoBuilder_.dispose();
          configEffectiveInfoBuilder_ = null;
        }
        requestTime_ = "";
        requestTimeTs_ = 0L;
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationRequest_descriptor;
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest getDefaultInstanceForType() {
        return com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.getDefaultInstance();
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest build() {
        // isInitialized is always true for this type, so build never throws for missing fields and
        // returns what buildPartial returns.
        com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest buildPartial() {
        // The new message starts at its defaults; buildPartial0 copies only fields whose
        // assignment bit is set and is skipped entirely when none is.
        com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest result = new com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        // onBuilt resets the builder's clean state so the next change notifies its parent again.
        onBuilt();
        return result;
      }

      /**
       * Translates builder bits into message state. Example: after setRequestId and getAppBuilder
       * the builder bits are 0x8 | 0x20 = 0x28; requestId_ is copied, the app is built and the
       * message gets presence bit 0x2, while every other field keeps its default.
       */
      private void buildPartial0(com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.sdkVersion_ = sdkVersion_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.isDebug_ = isDebug_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.bootUid_ = bootUid_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.requestId_ = requestId_;
        }
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000010) != 0)) {
          // When a nested builder owns the device, build() takes a snapshot of it, so later edits
          // to this builder do not reach the built message.
          result.device_ = deviceBuilder_ == null
              ? device_
              : deviceBuilder_.build();
          // Builder bit 0x10 becomes message bit 0x1, because the message tracks presence only for
          // its three sub-messages.
          to_bitField0_ |= 0x00000001;
        }
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.app_ = appBuilder_ == null
              ? app_
              : appBuilder_.build();
          to_bitField0_ |= 0x00000002;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.configEffectiveInfo_ = configEffectiveInfoBuilder_ == null
              ? configEffectiveInfo_
              : configEffectiveInfoBuilder_.build();
          to_bitField0_ |= 0x00000004;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.requestTime_ = requestTime_;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          result.requestTimeTs_ = requestTimeTs_;
        }
        // The result is new and its mask is still zero, so OR-ing just installs the presence bits.
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A message of this exact class takes the typed path below; any other message goes through
        // the superclass's descriptor-driven merge.
        if (other instanceof com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest) {
          return mergeFrom((com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest other) {
        // Merging the default instance cannot change anything, so it returns at once.
        if (other == com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest.getDefaultInstance()) return this;
        // Only non-empty strings overwrite, so an empty string in other leaves this builder's
        // value alone. The raw String-or-ByteString object is shared, avoiding a conversion.
        if (!other.getSdkVersion().isEmpty()) {
          sdkVersion_ = other.sdkVersion_;
          bitField0_ |= 0x00000001;
          onChanged();
        }
        // Only true is merged, so merging a message whose isDebug is false never turns off a flag
        // already set here.
        if (other.getIsDebug() != false) {
          setIsDebug(other.getIsDebug());
        }
        if (!other.getBootUid().isEmpty()) {
          bootUid_ = other.bootUid_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (!other.getRequestId().isEmpty()) {
          requestId_ = other.requestId_;
          bitField0_ |= 0x00000008;
          onChanged();
        }
        // A present sub-message is merged into any existing value field by field rather than
        // replacing it; see mergeDevice.
        if (other.hasDevice()) {
          mergeDevice(other.getDevice());
        }
        if (other.hasApp()) {
          mergeApp(other.getApp());
        }
        if (other.hasConfigEffectiveInfo()) {
          mergeConfigEffectiveInfo(other.getConfigEffectiveInfo());
        }
        if (!other.getRequestTime().isEmpty()) {
          requestTime_ = other.requestTime_;
          bitField0_ |= 0x00000080;
          onChanged();
        }
        // A zero timestamp counts as unset and is not merged.
        if (other.getRequestTimeTs() != 0L) {
          setRequestTimeTs(other.getRequestTimeTs());
        }
        // Unknown fields from other are combined with this builder's own.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No required fields exist, so the builder is always ready to build.
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The registry is required even though no field here is an extension; the nested
        // readMessage calls pass it on.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            // readTag returns 0 at the end of input. Each tag is the field number shifted left
            // three bits plus the wire type, e.g. field 1 length-delimited is (1 << 3) | 2 = 10
            // and field 2 as a varint is (2 << 3) | 0 = 16.
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              case 10: {
                // readStringRequireUtf8 rejects invalid UTF-8, which is what lets the getters
                // decode and cache later without checking again.
                sdkVersion_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              case 16: {
                isDebug_ = input.readBool();
                bitField0_ |= 0x00000002;
                break;
              } // case 16
              case 26: {
                bootUid_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              case 34: {
                requestId_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000008;
                break;
              } // case 34
              // Field 5 is tag (5 << 3) | 2 = 42. readMessage merges into the nested builder, so
              // if field 5 appears twice in the input the two devices are merged rather than the
              // second replacing the first.
              case 42: {
                input.readMessage(
                    getDeviceFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000010;
                break;
              } // case 42
              // Tags 50 and 58 apply the same merge rule to fields 6 and 7.
              case 50: {
                input.readMessage(
                    getAppFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000020;
                break;
              } // case 50
              case 58: {
                input.readMessage(
                    getConfigEffectiveInfoFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000040;
                break;
              } // case 58
              // Tag 66 is field 8 length-delimited; tag 72 below is field 9 as a varint, read as a
              // signed 64-bit value.
              case 66: {
                requestTime_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000080;
                break;
              } // case 66
              case 72: {
                requestTimeTs_ = input.readInt64();
                bitField0_ |= 0x00000100;
                break;
              } // case 72
              // Tags for field numbers this schema does not define are kept as unknown fields;
              // parseUnknownField returns false only for an end-group tag, which ends this
              // message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // A parse error that wraps an IOException from the underlying stream is rethrown as that
          // IOException.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, so a parent builder still learns about the fields
          // already read.
          onChanged();
        } // finally
        return this;
      }
      /**
       * Assignment bits, one per field in field order: 0x1 sdkVersion, 0x2 isDebug, 0x4 bootUid,
       * 0x8 requestId, 0x10 device, 0x20 app, 0x40 configEffectiveInfo, 0x80 requestTime, 0x100
       * requestTimeTs. buildPartial0 copies only the fields whose bit is set.
       */
      private int bitField0_;

      /**
       * Starts empty and holds a String or ByteString like the message field, though it is not
       * volatile here.
       */
      private Object sdkVersion_ = "";
      /**
       * <pre>
       * SDK版本
       * </pre>
       *
       * <code>string sdk_version = 1;</code>
       * @return The sdkVersion.
       */
      public String getSdkVersion() {
        // Mirrors the message getter with the test inverted: bytes are decoded and cached, Strings
        // returned as they are.
        Object ref = sdkVersion_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          sdkVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * SDK版本
       * </pre>
       *
       * <code>string sdk_version = 1;</code>
       * @return The bytes for sdkVersion.
       */
      public ByteString
          getSdkVersionBytes() {
        Object ref = sdkVersion_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          sdkVersion_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * SDK版本
       * </pre>
       *
       * <code>string sdk_version = 1;</code>
       * @param value The sdkVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSdkVersion(
          String value) {
        // null is rejected; use clearSdkVersion to unset. Setting an empty string still marks bit
        // 0x1 but produces nothing on the wire.
        if (value == null) { throw new NullPointerException(); }
        sdkVersion_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * SDK版本
       * </pre>
       *
       * <code>string sdk_version = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearSdkVersion() {
        // Takes the default instance's value, the empty string, and clears bit 0x1 so
        // buildPartial0 leaves the message field at its default.
        sdkVersion_ = getDefaultInstance().getSdkVersion();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * SDK版本
       * </pre>
       *
       * <code>string sdk_version = 1;</code>
       * @param value The bytes for sdkVersion to set.
       * @return This builder for chaining.
       */
      public Builder setSdkVersionBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected with an exception before being stored, so
        // every stored form can be decoded later.
        checkByteStringIsUtf8(value);
        sdkVersion_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      /**
       * Starts false like any Java boolean field.
       */
      private boolean isDebug_ ;
      /**
       * <pre>
       * 是否是debug模式
       * </pre>
       *
       * <code>bool is_debug = 2;</code>
       * @return The isDebug.
       */
      @Override
      public boolean getIsDebug() {
        return isDebug_;
      }
      /**
       * <pre>
       * 是否是debug模式
       * </pre>
       *
       * <code>bool is_debug = 2;</code>
       * @param value The isDebug to set.
       * @return This builder for chaining.
       */
      public Builder setIsDebug(boolean value) {

        // Marks bit 0x2 even for false; the built message then holds false, which writeTo omits
        // anyway.
        isDebug_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 是否是debug模式
       * </pre>
       *
       * <code>bool is_debug = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearIsDebug() {
        // Clears bit 0x2 and restores false.
        bitField0_ = (bitField0_ & ~0x00000002);
        isDebug_ = false;
        onChanged();
        return this;
      }

      /**
       * Field 3 in the builder, assignment bit 0x4.
       */
      private Object bootUid_ = "";
      /**
       * <pre>
       * 当前boot id
       * </pre>
       *
       * <code>string boot_uid = 3;</code>
       * @return The bootUid.
       */
      public String getBootUid() {
        Object ref = bootUid_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          bootUid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * 当前boot id
       * </pre>
       *
       * <code>string boot_uid = 3;</code>
       * @return The bytes for bootUid.
       */
      public ByteString
          getBootUidBytes() {
        Object ref = bootUid_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          bootUid_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * 当前boot id
       * </pre>
       *
       * <code>string boot_uid = 3;</code>
       * @param value The bootUid to set.
       * @return This builder for chaining.
       */
      public Builder setBootUid(
          String value) {
        // Rejects null and marks bit 0x4.
        if (value == null) { throw new NullPointerException(); }
        bootUid_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 当前boot id
       * </pre>
       *
       * <code>string boot_uid = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearBootUid() {
        bootUid_ = getDefaultInstance().getBootUid();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 当前boot id
       * </pre>
       *
       * <code>string boot_uid = 3;</code>
       * @param value The bytes for bootUid to set.
       * @return This builder for chaining.
       */
      public Builder setBootUidBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        bootUid_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      /**
       * Field 4 in the builder, assignment bit 0x8.
       */
      private Object requestId_ = "";
      /**
       * <pre>
       * 请求id
       * </pre>
       *
       * <code>string request_id = 4;</code>
       * @return The requestId.
       */
      public String getRequestId() {
        Object ref = requestId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          requestId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * 请求id
       * </pre>
       *
       * <code>string request_id = 4;</code>
       * @return The bytes for requestId.
       */
      public ByteString
          getRequestIdBytes() {
        Object ref = requestId_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          requestId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * 请求id
       * </pre>
       *
       * <code>string request_id = 4;</code>
       * @param value The requestId to set.
       * @return This builder for chaining.
       */
      public Builder setRequestId(
          String value) {
        // Rejects null and marks bit 0x8.
        if (value == null) { throw new NullPointerException(); }
        requestId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 请求id
       * </pre>
       *
       * <code>string request_id = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearRequestId() {
        requestId_ = getDefaultInstance().getRequestId();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 请求id
       * </pre>
       *
       * <code>string request_id = 4;</code>
       * @param value The bytes for requestId to set.
       * @return This builder for chaining.
       */
      public Builder setRequestIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        requestId_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      /**
       * At most one of device_ and deviceBuilder_ holds the value: once getDeviceFieldBuilder
       * creates the nested builder it takes over and device_ is set to null.
       */
      private BXDevice.Device device_;
      private SingleFieldBuilder<
          BXDevice.Device, BXDevice.Device.Builder, BXDevice.DeviceOrBuilder> deviceBuilder_;
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       * @return Whether the device field is set.
       */
      public boolean hasDevice() {
        // Builder bit 0x10 marks device as assigned.
        return ((bitField0_ & 0x00000010) != 0);
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       * @return The device.
       */
      public BXDevice.Device getDevice() {
        // The nested builder is checked first, because once it exists device_ is null.
        if (deviceBuilder_ == null) {
          return device_ == null ? BXDevice.Device.getDefaultInstance() : device_;
        } else {
          return deviceBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public Builder setDevice(BXDevice.Device value) {
        // With no nested builder, null is rejected here; otherwise the value replaces what the
        // nested builder held.
        if (deviceBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          device_ = value;
        } else {
          deviceBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public Builder setDevice(
          BXDevice.Device.Builder builderForValue) {
        // builderForValue is built at once, so later changes to that builder are not seen here.
        if (deviceBuilder_ == null) {
          device_ = builderForValue.build();
        } else {
          deviceBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public Builder mergeDevice(BXDevice.Device value) {
        // If a non-default device is already assigned, value is merged into it field by field
        // through the nested builder; otherwise value replaces it. Example: an assigned device
        // merged with one that sets a single field keeps its other fields.
        if (deviceBuilder_ == null) {
          if (((bitField0_ & 0x00000010) != 0) &&
            device_ != null &&
            device_ != BXDevice.Device.getDefaultInstance()) {
            getDeviceBuilder().mergeFrom(value);
          } else {
            device_ = value;
          }
        } else {
          deviceBuilder_.mergeFrom(value);
        }
        if (device_ != null) {
          bitField0_ |= 0x00000010;
          onChanged();
        }
        return this;
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public Builder clearDevice() {
        // Clears bit 0x10, drops the plain value and disposes any nested builder, so a builder
        // handed out earlier by getDeviceBuilder no longer feeds this one.
        bitField0_ = (bitField0_ & ~0x00000010);
        device_ = null;
        if (deviceBuilder_ != null) {
          deviceBuilder_.dispose();
          deviceBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public BXDevice.Device.Builder getDeviceBuilder() {
        // Marks the device as assigned before returning the nested builder, so merely calling this
        // makes the built message carry a device, even an empty one.
        bitField0_ |= 0x00000010;
        onChanged();
        return getDeviceFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      public BXDevice.DeviceOrBuilder getDeviceOrBuilder() {
        // Returns the live nested builder as a read view when one exists, avoiding a build;
        // otherwise the plain value or the default instance.
        if (deviceBuilder_ != null) {
          return deviceBuilder_.getMessageOrBuilder();
        } else {
          return device_ == null ?
              BXDevice.Device.getDefaultInstance() : device_;
        }
      }
      /**
       * <pre>
       * 设备信息
       * </pre>
       *
       * <code>.bluex_sdk.Device device = 5;</code>
       */
      private SingleFieldBuilder<
          BXDevice.Device, BXDevice.Device.Builder, BXDevice.DeviceOrBuilder>
          getDeviceFieldBuilder() {
        // Created on first need from the current value, with this builder as parent and the
        // current clean state; from then on the nested builder owns the device and device_ is
        // cleared.
        if (deviceBuilder_ == null) {
          deviceBuilder_ = new SingleFieldBuilder<BXDevice.Device, BXDevice.Device.Builder, BXDevice.DeviceOrBuilder>(
                  getDevice(),
                  getParentForChildren(),
                  isClean());
          device_ = null;
        }
        return deviceBuilder_;
      }

      /**
       * Field 6 in the builder, bit 0x20, with the same plain-value-or-nested-builder arrangement
       * as device.
       */
      private MyApp.App app_;
      private SingleFieldBuilder<
          MyApp.App, MyApp.App.Builder, MyApp.AppOrBuilder> appBuilder_;
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       * @return Whether the app field is set.
       */
      public boolean hasApp() {
        return ((bitField0_ & 0x00000020) != 0);
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       * @return The app.
       */
      public MyApp.App getApp() {
        if (appBuilder_ == null) {
          return app_ == null ? MyApp.App.getDefaultInstance() : app_;
        } else {
          return appBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public Builder setApp(MyApp.App value) {
        if (appBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          app_ = value;
        } else {
          appBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public Builder setApp(
          MyApp.App.Builder builderForValue) {
        if (appBuilder_ == null) {
          app_ = builderForValue.build();
        } else {
          appBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public Builder mergeApp(MyApp.App value) {
        // Same rule as mergeDevice: merge into an assigned non-default app, otherwise replace it.
        if (appBuilder_ == null) {
          if (((bitField0_ & 0x00000020) != 0) &&
            app_ != null &&
            app_ != MyApp.App.getDefaultInstance()) {
            getAppBuilder().mergeFrom(value);
          } else {
            app_ = value;
          }
        } else {
          appBuilder_.mergeFrom(value);
        }
        if (app_ != null) {
          bitField0_ |= 0x00000020;
          onChanged();
        }
        return this;
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public Builder clearApp() {
        // Clears bit 0x20 and detaches any nested app builder.
        bitField0_ = (bitField0_ & ~0x00000020);
        app_ = null;
        if (appBuilder_ != null) {
          appBuilder_.dispose();
          appBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public MyApp.App.Builder getAppBuilder() {
        // Marks app assigned before handing out its builder, as getDeviceBuilder does for device.
        bitField0_ |= 0x00000020;
        onChanged();
        return getAppFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      public MyApp.AppOrBuilder getAppOrBuilder() {
        if (appBuilder_ != null) {
          return appBuilder_.getMessageOrBuilder();
        } else {
          return app_ == null ?
              MyApp.App.getDefaultInstance() : app_;
        }
      }
      /**
       * <pre>
       * 应用信息
       * </pre>
       *
       * <code>.bluex_sdk.App app = 6;</code>
       */
      private SingleFieldBuilder<
          MyApp.App, MyApp.App.Builder, MyApp.AppOrBuilder>
          getAppFieldBuilder() {
        // Nested app builder created on first need; app_ is nulled once it owns the value.
        if (appBuilder_ == null) {
          appBuilder_ = new SingleFieldBuilder<MyApp.App, MyApp.App.Builder, MyApp.AppOrBuilder>(
                  getApp(),
                  getParentForChildren(),
                  isClean());
          app_ = null;
        }
        return appBuilder_;
      }

      /**
       * Field 7 in the builder, bit 0x40, with the same arrangement as device and app.
       */
      private Config.ConfigEffectiveInfo configEffectiveInfo_;
      private SingleFieldBuilder<
          Config.ConfigEffectiveInfo, Config.ConfigEffectiveInfo.Builder, Config.ConfigEffectiveInfoOrBuilder> configEffectiveInfoBuilder_;
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       * @return Whether the configEffectiveInfo field is set.
       */
      public boolean hasConfigEffectiveInfo() {
        return ((bitField0_ & 0x00000040) != 0);
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       * @return The configEffectiveInfo.
       */
      public Config.ConfigEffectiveInfo getConfigEffectiveInfo() {
        if (configEffectiveInfoBuilder_ == null) {
          return configEffectiveInfo_ == null ? Config.ConfigEffectiveInfo.getDefaultInstance() : configEffectiveInfo_;
        } else {
          return configEffectiveInfoBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Builder setConfigEffectiveInfo(Config.ConfigEffectiveInfo value) {
        if (configEffectiveInfoBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          configEffectiveInfo_ = value;
        } else {
          configEffectiveInfoBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Builder setConfigEffectiveInfo(
          Config.ConfigEffectiveInfo.Builder builderForValue) {
        if (configEffectiveInfoBuilder_ == null) {
          configEffectiveInfo_ = builderForValue.build();
        } else {
          configEffectiveInfoBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Builder mergeConfigEffectiveInfo(Config.ConfigEffectiveInfo value) {
        // Same merge rule: into an assigned non-default value through the nested builder,
        // otherwise replace.
        if (configEffectiveInfoBuilder_ == null) {
          if (((bitField0_ & 0x00000040) != 0) &&
            configEffectiveInfo_ != null &&
            configEffectiveInfo_ != Config.ConfigEffectiveInfo.getDefaultInstance()) {
            getConfigEffectiveInfoBuilder().mergeFrom(value);
          } else {
            configEffectiveInfo_ = value;
          }
        } else {
          configEffectiveInfoBuilder_.mergeFrom(value);
        }
        if (configEffectiveInfo_ != null) {
          bitField0_ |= 0x00000040;
          onChanged();
        }
        return this;
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Builder clearConfigEffectiveInfo() {
        // Clears bit 0x40 and detaches any nested builder.
        bitField0_ = (bitField0_ & ~0x00000040);
        configEffectiveInfo_ = null;
        if (configEffectiveInfoBuilder_ != null) {
          configEffectiveInfoBuilder_.dispose();
          configEffectiveInfoBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Config.ConfigEffectiveInfo.Builder getConfigEffectiveInfoBuilder() {
        // Marks the field assigned before returning its builder, so an untouched builder still
        // yields a present, empty sub-message.
        bitField0_ |= 0x00000040;
        onChanged();
        return getConfigEffectiveInfoFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      public Config.ConfigEffectiveInfoOrBuilder getConfigEffectiveInfoOrBuilder() {
        if (configEffectiveInfoBuilder_ != null) {
          return configEffectiveInfoBuilder_.getMessageOrBuilder();
        } else {
          return configEffectiveInfo_ == null ?
              Config.ConfigEffectiveInfo.getDefaultInstance() : configEffectiveInfo_;
        }
      }
      /**
       * <pre>
       * 配置生效信息
       * </pre>
       *
       * <code>.bluex_sdk.ConfigEffectiveInfo config_effective_info = 7;</code>
       */
      private SingleFieldBuilder<
          Config.ConfigEffectiveInfo, Config.ConfigEffectiveInfo.Builder, Config.ConfigEffectiveInfoOrBuilder>
          getConfigEffectiveInfoFieldBuilder() {
        // Created on first need from the current value; configEffectiveInfo_ is nulled once the
        // nested builder owns it.
        if (configEffectiveInfoBuilder_ == null) {
          configEffectiveInfoBuilder_ = new SingleFieldBuilder<Config.ConfigEffectiveInfo, Config.ConfigEffectiveInfo.Builder, Config.ConfigEffectiveInfoOrBuilder>(
                  getConfigEffectiveInfo(),
                  getParentForChildren(),
                  isClean());
          configEffectiveInfo_ = null;
        }
        return configEffectiveInfoBuilder_;
      }

      /**
       * Field 8 in the builder, assignment bit 0x80.
       */
      private Object requestTime_ = "";
      /**
       * <pre>
       * 请求时间
       * </pre>
       *
       * <code>string request_time = 8;</code>
       * @return The requestTime.
       */
      public String getRequestTime() {
        Object ref = requestTime_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          requestTime_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * 请求时间
       * </pre>
       *
       * <code>string request_time = 8;</code>
       * @return The bytes for requestTime.
       */
      public ByteString
          getRequestTimeBytes() {
        Object ref = requestTime_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          requestTime_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * 请求时间
       * </pre>
       *
       * <code>string request_time = 8;</code>
       * @param value The requestTime to set.
       * @return This builder for chaining.
       */
      public Builder setRequestTime(
          String value) {
        // Rejects null and marks bit 0x80.
        if (value == null) { throw new NullPointerException(); }
        requestTime_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 请求时间
       * </pre>
       *
       * <code>string request_time = 8;</code>
       * @return This builder for chaining.
       */
      public Builder clearRequestTime() {
        requestTime_ = getDefaultInstance().getRequestTime();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 请求时间
       * </pre>
       *
       * <code>string request_time = 8;</code>
       * @param value The bytes for requestTime to set.
       * @return This builder for chaining.
       */
      public Builder setRequestTimeBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        checkByteStringIsUtf8(value);
        requestTime_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }

      /**
       * Field 9 in the builder, assignment bit 0x100; starts at 0.
       */
      private long requestTimeTs_ ;
      /**
       * <pre>
       * 请求时间戳
       * </pre>
       *
       * <code>int64 request_time_ts = 9;</code>
       * @return The requestTimeTs.
       */
      @Override
      public long getRequestTimeTs() {
        return requestTimeTs_;
      }
      /**
       * <pre>
       * 请求时间戳
       * </pre>
       *
       * <code>int64 request_time_ts = 9;</code>
       * @param value The requestTimeTs to set.
       * @return This builder for chaining.
       */
      public Builder setRequestTimeTs(long value) {

        // Marks bit 0x100 even for 0, though the built message then writes nothing for it.
        requestTimeTs_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 请求时间戳
       * </pre>
       *
       * <code>int64 request_time_ts = 9;</code>
       * @return This builder for chaining.
       */
      public Builder clearRequestTimeTs() {
        bitField0_ = (bitField0_ & ~0x00000100);
        requestTimeTs_ = 0L;
        onChanged();
        return this;
      }
    }

    /**
     * Shared empty instance returned by getDefaultInstance and used as the starting point of
     * newBuilder; toBuilder and mergeFrom compare against it by identity.
     */
    private static final com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest();
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * Parser behind every parseFrom and parseDelimitedFrom overload above.
     */
    private static final Parser<ConfigurationRequest>
        PARSER = new AbstractParser<ConfigurationRequest>() {
      @Override
      public ConfigurationRequest parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // A fresh builder per call, so concurrent parses share no state.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Each failure path attaches the fields read so far as an unfinished message, which the
          // caller can take from the exception.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // Converted so callers only have to catch InvalidProtocolBufferException.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Other stream errors are wrapped the same way, with the partial message attached.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // buildPartial skips the initialization check; with no required fields the result is the
        // same as build.
        return builder.buildPartial();
      }
    };

    public static Parser<ConfigurationRequest> parser() {
      return PARSER;
    }

    @Override
    public Parser<ConfigurationRequest> getParserForType() {
      return PARSER;
    }

    @Override
    public com.alsatro.sdk.common.proto.Configuration.ConfigurationRequest getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Read view shared by ConfigurationResponse and its Builder. The status code is exposed both as
   * the raw wire number and as the enum.
   */
  public interface ConfigurationResponseOrBuilder extends
      MessageOrBuilder {

    /**
     * <pre>
     * code
     * </pre>
     *
     * <code>.bluex_sdk.StatusCode code = 1;</code>
     * @return The enum numeric value on the wire for code.
     */
    int getCodeValue();
    /**
     * <pre>
     * code
     * </pre>
     *
     * <code>.bluex_sdk.StatusCode code = 1;</code>
     * @return The code.
     */
    Status.StatusCode getCode();

    /**
     * <pre>
     * request_id
     * </pre>
     *
     * <code>string request_id = 2;</code>
     * @return The requestId.
     */
    String getRequestId();
    /**
     * <pre>
     * request_id
     * </pre>
     *
     * <code>string request_id = 2;</code>
     * @return The bytes for requestId.
     */
    ByteString
        getRequestIdBytes();

    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     * @return Whether the configuration field is set.
     */
    boolean hasConfiguration();
    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     * @return The configuration.
     */
    Config.Configuration getConfiguration();
    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     */
    Config.ConfigurationOrBuilder getConfigurationOrBuilder();
  }
  /**
   * <pre>
   * 配置响应
   * </pre>
   *
   * Protobuf type {@code bluex_sdk.ConfigurationResponse}
   */
  public static final class ConfigurationResponse extends
      GeneratedMessage implements
      ConfigurationResponseOrBuilder {
    private static final long serialVersionUID = 0L;
    static {
      // Same runtime compatibility check as the request class, run when this class initialises.
      RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 27,
        /* patch= */ 5,
        /* suffix= */ "",
        ConfigurationResponse.class.getName());
    }
    // Use ConfigurationResponse.newBuilder() to construct.
    private ConfigurationResponse(GeneratedMessage.Builder<?> builder) {
      super(builder);
    }
    /**
     * Used only for DEFAULT_INSTANCE: code 0, an empty request id and no configuration.
     */
    private ConfigurationResponse() {
      code_ = 0;
      requestId_ = "";
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationResponse_descriptor;
    }

    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationResponse_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.class, com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.Builder.class);
    }

    /**
     * Only presence bit 0x1 is used, for configuration; code and requestId have no presence.
     */
    private int bitField0_;
    public static final int CODE_FIELD_NUMBER = 1;
    /**
     * Raw enum number as read from the wire; a number unknown to Status.StatusCode is kept rather
     * than discarded.
     */
    private int code_ = 0;
    /**
     * <pre>
     * code
     * </pre>
     *
     * <code>.bluex_sdk.StatusCode code = 1;</code>
     * @return The enum numeric value on the wire for code.
     */
    @Override public int getCodeValue() {
      return code_;
    }
    /**
     * <pre>
     * code
     * </pre>
     *
     * <code>.bluex_sdk.StatusCode code = 1;</code>
     * @return The code.
     */
    @Override public Status.StatusCode getCode() {
      // forNumber yields null for a number with no constant, which is reported as UNRECOGNIZED;
      // getCodeValue still returns the actual number.
      Status.StatusCode result = Status.StatusCode.forNumber(code_);
      return result == null ? Status.StatusCode.UNRECOGNIZED : result;
    }

    public static final int REQUEST_ID_FIELD_NUMBER = 2;
    /**
     * Field 2, with the same String-or-ByteString caching as the request's string fields.
     */
    @SuppressWarnings("serial")
    private volatile Object requestId_ = "";
    /**
     * <pre>
     * request_id
     * </pre>
     *
     * <code>string request_id = 2;</code>
     * @return The requestId.
     */
    @Override
    public String getRequestId() {
      Object ref = requestId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs = 
            (ByteString) ref;
        String s = bs.toStringUtf8();
        requestId_ = s;
        return s;
      }
    }
    /**
     * <pre>
     * request_id
     * </pre>
     *
     * <code>string request_id = 2;</code>
     * @return The bytes for requestId.
     */
    @Override
    public ByteString
        getRequestIdBytes() {
      Object ref = requestId_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        requestId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    public static final int CONFIGURATION_FIELD_NUMBER = 3;
    /**
     * Field 3; null while unset, with presence tracked by bit 0x1.
     */
    private Config.Configuration configuration_;
    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     * @return Whether the configuration field is set.
     */
    @Override
    public boolean hasConfiguration() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     * @return The configuration.
     */
    @Override
    public Config.Configuration getConfiguration() {
      // Returns Config.Configuration's default instance when absent, never null.
      return configuration_ == null ? Config.Configuration.getDefaultInstance() : configuration_;
    }
    /**
     * <pre>
     * 配置信息
     * </pre>
     *
     * <code>.bluex_sdk.Configuration configuration = 3;</code>
     */
    @Override
    public Config.ConfigurationOrBuilder getConfigurationOrBuilder() {
      return configuration_ == null ? Config.Configuration.getDefaultInstance() : configuration_;
    }

    /**
     * Cache for isInitialized: -1 unknown, 1 true, 0 false; the first call always records true.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      memoizedIsInitialized = 1;
      return true;
    }

    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The code is omitted when it equals OK's number; any other value, including an unrecognised
      // one, is written as a varint after tag 8.
      if (code_ != Status.StatusCode.OK.getNumber()) {
        output.writeEnum(1, code_);
      }
      if (!isStringEmpty(requestId_)) {
        GeneratedMessage.writeString(output, 2, requestId_);
      }
      // Configuration is written whenever its presence bit is set, even when empty.
      if (((bitField0_ & 0x00000001) != 0)) {
        output.writeMessage(3, getConfiguration());
      }
      getUnknownFields().writeTo(output);
    }

    @Override
    public int getSerializedSize() {
      // Memoized like the request's size; the conditions below must stay identical to those in
      // writeTo.
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (code_ != Status.StatusCode.OK.getNumber()) {
        size += CodedOutputStream
          .computeEnumSize(1, code_);
      }
      if (!isStringEmpty(requestId_)) {
        size += GeneratedMessage.computeStringSize(2, requestId_);
      }
      if (((bitField0_ & 0x00000001) != 0)) {
        size += CodedOutputStream
          .computeMessageSize(3, getConfiguration());
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse)) {
        return super.equals(obj);
      }
      com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse other = (com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse) obj;

      // Compares raw numbers, so two different unrecognised codes are unequal even though getCode
      // returns UNRECOGNIZED for both.
      if (code_ != other.code_) return false;
      if (!getRequestId()
          .equals(other.getRequestId())) return false;
      if (hasConfiguration() != other.hasConfiguration()) return false;
      if (hasConfiguration()) {
        if (!getConfiguration()
            .equals(other.getConfiguration())) return false;
      }
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      // Hashes the raw code number rather than the enum, consistent with equals.
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + CODE_FIELD_NUMBER;
      hash = (53 * hash) + code_;
      hash = (37 * hash) + REQUEST_ID_FIELD_NUMBER;
      hash = (53 * hash) + getRequestId().hashCode();
      if (hasConfiguration()) {
        hash = (37 * hash) + CONFIGURATION_FIELD_NUMBER;
        hash = (53 * hash) + getConfiguration().hashCode();
      }
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Same parse entry points as the request, all going through this class's PARSER.
     */
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseDelimitedFrom(InputStream input)
        throws IOException {
      // Length-prefixed read, so several responses can share one stream.
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder() {
      // Starts from the default instance, whose toBuilder returns an empty Builder.
      return DEFAULT_INSTANCE.toBuilder();
    }
    public static Builder newBuilder(com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance skips the merge; any other response is merged into an empty builder.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    @Override
    public Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * <pre>
     * 配置响应
     * </pre>
     *
     * Protobuf type {@code bluex_sdk.ConfigurationResponse}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        com.alsatro.sdk.common.proto.Configuration.ConfigurationResponseOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationResponse_descriptor;
      }

      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationResponse_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.class, com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.Builder.class);
      }

      // Construct using com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * Only configuration has a nested builder to create eagerly when the library-wide flag is
       * on.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getConfigurationFieldBuilder();
        }
      }
      @Override
      public Builder clear() {
        // Resets code to 0, requestId to empty and drops configuration, disposing its nested
        // builder.
        super.clear();
        bitField0_ = 0;
        code_ = 0;
        requestId_ = "";
        configuration_ = null;
        if (configurationBuilder_ != null) {
          configurationBuilder_.dispose();
          configurationBuilder_ = null;
        }
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return com.alsatro.sdk.common.proto.Configuration.internal_static_bluex_sdk_ConfigurationResponse_descriptor;
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse getDefaultInstanceForType() {
        return com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.getDefaultInstance();
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse build() {
        // isInitialized is always true, so this never throws for missing fields.
        com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse result = buildPartial();
        if (!result.isInitialized()) {
          throw AbstractMessage.Builder.newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse buildPartial() {
        com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse result = new com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse(this);
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      /**
       * Builder bits are 0x1 code, 0x2 requestId, 0x4 configuration; only 0x4 carries over, as
       * message bit 0x1. Example: after only setConfiguration the bits are 0x4, so the message
       * gets the configuration and presence bit 0x1 while code stays 0.
       */
      private void buildPartial0(com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse result) {
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.code_ = code_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.requestId_ = requestId_;
        }
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.configuration_ = configurationBuilder_ == null
              ? configuration_
              : configurationBuilder_.build();
          to_bitField0_ |= 0x00000001;
        }
        result.bitField0_ |= to_bitField0_;
      }

      @Override
      public Builder mergeFrom(Message other) {
        // A response of this exact class takes the typed path; any other message goes through the
        // superclass's descriptor-driven merge.
        if (other instanceof com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse) {
          return mergeFrom((com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      public Builder mergeFrom(com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse other) {
        if (other == com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse.getDefaultInstance()) return this;
        // A code of 0 in other is treated as unset and not merged; any other number, known or not,
        // is copied through setCodeValue.
        if (other.code_ != 0) {
          setCodeValue(other.getCodeValue());
        }
        // Only a non-empty request id overwrites; the raw String-or-ByteString object is shared.
        if (!other.getRequestId().isEmpty()) {
          requestId_ = other.requestId_;
          bitField0_ |= 0x00000002;
          onChanged();
        }
        if (other.hasConfiguration()) {
          // A present configuration is merged into any assigned one rather than replacing it.
          mergeConfiguration(other.getConfiguration());
        }
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        return true;
      }

      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // The registry is required even though no field here is an extension.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                done = true;
                break;
              // Tag 8 is field 1 as a varint; readEnum returns the number without checking it
              // against StatusCode.
              case 8: {
                code_ = input.readEnum();
                bitField0_ |= 0x00000001;
                break;
              } // case 8
              // Tag 18 is field 2 length-delimited: (2 << 3) | 2.
              case 18: {
                requestId_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              // Tag 26 is field 3; repeated occurrences merge into the same nested builder.
              case 26: {
                input.readMessage(
                    getConfigurationFieldBuilder().getBuilder(),
                    extensionRegistry);
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              // Unrecognised tags are kept as unknown fields; an end-group tag ends this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // A wrapped stream IOException is rethrown as itself; in every case the finally block
          // still notifies a parent builder.
          throw e.unwrapIOException();
        } finally {
          onChanged();
        } // finally
        return this;
      }
      /**
       * Assignment bits: 0x1 code, 0x2 requestId, 0x4 configuration.
       */
      private int bitField0_;

      private int code_ = 0;
      /**
       * <pre>
       * code
       * </pre>
       *
       * <code>.bluex_sdk.StatusCode code = 1;</code>
       * @return The enum numeric value on the wire for code.
       */
      @Override public int getCodeValue() {
        return code_;
      }
      /**
       * <pre>
       * code
       * </pre>
       *
       * <code>.bluex_sdk.StatusCode code = 1;</code>
       * @param value The enum numeric value on the wire for code to set.
       * @return This builder for chaining.
       */
      public Builder setCodeValue(int value) {
        // Accepts any int, including numbers StatusCode does not define; they survive
        // serialization and read back as UNRECOGNIZED from getCode.
        code_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * code
       * </pre>
       *
       * <code>.bluex_sdk.StatusCode code = 1;</code>
       * @return The code.
       */
      @Override
      public Status.StatusCode getCode() {
        Status.StatusCode result = Status.StatusCode.forNumber(code_);
        return result == null ? Status.StatusCode.UNRECOGNIZED : result;
      }
      /**
       * <pre>
       * code
       * </pre>
       *
       * <code>.bluex_sdk.StatusCode code = 1;</code>
       * @param value The code to set.
       * @return This builder for chaining.
       */
      public Builder setCode(Status.StatusCode value) {
        // null is rejected; the enum is stored as its number.
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0_ |= 0x00000001;
        code_ = value.getNumber();
        onChanged();
        return this;
      }
      /**
       * <pre>
       * code
       * </pre>
       *
       * <code>.bluex_sdk.StatusCode code = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearCode() {
        // Clears bit 0x1 and restores code 0, which writeTo then omits if 0 is OK's number.
        bitField0_ = (bitField0_ & ~0x00000001);
        code_ = 0;
        onChanged();
        return this;
      }

      /**
       * Field 2 in the builder, assignment bit 0x2.
       */
      private Object requestId_ = "";
      /**
       * <pre>
       * request_id
       * </pre>
       *
       * <code>string request_id = 2;</code>
       * @return The requestId.
       */
      public String getRequestId() {
        Object ref = requestId_;
        if (!(ref instanceof String)) {
          ByteString bs =
              (ByteString) ref;
          String s = bs.toStringUtf8();
          requestId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <pre>
       * request_id
       * </pre>
       *
       * <code>string request_id = 2;</code>
       * @return The bytes for requestId.
       */
      public ByteString
          getRequestIdBytes() {
        Object ref = requestId_;
        if (ref instanceof String) {
          ByteString b =
              ByteString.copyFromUtf8(
                  (String) ref);
          requestId_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <pre>
       * request_id
       * </pre>
       *
       * <code>string request_id = 2;</code>
       * @param value The requestId to set.
       * @return This builder for chaining.
       */
      public Builder setRequestId(
          String value) {
        if (value == null) { throw new NullPointerException(); }
        requestId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * request_id
       * </pre>
       *
       * <code>string request_id = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearRequestId() {
        requestId_ = getDefaultInstance().getRequestId();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      /**
       * <pre>
       * request_id
       * </pre>
       *
       * <code>string request_id = 2;</code>
       * @param value The bytes for requestId to set.
       * @return This builder for chaining.
       */
      public Builder setRequestIdBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // Bytes that are not valid UTF-8 are rejected before being stored.
        checkByteStringIsUtf8(value);
        requestId_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * At most one of configuration_ and configurationBuilder_ holds the value, as with the
       * request's sub-messages.
       */
      private Config.Configuration configuration_;
      private SingleFieldBuilder<
          Config.Configuration, Config.Configuration.Builder, Config.ConfigurationOrBuilder> configurationBuilder_;
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       * @return Whether the configuration field is set.
       */
      public boolean hasConfiguration() {
        return ((bitField0_ & 0x00000004) != 0);
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       * @return The configuration.
       */
      public Config.Configuration getConfiguration() {
        if (configurationBuilder_ == null) {
          return configuration_ == null ? Config.Configuration.getDefaultInstance() : configuration_;
        } else {
          return configurationBuilder_.getMessage();
        }
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Builder setConfiguration(Config.Configuration value) {
        if (configurationBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          configuration_ = value;
        } else {
          configurationBuilder_.setMessage(value);
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Builder setConfiguration(
          Config.Configuration.Builder builderForValue) {
        if (configurationBuilder_ == null) {
          configuration_ = builderForValue.build();
        } else {
          configurationBuilder_.setMessage(builderForValue.build());
        }
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Builder mergeConfiguration(Config.Configuration value) {
        // Merges into an assigned non-default configuration through the nested builder; otherwise
        // value replaces it.
        if (configurationBuilder_ == null) {
          if (((bitField0_ & 0x00000004) != 0) &&
            configuration_ != null &&
            configuration_ != Config.Configuration.getDefaultInstance()) {
            getConfigurationBuilder().mergeFrom(value);
          } else {
            configuration_ = value;
          }
        } else {
          configurationBuilder_.mergeFrom(value);
        }
        if (configuration_ != null) {
          bitField0_ |= 0x00000004;
          onChanged();
        }
        return this;
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Builder clearConfiguration() {
        // Clears bit 0x4 and detaches any nested builder.
        bitField0_ = (bitField0_ & ~0x00000004);
        configuration_ = null;
        if (configurationBuilder_ != null) {
          configurationBuilder_.dispose();
          configurationBuilder_ = null;
        }
        onChanged();
        return this;
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Config.Configuration.Builder getConfigurationBuilder() {
        // Marks configuration assigned before returning its builder, so the response then carries
        // one even if it stays empty.
        bitField0_ |= 0x00000004;
        onChanged();
        return getConfigurationFieldBuilder().getBuilder();
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      public Config.ConfigurationOrBuilder getConfigurationOrBuilder() {
        // Returns the live nested builder as a read view when it exists, otherwise the plain value
        // or the default instance.
        if (configurationBuilder_ != null) {
          return configurationBuilder_.getMessageOrBuilder();
        } else {
          return configuration_ == null ?
              Config.Configuration.getDefaultInstance() : configuration_;
        }
      }
      /**
       * <pre>
       * 配置信息
       * </pre>
       *
       * <code>.bluex_sdk.Configuration configuration = 3;</code>
       */
      private SingleFieldBuilder<
          Config.Configuration, Config.Configuration.Builder, Config.ConfigurationOrBuilder>
          getConfigurationFieldBuilder() {
        // Created on first need from the current value; configuration_ is nulled once the nested
        // builder owns it.
        if (configurationBuilder_ == null) {
          configurationBuilder_ = new SingleFieldBuilder<Config.Configuration, Config.Configuration.Builder, Config.ConfigurationOrBuilder>(
                  getConfiguration(),
                  getParentForChildren(),
                  isClean());
          configuration_ = null;
        }
        return configurationBuilder_;
      }
    }

    /**
     * Shared empty response returned by getDefaultInstance and compared by identity in toBuilder
     * and mergeFrom.
     */
    private static final com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse();
    }

    public static com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final Parser<ConfigurationResponse>
        PARSER = new AbstractParser<ConfigurationResponse>() {
      @Override
      public ConfigurationResponse parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // A fresh builder per call, so concurrent parses share no state.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          // Each failure path attaches the fields read so far as an unfinished message.
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Returned without the initialization check, which could never fail for this type.
        return builder.buildPartial();
      }
    };

    public static Parser<ConfigurationResponse> parser() {
      return PARSER;
    }

    @Override
    public Parser<ConfigurationResponse> getParserForType() {
      return PARSER;
    }

    @Override
    public com.alsatro.sdk.common.proto.Configuration.ConfigurationResponse getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Descriptor and reflection table for each message, set once by the static block below and read
   * by the messages' and builders' getDescriptor and internalGetFieldAccessorTable.
   */
  private static final Descriptors.Descriptor
    internal_static_bluex_sdk_ConfigurationRequest_descriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable internal_static_bluex_sdk_ConfigurationRequest_fieldAccessorTable;
  private static final Descriptors.Descriptor
    internal_static_bluex_sdk_ConfigurationResponse_descriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable internal_static_bluex_sdk_ConfigurationResponse_fieldAccessorTable;

  /**
   * Returns the schema built by the static block below; class initialisation completes that block
   * before any outside call can return.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Not final, but assigned exactly once, in the static block.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Same runtime compatibility check, run before the schema is built.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 27,
      /* patch= */ 5,
      /* suffix= */ "",
      Configuration.class.getName());
    // Serialized schema for both messages, split into string literals; it is passed to
    // internalBuildGeneratedFileFrom as is and must agree with the field numbers, types and order
    // used throughout the classes above.
    String[] descriptorData = {
      "\n\032configuration_server.proto\022\tbluex_sdk\032" +
      "\022config_types.proto\032\022device_types.proto\032" +
      "\017app_types.proto\032\022status_types.proto\"\221\002\n" +
      "\024ConfigurationRequest\022\023\n" +
      "\013sdk_version\030\001 \001(\t\022\020\n" +
      "\010is_debug\030\002 \001(\010\022\020\n" +
      "\010boot_uid\030\003 \001(\t\022\022\n" +
      "\nrequest_id\030\004 \001(\t\022!\n" +
      "\006device\030\005 \001(\0132\021.bluex_sdk.Device\022\033\n" +
      "\003app\030\006 \001(\0132\016.bluex_sdk.App\022=\n" +
      "\025config_effective_info\030\007 \001(\0132\036.bluex_sd" +
      "k.ConfigEffectiveInfo\022\024\n" +
      "\014request_time\030\010 \001(\t\022\027\n" +
      "\017request_time_ts\030\t \001(\003\"\201\001\n" +
      "\025ConfigurationResponse\022#\n" +
      "\004code\030\001 \001(\0162\025.bluex_sdk.StatusCode\022\022\n" +
      "\nrequest_id\030\002 \001(\t\022/\n" +
      "\rconfiguration\030\003 \001(\0132\030.bluex_sdk.Configu" +
      "rationB+\n" +
      "\032com.bluex.sdk.common.protoB\r" +
      "Configurationb\006proto3"
    };
    // Builds the file descriptor and links it to the four dependency schemas, which must be
    // available because the nested message fields refer to their types.
    descriptor = Descriptors.FileDescriptor
        .internalBuildGeneratedFileFrom(descriptorData,
          new Descriptors.FileDescriptor[] {
            Config.getDescriptor(),
            BXDevice.getDescriptor(),
            MyApp.getDescriptor(),
            Status.getDescriptor(),
          });
    // Message type 0 is the request; this index must match the order of messages in the serialized
    // schema.
    internal_static_bluex_sdk_ConfigurationRequest_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Camel-case field names in field order; the reflection table finds accessor methods by these
    // names, so renaming a getter or setter breaks reflective access.
    internal_static_bluex_sdk_ConfigurationRequest_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_bluex_sdk_ConfigurationRequest_descriptor,
        new String[] { "SdkVersion", "IsDebug", "BootUid", "RequestId", "Device", "App", "ConfigEffectiveInfo", "RequestTime", "RequestTimeTs", });
    // Message type 1 is the response.
    internal_static_bluex_sdk_ConfigurationResponse_descriptor =
      getDescriptor().getMessageTypes().get(1);
    internal_static_bluex_sdk_ConfigurationResponse_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
        internal_static_bluex_sdk_ConfigurationResponse_descriptor,
        new String[] { "Code", "RequestId", "Configuration", });
    // Resolves schema features once so the descriptor is complete and fixed before any message
    // uses it.
    descriptor.resolveAllFeaturesImmutable();
    // Touching each dependency's descriptor makes those holders finish their own static setup as
    // well.
    Config.getDescriptor();
    BXDevice.getDescriptor();
    MyApp.getDescriptor();
    Status.getDescriptor();
  }
}
