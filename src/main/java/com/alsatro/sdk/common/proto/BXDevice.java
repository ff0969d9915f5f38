/*
 * Defines a serializable device-description message with eight text fields and one integer field,
 * together with its builder and parser, on top of the protobuf runtime. The outer class's static
 * block builds the message schema from an embedded serialized descriptor, and Device and its
 * Builder read that schema through getDescriptor and the field accessor table, so touching either
 * class initializes it. Values enter a Device through Builder setters or through Builder.mergeFrom
 * reading wire tags, and buildPartial copies only the fields whose bits are set in bitField0_. A
 * built Device keeps its field values fixed. Each string field can still swap between its String
 * form and its UTF-8 ByteString form, and the size and hash are cached after first use.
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
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * Holds the schema descriptor and accessor table shared by Device and its Builder; the private
 * constructor below keeps the holder itself from being instantiated.
 */
public final class BXDevice {
  private BXDevice() {}
  /**
   * The body is empty, so the registry is left unchanged; no extensions are declared alongside
   * Device.
   */
  public static void registerAllExtensions(
      ExtensionRegistryLite registry) {
  }

  /**
   * The explicit upcast selects the lite overload above; without it this call would resolve to
   * this same method and recurse forever.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
    registerAllExtensions(
        (ExtensionRegistryLite) registry);
  }
  /**
   * Read-only view implemented by both Device and Device.Builder, so code that only reads fields
   * can accept either one; every string field has a String getter and a ByteString getter
   * returning the same value as UTF-8 bytes, while os is a plain int.
   */
  public interface DeviceOrBuilder extends
      // @@protoc_insertion_point(interface_extends:bluex_sdk.Device)
      MessageOrBuilder {

    /**
     * <code>string ifa = 1;</code>
     * @return The ifa.
     */
    String getIfa();
    /**
     * <code>string ifa = 1;</code>
     * @return The bytes for ifa.
     */
    ByteString
        getIfaBytes();

    /**
     * <code>string ifv = 2;</code>
     * @return The ifv.
     */
    String getIfv();
    /**
     * <code>string ifv = 2;</code>
     * @return The bytes for ifv.
     */
    ByteString
        getIfvBytes();

    /**
     * <code>string user_agent = 3;</code>
     * @return The userAgent.
     */
    String getUserAgent();
    /**
     * <code>string user_agent = 3;</code>
     * @return The bytes for userAgent.
     */
    ByteString
        getUserAgentBytes();

    /**
     * <code>string brand = 4;</code>
     * @return The brand.
     */
    String getBrand();
    /**
     * <code>string brand = 4;</code>
     * @return The bytes for brand.
     */
    ByteString
        getBrandBytes();

    /**
     * <code>string model = 5;</code>
     * @return The model.
     */
    String getModel();
    /**
     * <code>string model = 5;</code>
     * @return The bytes for model.
     */
    ByteString
        getModelBytes();

    /**
     * <code>int32 os = 6;</code>
     * @return The os.
     */
    int getOs();

    /**
     * <code>string osv = 7;</code>
     * @return The osv.
     */
    String getOsv();
    /**
     * <code>string osv = 7;</code>
     * @return The bytes for osv.
     */
    ByteString
        getOsvBytes();

    /**
     * <code>string boot_mark = 10;</code>
     * @return The bootMark.
     */
    String getBootMark();
    /**
     * <code>string boot_mark = 10;</code>
     * @return The bytes for bootMark.
     */
    ByteString
        getBootMarkBytes();

    /**
     * <code>string update_mark = 11;</code>
     * @return The updateMark.
     */
    String getUpdateMark();
    /**
     * <code>string update_mark = 11;</code>
     * @return The bytes for updateMark.
     */
    ByteString
        getUpdateMarkBytes();
  }
  /**
   * Protobuf type {@code bluex_sdk.Device}
   */
  public static final class Device extends
      GeneratedMessage implements
      // @@protoc_insertion_point(message_implements:bluex_sdk.Device)
      DeviceOrBuilder {
  private static final long serialVersionUID = 0L;
    static {
      // Runs when Device is first initialized and checks that the protobuf runtime on the
      // classpath accepts the version numbers listed here, failing class initialization otherwise;
      // it runs before DEFAULT_INSTANCE is created further down.
      RuntimeVersion.validateProtobufGencodeVersion(
        RuntimeVersion.RuntimeDomain.PUBLIC,
        /* major= */ 4,
        /* minor= */ 27,
        /* patch= */ 5,
        /* suffix= */ "",
        Device.class.getName());
    }
    // Use Device.newBuilder() to construct.
    private Device(GeneratedMessage.Builder<?> builder) {
      // Field values are assigned afterwards by the builder's buildPartial0; any field the builder
      // never set keeps the empty-string or zero default from its initializer.
      super(builder);
    }
    /**
     * Called only to create DEFAULT_INSTANCE; every string field starts as an empty String, never
     * a ByteString, so the default instance's getters take the fast branch.
     */
    private Device() {
      ifa_ = "";
      ifv_ = "";
      userAgent_ = "";
      brand_ = "";
      model_ = "";
      osv_ = "";
      bootMark_ = "";
      updateMark_ = "";
    }

    /**
     * Returns the message schema held by the outer class; calling it forces BXDevice's static
     * block to have completed.
     */
    public static final Descriptors.Descriptor
        getDescriptor() {
      return BXDevice.internal_static_bluex_sdk_Device_descriptor;
    }

    /**
     * The table maps each schema field to the accessor names listed in the outer static block;
     * ensureFieldAccessorsInitialized binds them against Device and Builder on first use and
     * returns the same table afterwards.
     */
    @Override
    public FieldAccessorTable
        internalGetFieldAccessorTable() {
      return BXDevice.internal_static_bluex_sdk_Device_fieldAccessorTable
          .ensureFieldAccessorsInitialized(
              Device.class, Builder.class);
    }

    /**
     * Field number used as the wire tag for ifa; hashCode also mixes these constants in, so
     * renumbering a field changes hash values.
     */
    public static final int IFA_FIELD_NUMBER = 1;
    /**
     * Holds either a String or a ByteString of UTF-8 bytes; volatile so that a form cached by one
     * reading thread is seen whole by others.
     */
    @SuppressWarnings("serial")
    private volatile Object ifa_ = "";
    /**
     * <code>string ifa = 1;</code>
     * @return The ifa.
     */
    @Override
    public String getIfa() {
      // If the field holds bytes, decodes them once and stores the String back in ifa_, so later
      // calls take the first branch; for example, a ByteString with the UTF-8 bytes of "abc"
      // becomes the String "abc".
      Object ref = ifa_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        // Every path that stores bytes here checks them as UTF-8 first, by readStringRequireUtf8
        // when parsing or checkByteStringIsUtf8 in the builder.
        String s = bs.toStringUtf8();
        ifa_ = s;
        return s;
      }
    }
    /**
     * <code>string ifa = 1;</code>
     * @return The bytes for ifa.
     */
    @Override
    public ByteString
        getIfaBytes() {
      // Mirror of getIfa: encodes a String once and stores the ByteString back, so the field holds
      // bytes until getIfa swaps it back again.
      Object ref = ifa_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ifa_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 2 for ifv; its tag on the wire is 2*8+2 = 18.
     */
    public static final int IFV_FIELD_NUMBER = 2;
    @SuppressWarnings("serial")
    private volatile Object ifv_ = "";
    /**
     * <code>string ifv = 2;</code>
     * @return The ifv.
     */
    @Override
    public String getIfv() {
      // Same decode-and-cache swap as getIfa, applied to ifv_.
      Object ref = ifv_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        ifv_ = s;
        return s;
      }
    }
    /**
     * <code>string ifv = 2;</code>
     * @return The bytes for ifv.
     */
    @Override
    public ByteString
        getIfvBytes() {
      // Same encode-and-cache swap as getIfaBytes, applied to ifv_.
      Object ref = ifv_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        ifv_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 3 for userAgent; its tag on the wire is 3*8+2 = 26.
     */
    public static final int USER_AGENT_FIELD_NUMBER = 3;
    @SuppressWarnings("serial")
    private volatile Object userAgent_ = "";
    /**
     * <code>string user_agent = 3;</code>
     * @return The userAgent.
     */
    @Override
    public String getUserAgent() {
      // Decodes and caches userAgent_ exactly as getIfa does for ifa_.
      Object ref = userAgent_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        userAgent_ = s;
        return s;
      }
    }
    /**
     * <code>string user_agent = 3;</code>
     * @return The bytes for userAgent.
     */
    @Override
    public ByteString
        getUserAgentBytes() {
      // Encodes and caches userAgent_ exactly as getIfaBytes does.
      Object ref = userAgent_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        userAgent_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 4 for brand; tag 4*8+2 = 34.
     */
    public static final int BRAND_FIELD_NUMBER = 4;
    @SuppressWarnings("serial")
    private volatile Object brand_ = "";
    /**
     * <code>string brand = 4;</code>
     * @return The brand.
     */
    @Override
    public String getBrand() {
      // A ByteString value is decoded to a String once and replaces the stored form.
      Object ref = brand_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        brand_ = s;
        return s;
      }
    }
    /**
     * <code>string brand = 4;</code>
     * @return The bytes for brand.
     */
    @Override
    public ByteString
        getBrandBytes() {
      // A String value is encoded once and the ByteString replaces the stored form.
      Object ref = brand_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        brand_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 5 for model; tag 5*8+2 = 42.
     */
    public static final int MODEL_FIELD_NUMBER = 5;
    @SuppressWarnings("serial")
    private volatile Object model_ = "";
    /**
     * <code>string model = 5;</code>
     * @return The model.
     */
    @Override
    public String getModel() {
      // Decodes and caches model_ on first String read after parsing.
      Object ref = model_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        model_ = s;
        return s;
      }
    }
    /**
     * <code>string model = 5;</code>
     * @return The bytes for model.
     */
    @Override
    public ByteString
        getModelBytes() {
      // Encodes and caches model_ on first byte read.
      Object ref = model_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        model_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 6 for os, the only integer field; as a varint its tag is 6*8+0 = 48.
     */
    public static final int OS_FIELD_NUMBER = 6;
    /**
     * A plain int has no second form to cache, so unlike the string fields it is not volatile;
     * zero doubles as the unset value and is never written out.
     */
    private int os_ = 0;
    /**
     * <code>int32 os = 6;</code>
     * @return The os.
     */
    @Override
    public int getOs() {
      return os_;
    }

    /**
     * Field number 7 for osv; tag 7*8+2 = 58.
     */
    public static final int OSV_FIELD_NUMBER = 7;
    @SuppressWarnings("serial")
    private volatile Object osv_ = "";
    /**
     * <code>string osv = 7;</code>
     * @return The osv.
     */
    @Override
    public String getOsv() {
      // Decodes and caches osv_ as the other string getters do.
      Object ref = osv_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        osv_ = s;
        return s;
      }
    }
    /**
     * <code>string osv = 7;</code>
     * @return The bytes for osv.
     */
    @Override
    public ByteString
        getOsvBytes() {
      // Encodes and caches osv_ as the other byte getters do.
      Object ref = osv_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        osv_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 10 for bootMark; no field 8 or 9 exists in this message, so the numbers jump
     * from 7 to 10.
     */
    public static final int BOOT_MARK_FIELD_NUMBER = 10;
    @SuppressWarnings("serial")
    private volatile Object bootMark_ = "";
    /**
     * <code>string boot_mark = 10;</code>
     * @return The bootMark.
     */
    @Override
    public String getBootMark() {
      // Decodes and caches bootMark_ on first String read.
      Object ref = bootMark_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        bootMark_ = s;
        return s;
      }
    }
    /**
     * <code>string boot_mark = 10;</code>
     * @return The bytes for bootMark.
     */
    @Override
    public ByteString
        getBootMarkBytes() {
      // Encodes and caches bootMark_ on first byte read.
      Object ref = bootMark_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        bootMark_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Field number 11 for updateMark; tag 11*8+2 = 90.
     */
    public static final int UPDATE_MARK_FIELD_NUMBER = 11;
    @SuppressWarnings("serial")
    private volatile Object updateMark_ = "";
    /**
     * <code>string update_mark = 11;</code>
     * @return The updateMark.
     */
    @Override
    public String getUpdateMark() {
      // Decodes and caches updateMark_ on first String read.
      Object ref = updateMark_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        updateMark_ = s;
        return s;
      }
    }
    /**
     * <code>string update_mark = 11;</code>
     * @return The bytes for updateMark.
     */
    @Override
    public ByteString
        getUpdateMarkBytes() {
      // Encodes and caches updateMark_ on first byte read.
      Object ref = updateMark_;
      if (ref instanceof String) {
        ByteString b = 
            ByteString.copyFromUtf8(
                (String) ref);
        updateMark_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Cached check result: -1 means not yet checked, 1 means initialized, 0 means not initialized.
     */
    private byte memoizedIsInitialized = -1;
    @Override
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized == 1) return true;
      if (isInitialized == 0) return false;

      // There are no required fields to inspect, so the first call records success and every later
      // call returns at the first test.
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes fields in ascending field-number order, skipping empty strings and a zero os because
     * a reader restores those as defaults anyway; the conditions must stay in step with
     * getSerializedSize.
     */
    @Override
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      if (!GeneratedMessage.isStringEmpty(ifa_)) {
        GeneratedMessage.writeString(output, 1, ifa_);
      }
      if (!GeneratedMessage.isStringEmpty(ifv_)) {
        GeneratedMessage.writeString(output, 2, ifv_);
      }
      if (!GeneratedMessage.isStringEmpty(userAgent_)) {
        GeneratedMessage.writeString(output, 3, userAgent_);
      }
      if (!GeneratedMessage.isStringEmpty(brand_)) {
        GeneratedMessage.writeString(output, 4, brand_);
      }
      if (!GeneratedMessage.isStringEmpty(model_)) {
        GeneratedMessage.writeString(output, 5, model_);
      }
      // For example, os 3 is written as tag byte 48 followed by the varint byte 3, while os 0
      // writes nothing at all.
      if (os_ != 0) {
        output.writeInt32(6, os_);
      }
      if (!GeneratedMessage.isStringEmpty(osv_)) {
        GeneratedMessage.writeString(output, 7, osv_);
      }
      if (!GeneratedMessage.isStringEmpty(bootMark_)) {
        GeneratedMessage.writeString(output, 10, bootMark_);
      }
      if (!GeneratedMessage.isStringEmpty(updateMark_)) {
        GeneratedMessage.writeString(output, 11, updateMark_);
      }
      // Unknown fields collected during parsing are written last, so data this schema does not
      // recognize survives a parse-and-write round trip.
      getUnknownFields().writeTo(output);
    }

    /**
     * Caches the total in memoizedSize, with -1 meaning not yet computed; the cache stays valid
     * because a built Device's field values do not change, only the form a string is stored in.
     */
    @Override
    public int getSerializedSize() {
      int size = memoizedSize;
      if (size != -1) return size;

      size = 0;
      if (!GeneratedMessage.isStringEmpty(ifa_)) {
        // For example, ifa "abc" costs one tag byte, one length byte and three data bytes, 5 bytes
        // in total.
        size += GeneratedMessage.computeStringSize(1, ifa_);
      }
      if (!GeneratedMessage.isStringEmpty(ifv_)) {
        size += GeneratedMessage.computeStringSize(2, ifv_);
      }
      if (!GeneratedMessage.isStringEmpty(userAgent_)) {
        size += GeneratedMessage.computeStringSize(3, userAgent_);
      }
      if (!GeneratedMessage.isStringEmpty(brand_)) {
        size += GeneratedMessage.computeStringSize(4, brand_);
      }
      if (!GeneratedMessage.isStringEmpty(model_)) {
        size += GeneratedMessage.computeStringSize(5, model_);
      }
      if (os_ != 0) {
        size += CodedOutputStream.computeInt32Size(6, os_);
      }
      if (!GeneratedMessage.isStringEmpty(osv_)) {
        size += GeneratedMessage.computeStringSize(7, osv_);
      }
      if (!GeneratedMessage.isStringEmpty(bootMark_)) {
        size += GeneratedMessage.computeStringSize(10, bootMark_);
      }
      if (!GeneratedMessage.isStringEmpty(updateMark_)) {
        size += GeneratedMessage.computeStringSize(11, updateMark_);
      }
      // Unknown fields are included so the size matches exactly what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSize = size;
      return size;
    }

    /**
     * Compares field by field through the String getters, so a value stored as a ByteString in one
     * message and as a String in the other still compares equal; objects that are not Device go to
     * the superclass comparison.
     */
    @Override
    public boolean equals(final Object obj) {
      if (obj == this) {
       return true;
      }
      if (!(obj instanceof Device)) {
        return super.equals(obj);
      }
      Device other = (Device) obj;

      if (!getIfa()
          .equals(other.getIfa())) return false;
      if (!getIfv()
          .equals(other.getIfv())) return false;
      if (!getUserAgent()
          .equals(other.getUserAgent())) return false;
      if (!getBrand()
          .equals(other.getBrand())) return false;
      if (!getModel()
          .equals(other.getModel())) return false;
      if (getOs()
          != other.getOs()) return false;
      if (!getOsv()
          .equals(other.getOsv())) return false;
      if (!getBootMark()
          .equals(other.getBootMark())) return false;
      if (!getUpdateMark()
          .equals(other.getUpdateMark())) return false;
      // Unknown fields count too, so two messages whose known fields all match but whose
      // unrecognized data differs are not equal.
      if (!getUnknownFields().equals(other.getUnknownFields())) return false;
      return true;
    }

    /**
     * Caches the result in memoizedHashCode, with 0 meaning not yet computed. It starts from 41
     * and the schema's hash, then for each field mixes in its number times 37 and its value times
     * 53, covering the same fields equals compares so equal messages hash equally.
     */
    @Override
    public int hashCode() {
      if (memoizedHashCode != 0) {
        return memoizedHashCode;
      }
      int hash = 41;
      hash = (19 * hash) + getDescriptor().hashCode();
      hash = (37 * hash) + IFA_FIELD_NUMBER;
      hash = (53 * hash) + getIfa().hashCode();
      hash = (37 * hash) + IFV_FIELD_NUMBER;
      hash = (53 * hash) + getIfv().hashCode();
      hash = (37 * hash) + USER_AGENT_FIELD_NUMBER;
      hash = (53 * hash) + getUserAgent().hashCode();
      hash = (37 * hash) + BRAND_FIELD_NUMBER;
      hash = (53 * hash) + getBrand().hashCode();
      hash = (37 * hash) + MODEL_FIELD_NUMBER;
      hash = (53 * hash) + getModel().hashCode();
      hash = (37 * hash) + OS_FIELD_NUMBER;
      // os is mixed in as its raw int value, since an int needs no hashCode call.
      hash = (53 * hash) + getOs();
      hash = (37 * hash) + OSV_FIELD_NUMBER;
      hash = (53 * hash) + getOsv().hashCode();
      hash = (37 * hash) + BOOT_MARK_FIELD_NUMBER;
      hash = (53 * hash) + getBootMark().hashCode();
      hash = (37 * hash) + UPDATE_MARK_FIELD_NUMBER;
      hash = (53 * hash) + getUpdateMark().hashCode();
      hash = (29 * hash) + getUnknownFields().hashCode();
      memoizedHashCode = hash;
      return hash;
    }

    /**
     * Each parseFrom overload for in-memory data hands the input straight to PARSER, which throws
     * InvalidProtocolBufferException on malformed bytes.
     */
    public static Device parseFrom(
        ByteBuffer data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    /**
     * The overloads taking an ExtensionRegistryLite pass the registry through to the parser along
     * with the data.
     */
    public static Device parseFrom(
        ByteBuffer data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Device parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Device parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    public static Device parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data);
    }
    public static Device parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return PARSER.parseFrom(data, extensionRegistry);
    }
    /**
     * InputStream variants go through parseWithIOException so that a failure reading the stream
     * surfaces as an IOException instead of a parse error.
     */
    public static Device parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static Device parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    /**
     * Reads a varint length prefix and then parses exactly that many bytes, so several messages
     * written with their lengths can be read back to back from one stream.
     */
    public static Device parseDelimitedFrom(InputStream input)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input);
    }

    public static Device parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseDelimitedWithIOException(PARSER, input, extensionRegistry);
    }
    /**
     * Reads from an already-positioned CodedInputStream, consuming tags until the stream ends or
     * an end-group tag appears.
     */
    public static Device parseFrom(
        CodedInputStream input)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input);
    }
    public static Device parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessage
          .parseWithIOException(PARSER, input, extensionRegistry);
    }

    @Override
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Going through DEFAULT_INSTANCE.toBuilder yields a fresh, empty Builder, because toBuilder
     * treats the default instance as a special case.
     */
    public static Builder newBuilder() {
      return DEFAULT_INSTANCE.toBuilder();
    }
    /**
     * Starts from an empty builder and copies only the non-default fields of prototype; a null
     * prototype fails with NullPointerException inside mergeFrom.
     */
    public static Builder newBuilder(Device prototype) {
      return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
    }
    @Override
    public Builder toBuilder() {
      // The default instance holds only defaults, so there is nothing to merge; any other message
      // is copied into a new builder through mergeFrom.
      return this == DEFAULT_INSTANCE
          ? new Builder() : new Builder().mergeFrom(this);
    }

    /**
     * The parent is handed to the superclass constructor, which uses it to report changes made
     * through this nested builder.
     */
    @Override
    public Builder newBuilderForType(
        AbstractMessage.BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Protobuf type {@code bluex_sdk.Device}
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder> implements
        // @@protoc_insertion_point(builder_implements:bluex_sdk.Device)
        DeviceOrBuilder {
      /**
       * The builder reads the same schema as Device, taken from the outer class.
       */
      public static final Descriptors.Descriptor
          getDescriptor() {
        return BXDevice.internal_static_bluex_sdk_Device_descriptor;
      }

      /**
       * Returns the same shared accessor table as Device.internalGetFieldAccessorTable.
       */
      @Override
      public FieldAccessorTable
          internalGetFieldAccessorTable() {
        return BXDevice.internal_static_bluex_sdk_Device_fieldAccessorTable
            .ensureFieldAccessorsInitialized(
                Device.class, Builder.class);
      }

      /**
       * Constructor for a standalone builder; every field starts at its initializer default and
       * bitField0_ at 0.
       */
      private Builder() {

      }

      private Builder(
          AbstractMessage.BuilderParent parent) {
        // Nested builder whose changes are reported to the given parent.
        super(parent);

      }
      /**
       * Resets every field and the presence bits, so a reused builder produces a default message
       * again; super.clear runs first so the superclass state is reset along with these fields.
       */
      @Override
      public Builder clear() {
        super.clear();
        bitField0_ = 0;
        ifa_ = "";
        ifv_ = "";
        userAgent_ = "";
        brand_ = "";
        model_ = "";
        // os needs an explicit zero here because, unlike the strings, it has no default-instance
        // value read back.
        os_ = 0;
        osv_ = "";
        bootMark_ = "";
        updateMark_ = "";
        return this;
      }

      @Override
      public Descriptors.Descriptor
          getDescriptorForType() {
        return BXDevice.internal_static_bluex_sdk_Device_descriptor;
      }

      @Override
      public Device getDefaultInstanceForType() {
        // Every Device builder shares the one DEFAULT_INSTANCE as its default.
        return Device.getDefaultInstance();
      }

      @Override
      public Device build() {
        // Delegates to buildPartial and then checks isInitialized; with no required fields that
        // check always passes, so build and buildPartial give the same result here.
        Device result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      @Override
      public Device buildPartial() {
        // The new Device starts with every field at its default.
        Device result = new Device(this);
        // A builder on which nothing was set skips copying entirely, leaving the new Device at all
        // defaults; onBuilt then lets the superclass record that a message was built.
        if (bitField0_ != 0) { buildPartial0(result); }
        onBuilt();
        return result;
      }

      private void buildPartial0(Device result) {
        // Copies field references without conversion, so a ByteString in the builder stays a
        // ByteString in the message until a getter decodes it; reading bitField0_ into a local
        // avoids rereading the field for each test.
        int from_bitField0_ = bitField0_;
        if (((from_bitField0_ & 0x00000001) != 0)) {
          result.ifa_ = ifa_;
        }
        if (((from_bitField0_ & 0x00000002) != 0)) {
          result.ifv_ = ifv_;
        }
        if (((from_bitField0_ & 0x00000004) != 0)) {
          result.userAgent_ = userAgent_;
        }
        if (((from_bitField0_ & 0x00000008) != 0)) {
          result.brand_ = brand_;
        }
        if (((from_bitField0_ & 0x00000010) != 0)) {
          result.model_ = model_;
        }
        // For example, setOs(7) sets bit 0x20, so this branch copies 7; without that bit the
        // message keeps os 0.
        if (((from_bitField0_ & 0x00000020) != 0)) {
          result.os_ = os_;
        }
        if (((from_bitField0_ & 0x00000040) != 0)) {
          result.osv_ = osv_;
        }
        if (((from_bitField0_ & 0x00000080) != 0)) {
          result.bootMark_ = bootMark_;
        }
        if (((from_bitField0_ & 0x00000100) != 0)) {
          // Bit 0x100 is the ninth and highest bit in use, one per field in declaration order.
          result.updateMark_ = updateMark_;
        }
      }

      @Override
      public Builder mergeFrom(Message other) {
        // Device values go to the typed merge below; other message types take the superclass's
        // generic merge.
        if (other instanceof Device) {
          return mergeFrom((Device)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * A field in other overwrites this builder's value only if it is non-empty or non-zero, so
       * merging can never reset a field back to its default; for example, merging brand "x" with
       * os 0 into a builder holding os 5 sets brand and keeps os 5.
       */
      public Builder mergeFrom(Device other) {
        // Merging the default instance would change nothing, so it returns early; this is a
        // reference comparison, not equals.
        if (other == Device.getDefaultInstance()) return this;
        if (!other.getIfa().isEmpty()) {
          // Copies the stored form directly, which the getIfa call just above may already have
          // decoded and cached in other.
          ifa_ = other.ifa_;
          bitField0_ |= 0x00000001;
          onChanged();
        }
        if (!other.getIfv().isEmpty()) {
          ifv_ = other.ifv_;
          bitField0_ |= 0x00000002;
          onChanged();
        }
        if (!other.getUserAgent().isEmpty()) {
          userAgent_ = other.userAgent_;
          bitField0_ |= 0x00000004;
          onChanged();
        }
        if (!other.getBrand().isEmpty()) {
          brand_ = other.brand_;
          bitField0_ |= 0x00000008;
          onChanged();
        }
        if (!other.getModel().isEmpty()) {
          model_ = other.model_;
          bitField0_ |= 0x00000010;
          onChanged();
        }
        if (other.getOs() != 0) {
          // os goes through setOs, which sets bit 0x20 and calls onChanged in one step.
          setOs(other.getOs());
        }
        if (!other.getOsv().isEmpty()) {
          osv_ = other.osv_;
          bitField0_ |= 0x00000040;
          onChanged();
        }
        if (!other.getBootMark().isEmpty()) {
          bootMark_ = other.bootMark_;
          bitField0_ |= 0x00000080;
          onChanged();
        }
        if (!other.getUpdateMark().isEmpty()) {
          updateMark_ = other.updateMark_;
          bitField0_ |= 0x00000100;
          onChanged();
        }
        // Unknown fields from other are merged as well, then onChanged runs once more to cover
        // that merge.
        this.mergeUnknownFields(other.getUnknownFields());
        onChanged();
        return this;
      }

      @Override
      public final boolean isInitialized() {
        // No required fields, so a builder is always ready to build.
        return true;
      }

      /**
       * Reads tags until the input ends or an end-group tag appears, storing each known field and
       * setting its presence bit. A tag is the field number times 8 plus the wire type, so ifa as
       * a length-delimited string is 1*8+2 = 10 and os as a varint is 6*8+0 = 48. A field seen
       * twice keeps the last value read.
       */
      @Override
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // A null registry is rejected with NullPointerException before any input is read.
        if (extensionRegistry == null) {
          throw new NullPointerException();
        }
        try {
          boolean done = false;
          while (!done) {
            int tag = input.readTag();
            switch (tag) {
              // Tag 0 is returned when the input is exhausted, which ends the loop normally.
              case 0:
                done = true;
                break;
              case 10: {
                // readStringRequireUtf8 throws InvalidProtocolBufferException on bytes that are
                // not valid UTF-8, so a parsed string field never holds malformed text.
                ifa_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000001;
                break;
              } // case 10
              case 18: {
                ifv_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000002;
                break;
              } // case 18
              case 26: {
                userAgent_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000004;
                break;
              } // case 26
              case 34: {
                brand_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000008;
                break;
              } // case 34
              case 42: {
                model_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000010;
                break;
              } // case 42
              case 48: {
                // readInt32 reads a varint; a negative value arrives as a ten-byte varint and
                // comes back as the same negative int.
                os_ = input.readInt32();
                bitField0_ |= 0x00000020;
                break;
              } // case 48
              case 58: {
                osv_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000040;
                break;
              } // case 58
              // boot_mark is field 10, so its tag is 10*8+2 = 82; update_mark below is 11*8+2 =
              // 90.
              case 82: {
                bootMark_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000080;
                break;
              } // case 82
              case 90: {
                updateMark_ = input.readStringRequireUtf8();
                bitField0_ |= 0x00000100;
                break;
              } // case 90
              // Any other tag, including a known field number sent with a different wire type, is
              // kept as an unknown field; parseUnknownField returns false only for an end-group
              // tag, which ends this message.
              default: {
                if (!super.parseUnknownField(input, extensionRegistry, tag)) {
                  done = true; // was an endgroup tag
                }
                break;
              } // default:
            } // switch (tag)
          } // while (!done)
        } catch (InvalidProtocolBufferException e) {
          // unwrapIOException turns a parse error that wrapped a stream IOException back into that
          // IOException, so callers see the original I/O failure.
          throw e.unwrapIOException();
        } finally {
          // Runs even when parsing fails, because the fields read before the failure are already
          // stored in the builder.
          onChanged();
        } // finally
        return this;
      }
      /**
       * One presence bit per field: 0x1 ifa, 0x2 ifv, 0x4 userAgent, 0x8 brand, 0x10 model, 0x20
       * os, 0x40 osv, 0x80 bootMark, 0x100 updateMark. Setters and parsing set bits, clear methods
       * drop them, and buildPartial0 copies only fields whose bit is set; for example, 0x21 copies
       * ifa and os and leaves the rest at defaults.
       */
      private int bitField0_;

      /**
       * Holds a String or ByteString like the message field does; unlike there, this field is not
       * volatile.
       */
      private Object ifa_ = "";
      /**
       * <code>string ifa = 1;</code>
       * @return The ifa.
       */
      public String getIfa() {
        // Same decode-and-cache swap as the message getter, with the type test inverted.
        Object ref = ifa_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          ifa_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string ifa = 1;</code>
       * @return The bytes for ifa.
       */
      public ByteString
          getIfaBytes() {
        // Encodes a stored String once and keeps the ByteString for later byte reads.
        Object ref = ifa_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ifa_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string ifa = 1;</code>
       * @param value The ifa to set.
       * @return This builder for chaining.
       */
      public Builder setIfa(
          String value) {
        // Null is rejected because the field must always hold a String or ByteString; the bit is
        // set even for an empty value, and copying that empty value leaves the message at its
        // default.
        if (value == null) { throw new NullPointerException(); }
        ifa_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }
      /**
       * <code>string ifa = 1;</code>
       * @return This builder for chaining.
       */
      public Builder clearIfa() {
        // Restores the default instance's value, an empty String, and drops the presence bit, so
        // buildPartial0 leaves the message field at its own default.
        ifa_ = getDefaultInstance().getIfa();
        bitField0_ = (bitField0_ & ~0x00000001);
        onChanged();
        return this;
      }
      /**
       * <code>string ifa = 1;</code>
       * @param value The bytes for ifa to set.
       * @return This builder for chaining.
       */
      public Builder setIfaBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // checkByteStringIsUtf8 throws IllegalArgumentException for bytes that are not valid
        // UTF-8, giving byte setters the same guarantee as parsing.
        checkByteStringIsUtf8(value);
        ifa_ = value;
        bitField0_ |= 0x00000001;
        onChanged();
        return this;
      }

      /**
       * Builder copy of ifv, stored as a String or ByteString.
       */
      private Object ifv_ = "";
      /**
       * <code>string ifv = 2;</code>
       * @return The ifv.
       */
      public String getIfv() {
        // Decodes and caches ifv_ as getIfa does.
        Object ref = ifv_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          ifv_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string ifv = 2;</code>
       * @return The bytes for ifv.
       */
      public ByteString
          getIfvBytes() {
        Object ref = ifv_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          ifv_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string ifv = 2;</code>
       * @param value The ifv to set.
       * @return This builder for chaining.
       */
      public Builder setIfv(
          String value) {
        // Rejects null, stores the value and marks bit 0x2.
        if (value == null) { throw new NullPointerException(); }
        ifv_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }
      /**
       * <code>string ifv = 2;</code>
       * @return This builder for chaining.
       */
      public Builder clearIfv() {
        // Resets ifv to an empty String and drops bit 0x2.
        ifv_ = getDefaultInstance().getIfv();
        bitField0_ = (bitField0_ & ~0x00000002);
        onChanged();
        return this;
      }
      /**
       * <code>string ifv = 2;</code>
       * @param value The bytes for ifv to set.
       * @return This builder for chaining.
       */
      public Builder setIfvBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        ifv_ = value;
        bitField0_ |= 0x00000002;
        onChanged();
        return this;
      }

      /**
       * Builder copy of userAgent, stored as a String or ByteString.
       */
      private Object userAgent_ = "";
      /**
       * <code>string user_agent = 3;</code>
       * @return The userAgent.
       */
      public String getUserAgent() {
        Object ref = userAgent_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          userAgent_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string user_agent = 3;</code>
       * @return The bytes for userAgent.
       */
      public ByteString
          getUserAgentBytes() {
        Object ref = userAgent_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          userAgent_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string user_agent = 3;</code>
       * @param value The userAgent to set.
       * @return This builder for chaining.
       */
      public Builder setUserAgent(
          String value) {
        // Rejects null, stores the value and marks bit 0x4.
        if (value == null) { throw new NullPointerException(); }
        userAgent_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }
      /**
       * <code>string user_agent = 3;</code>
       * @return This builder for chaining.
       */
      public Builder clearUserAgent() {
        // Resets userAgent to an empty String and drops bit 0x4.
        userAgent_ = getDefaultInstance().getUserAgent();
        bitField0_ = (bitField0_ & ~0x00000004);
        onChanged();
        return this;
      }
      /**
       * <code>string user_agent = 3;</code>
       * @param value The bytes for userAgent to set.
       * @return This builder for chaining.
       */
      public Builder setUserAgentBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        userAgent_ = value;
        bitField0_ |= 0x00000004;
        onChanged();
        return this;
      }

      /**
       * Builder copy of brand, stored as a String or ByteString.
       */
      private Object brand_ = "";
      /**
       * <code>string brand = 4;</code>
       * @return The brand.
       */
      public String getBrand() {
        Object ref = brand_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          brand_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string brand = 4;</code>
       * @return The bytes for brand.
       */
      public ByteString
          getBrandBytes() {
        Object ref = brand_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          brand_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string brand = 4;</code>
       * @param value The brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrand(
          String value) {
        // Rejects null, stores the value and marks bit 0x8.
        if (value == null) { throw new NullPointerException(); }
        brand_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }
      /**
       * <code>string brand = 4;</code>
       * @return This builder for chaining.
       */
      public Builder clearBrand() {
        // Resets brand to an empty String and drops bit 0x8.
        brand_ = getDefaultInstance().getBrand();
        bitField0_ = (bitField0_ & ~0x00000008);
        onChanged();
        return this;
      }
      /**
       * <code>string brand = 4;</code>
       * @param value The bytes for brand to set.
       * @return This builder for chaining.
       */
      public Builder setBrandBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        brand_ = value;
        bitField0_ |= 0x00000008;
        onChanged();
        return this;
      }

      /**
       * Builder copy of model, stored as a String or ByteString.
       */
      private Object model_ = "";
      /**
       * <code>string model = 5;</code>
       * @return The model.
       */
      public String getModel() {
        Object ref = model_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          model_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string model = 5;</code>
       * @return The bytes for model.
       */
      public ByteString
          getModelBytes() {
        Object ref = model_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          model_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string model = 5;</code>
       * @param value The model to set.
       * @return This builder for chaining.
       */
      public Builder setModel(
          String value) {
        // Rejects null, stores the value and marks bit 0x10.
        if (value == null) { throw new NullPointerException(); }
        model_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }
      /**
       * <code>string model = 5;</code>
       * @return This builder for chaining.
       */
      public Builder clearModel() {
        // Resets model to an empty String and drops bit 0x10.
        model_ = getDefaultInstance().getModel();
        bitField0_ = (bitField0_ & ~0x00000010);
        onChanged();
        return this;
      }
      /**
       * <code>string model = 5;</code>
       * @param value The bytes for model to set.
       * @return This builder for chaining.
       */
      public Builder setModelBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        model_ = value;
        bitField0_ |= 0x00000010;
        onChanged();
        return this;
      }

      /**
       * Starts at 0 by Java's default for int fields; there is no second form to cache.
       */
      private int os_ ;
      /**
       * <code>int32 os = 6;</code>
       * @return The os.
       */
      @Override
      public int getOs() {
        return os_;
      }
      /**
       * <code>int32 os = 6;</code>
       * @param value The os to set.
       * @return This builder for chaining.
       */
      public Builder setOs(int value) {

        // Any int is accepted, including negatives; setting 0 still marks bit 0x20, but copying 0
        // matches the message default anyway.
        os_ = value;
        bitField0_ |= 0x00000020;
        onChanged();
        return this;
      }
      /**
       * <code>int32 os = 6;</code>
       * @return This builder for chaining.
       */
      public Builder clearOs() {
        // Drops bit 0x20 and zeroes the value, so the built message reads os as 0.
        bitField0_ = (bitField0_ & ~0x00000020);
        os_ = 0;
        onChanged();
        return this;
      }

      /**
       * Builder copy of osv, stored as a String or ByteString.
       */
      private Object osv_ = "";
      /**
       * <code>string osv = 7;</code>
       * @return The osv.
       */
      public String getOsv() {
        Object ref = osv_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          osv_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string osv = 7;</code>
       * @return The bytes for osv.
       */
      public ByteString
          getOsvBytes() {
        Object ref = osv_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          osv_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string osv = 7;</code>
       * @param value The osv to set.
       * @return This builder for chaining.
       */
      public Builder setOsv(
          String value) {
        // Rejects null, stores the value and marks bit 0x40.
        if (value == null) { throw new NullPointerException(); }
        osv_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }
      /**
       * <code>string osv = 7;</code>
       * @return This builder for chaining.
       */
      public Builder clearOsv() {
        // Resets osv to an empty String and drops bit 0x40.
        osv_ = getDefaultInstance().getOsv();
        bitField0_ = (bitField0_ & ~0x00000040);
        onChanged();
        return this;
      }
      /**
       * <code>string osv = 7;</code>
       * @param value The bytes for osv to set.
       * @return This builder for chaining.
       */
      public Builder setOsvBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        osv_ = value;
        bitField0_ |= 0x00000040;
        onChanged();
        return this;
      }

      /**
       * Builder copy of bootMark, stored as a String or ByteString.
       */
      private Object bootMark_ = "";
      /**
       * <code>string boot_mark = 10;</code>
       * @return The bootMark.
       */
      public String getBootMark() {
        Object ref = bootMark_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          bootMark_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string boot_mark = 10;</code>
       * @return The bytes for bootMark.
       */
      public ByteString
          getBootMarkBytes() {
        Object ref = bootMark_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          bootMark_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string boot_mark = 10;</code>
       * @param value The bootMark to set.
       * @return This builder for chaining.
       */
      public Builder setBootMark(
          String value) {
        // Rejects null, stores the value and marks bit 0x80.
        if (value == null) { throw new NullPointerException(); }
        bootMark_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }
      /**
       * <code>string boot_mark = 10;</code>
       * @return This builder for chaining.
       */
      public Builder clearBootMark() {
        // Resets bootMark to an empty String and drops bit 0x80.
        bootMark_ = getDefaultInstance().getBootMark();
        bitField0_ = (bitField0_ & ~0x00000080);
        onChanged();
        return this;
      }
      /**
       * <code>string boot_mark = 10;</code>
       * @param value The bytes for bootMark to set.
       * @return This builder for chaining.
       */
      public Builder setBootMarkBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        bootMark_ = value;
        bitField0_ |= 0x00000080;
        onChanged();
        return this;
      }

      /**
       * Builder copy of updateMark, stored as a String or ByteString.
       */
      private Object updateMark_ = "";
      /**
       * <code>string update_mark = 11;</code>
       * @return The updateMark.
       */
      public String getUpdateMark() {
        Object ref = updateMark_;
        if (!(ref instanceof String)) {
          ByteString bs = (ByteString) ref;
          String s = bs.toStringUtf8();
          updateMark_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * <code>string update_mark = 11;</code>
       * @return The bytes for updateMark.
       */
      public ByteString
          getUpdateMarkBytes() {
        Object ref = updateMark_;
        if (ref instanceof String) {
          ByteString b = 
              ByteString.copyFromUtf8(
                  (String) ref);
          updateMark_ = b;
          return b;
        } else {
          return (ByteString) ref;
        }
      }
      /**
       * <code>string update_mark = 11;</code>
       * @param value The updateMark to set.
       * @return This builder for chaining.
       */
      public Builder setUpdateMark(
          String value) {
        // Rejects null, stores the value and marks bit 0x100.
        if (value == null) { throw new NullPointerException(); }
        updateMark_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }
      /**
       * <code>string update_mark = 11;</code>
       * @return This builder for chaining.
       */
      public Builder clearUpdateMark() {
        // Resets updateMark to an empty String and drops bit 0x100.
        updateMark_ = getDefaultInstance().getUpdateMark();
        bitField0_ = (bitField0_ & ~0x00000100);
        onChanged();
        return this;
      }
      /**
       * <code>string update_mark = 11;</code>
       * @param value The bytes for updateMark to set.
       * @return This builder for chaining.
       */
      public Builder setUpdateMarkBytes(
          ByteString value) {
        if (value == null) { throw new NullPointerException(); }
        // The bytes must be valid UTF-8 before they are stored.
        checkByteStringIsUtf8(value);
        updateMark_ = value;
        bitField0_ |= 0x00000100;
        onChanged();
        return this;
      }

      // @@protoc_insertion_point(builder_scope:bluex_sdk.Device)
    }

    // @@protoc_insertion_point(class_scope:bluex_sdk.Device)
    private static final Device DEFAULT_INSTANCE;
    static {
      // Created once during Device's class initialization, after the version check near the top;
      // newBuilder, toBuilder and mergeFrom compare against or start from this single instance.
      DEFAULT_INSTANCE = new Device();
    }

    public static Device getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    /**
     * A single parser shared by all callers; each parse makes its own builder, so separate parses
     * share no field state.
     */
    private static final Parser<Device>
        PARSER = new AbstractParser<Device>() {
      @Override
      public Device parsePartialFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
        // A fresh empty builder per call; on any failure the fields read so far are built into a
        // partial message and attached to the thrown exception, so callers can inspect what was
        // decoded.
        Builder builder = newBuilder();
        try {
          builder.mergeFrom(input, extensionRegistry);
        } catch (InvalidProtocolBufferException e) {
          throw e.setUnfinishedMessage(builder.buildPartial());
        } catch (UninitializedMessageException e) {
          // An uninitialized-message error is turned into a parse error, so callers handle a
          // single exception type.
          throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
        } catch (IOException e) {
          // Other I/O failures are wrapped in InvalidProtocolBufferException the same way.
          throw new InvalidProtocolBufferException(e)
              .setUnfinishedMessage(builder.buildPartial());
        }
        // Builds without the initialization check; with no required fields that check would pass
        // anyway.
        return builder.buildPartial();
      }
    };

    public static Parser<Device> parser() {
      return PARSER;
    }

    @Override
    public Parser<Device> getParserForType() {
      return PARSER;
    }

    @Override
    public Device getDefaultInstanceForType() {
      return DEFAULT_INSTANCE;
    }

  }

  /**
   * Message schema and accessor table, both assigned once in the static block below and read by
   * Device and Builder.
   */
  private static final Descriptors.Descriptor
    internal_static_bluex_sdk_Device_descriptor;
  private static final 
    GeneratedMessage.FieldAccessorTable
      internal_static_bluex_sdk_Device_fieldAccessorTable;

  /**
   * Returns the file-level schema built in the static block; Device.getDescriptor reaches its
   * message schema through the fields above.
   */
  public static Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  /**
   * Assigned once, in the static block below.
   */
  private static  Descriptors.FileDescriptor
      descriptor;
  static {
    // Same runtime version check as in Device, here for the outer class.
    RuntimeVersion.validateProtobufGencodeVersion(
      RuntimeVersion.RuntimeDomain.PUBLIC,
      /* major= */ 4,
      /* minor= */ 27,
      /* patch= */ 5,
      /* suffix= */ "",
      BXDevice.class.getName());
    // Serialized schema split into string pieces joined with +; internalBuildGeneratedFileFrom
    // parses it, so its field numbers and types must agree with the tags and accessors used above.
    String[] descriptorData = {
      "\n\022device_types.proto\022\tbluex_sdk\"\225\001\n\006Device\022\013\n" +
      "\003ifa\030\001 \001(\t\022\013\n\003ifv\030\002 \001(\t\022\022\n\nuser_agent\030\003 " +
      "\001(\t\022\r\n\005brand\030\004 \001(\t\022\r\n\005model\030\005 \001(\t\022\n\n\002os\030" +
      "\006 \001(\005\022\013\n\003osv\030\007 \001(\t\022\021\n\tboot_mark\030\n \001(\t\022\023\n" +
      "\013update_mark\030\013 \001(\tB&\n\032com.bluex.sdk.comm" +
      "on.protoB\010BXDeviceb\006proto3"
    };
    // The empty array means this schema depends on no other schema files.
    descriptor = Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new Descriptors.FileDescriptor[] {
        });
    // Takes the first message type in the schema as Device's; Device.getDescriptor and
    // Builder.getDescriptor both return this.
    internal_static_bluex_sdk_Device_descriptor =
      getDescriptor().getMessageTypes().get(0);
    // Camel-case field names in field-number order; the table uses each to find getters and
    // setters such as getIfa and setIfa, so every name must match accessors defined above.
    internal_static_bluex_sdk_Device_fieldAccessorTable = new
      GeneratedMessage.FieldAccessorTable(
          internal_static_bluex_sdk_Device_descriptor,
          new String[] { "Ifa", "Ifv", "UserAgent", "Brand", "Model", "Os", "Osv", "BootMark", "UpdateMark", });
    // Resolves the schema's feature settings once, after the accessor table has been set up.
    descriptor.resolveAllFeaturesImmutable();
  }

  // @@protoc_insertion_point(outer_class_scope)
}
