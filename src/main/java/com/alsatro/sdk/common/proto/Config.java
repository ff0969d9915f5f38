package com.alsatro.sdk.common.proto;

import com.google.protobuf.AbstractMessage;
import com.google.protobuf.AbstractMessageLite;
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
import com.google.protobuf.MapEntry;
import com.google.protobuf.MapField;
import com.google.protobuf.MapFieldReflectionAccessor;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RuntimeVersion;
import com.google.protobuf.UninitializedMessageException;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.Objects;

public final class Config {

    private static Descriptors.FileDescriptor descriptor;
    private static final Descriptors.Descriptor internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_bluex_sdk_ConfigEffectiveInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_bluex_sdk_Configuration_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_bluex_sdk_Configuration_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_bluex_sdk_Configuration_InstallAppsEntry_descriptor;
    private static final GeneratedMessage.FieldAccessorTable internal_static_bluex_sdk_Configuration_InstallAppsEntry_fieldAccessorTable;

    static {
        RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
                /* major= */ 4,
                /* minor= */ 27,
                /* patch= */ 5,
                /* suffix= */ "",
                Config.class.getName());

        descriptor = Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(
                new String[] {
                        "\n" +
                        "\u0012config_types.proto\u0012\tbluex_sdk\"E\n" +
                        "\u0013ConfigEffectiveInfo\u0012\u0016\n" +
                        "\u000econfig_version\u0018\u0001 \u0001(\t\u0012\u0016\n" +
                        "\u000eeffective_time\u0018\u0002 \u0001(\u0003\"\u00c7\u0001\n" +
                        "\rConfiguration\u0012\u000f\n" +
                        "\u0007version\u0018\u0001 \u0001(\t\u0012?\n" +
                        "\finstall_apps\u0018\u0002 \u0003(\u000b2).bluex_sdk.Configuration.InstallAppsEntry\u0012\u0016\n" +
                        "\u000elogo_click_url\u0018\u0003 \u0001(\t\u0012\u0018\n" +
                        "\u0010metrics_log_rate\u0018\u0004 \u0001(\t\u001a2\n" +
                        "\u0010InstallAppsEntry\u0012\u000b\n" +
                        "\u0003key\u0018\u0001 \u0001(\t\u0012\r\n" +
                        "\u0005value\u0018\u0002 \u0001(\u0005:\u00028\u0001B$\n" +
                        "\u001acom.bluex.sdk.common.protoB\u0006Configb\u0006proto3"
                },
                new Descriptors.FileDescriptor[0]);
        internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor =
                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        String[] fieldNames = new String[] {"ConfigVersion", "EffectiveTime"};
        internal_static_bluex_sdk_ConfigEffectiveInfo_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor, fieldNames);
        internal_static_bluex_sdk_Configuration_descriptor =
                (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        fieldNames = new String[] {"Version", "InstallApps", "LogoClickUrl", "MetricsLogRate"};
        internal_static_bluex_sdk_Configuration_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_bluex_sdk_Configuration_descriptor, fieldNames);
        internal_static_bluex_sdk_Configuration_InstallAppsEntry_descriptor =
                (Descriptors.Descriptor) internal_static_bluex_sdk_Configuration_descriptor.getNestedTypes().get(0);
        fieldNames = new String[] {"Key", "Value"};
        internal_static_bluex_sdk_Configuration_InstallAppsEntry_fieldAccessorTable =
                new GeneratedMessage.FieldAccessorTable(
                        internal_static_bluex_sdk_Configuration_InstallAppsEntry_descriptor, fieldNames);
        descriptor.resolveAllFeaturesImmutable();
    }

    public static void registerAllExtensions(ExtensionRegistry extensionRegistry) {
        registerAllExtensions((ExtensionRegistryLite) extensionRegistry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite extensionRegistry) {
    }

    public static final class ConfigEffectiveInfo extends GeneratedMessage implements ConfigEffectiveInfoOrBuilder {
        private static final long serialVersionUID = 0L;

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements Config.ConfigEffectiveInfoOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return Config.internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor;
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Config.internal_static_bluex_sdk_ConfigEffectiveInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigEffectiveInfo.class, Builder.class);
            }

            private int bitField0_;

            private Object configVersion_ = "";


            public String getConfigVersion() {
                Object ref = this.configVersion_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.configVersion_ = s;
                    return s;
                }
                return (String)ref;
            }


            public ByteString getConfigVersionBytes() {
                Object ref = this.configVersion_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.configVersion_ = b;
                    return b;
                }
                return (ByteString)ref;
            }


            public Builder setConfigVersion(String value) {

                this.configVersion_ = Objects.<String>requireNonNull(value);

                this.bitField0_ |= 0x1;

                onChanged();
                return this;
            }


            public Builder clearConfigVersion() {
                this.configVersion_ = getDefaultInstance().getConfigVersion();

                this.bitField0_ &= 0xFFFFFFFE;

                onChanged();
                return this;
            }


            public Builder setConfigVersionBytes(ByteString value) {
                Objects.<ByteString>requireNonNull(value);
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.configVersion_ = value;
                this.bitField0_ |= 0x1;

                onChanged();
                return this;
            }

            private long effectiveTime_;


            public long getEffectiveTime() {
                return this.effectiveTime_;
            }


            public Builder setEffectiveTime(long value) {

                this.effectiveTime_ = value;

                this.bitField0_ |= 0x2;

                onChanged();
                return this;
            }


            public Builder clearEffectiveTime() {
                this.bitField0_ &= 0xFFFFFFFD;

                this.effectiveTime_ = 0L;

                onChanged();
                return this;
            }

            private Builder() {}

            private Builder(AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            @Override
            public Builder clear() {
                super.clear();

                this.bitField0_ = 0;

                this.configVersion_ = "";

                this.effectiveTime_ = 0L;

                return this;
            }


            public Descriptors.Descriptor getDescriptorForType() {
                return Config.internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor;
            }

            public ConfigEffectiveInfo getDefaultInstanceForType() {
                return ConfigEffectiveInfo.getDefaultInstance();
            }


            public ConfigEffectiveInfo build() {
                ConfigEffectiveInfo result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }


            public ConfigEffectiveInfo buildPartial() {
                ConfigEffectiveInfo result = new ConfigEffectiveInfo(this);
                if (this.bitField0_ != 0)
                    buildPartial0(result);
                onBuilt();
                return result;
            }


            private void buildPartial0(ConfigEffectiveInfo result) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 0x1) != 0)
                    result.configVersion_ = this.configVersion_;
                if ((from_bitField0_ & 0x2) != 0)
                    result.effectiveTime_ = this.effectiveTime_;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ConfigEffectiveInfo)
                    return mergeFrom((ConfigEffectiveInfo)other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ConfigEffectiveInfo other) {
                if (other == ConfigEffectiveInfo.getDefaultInstance())
                    return this;
                if (!other.getConfigVersion().isEmpty()) {
                    this.configVersion_ = other.configVersion_;

                    this.bitField0_ |= 0x1;

                    onChanged();
                }
                if (other.getEffectiveTime() != 0L)
                    setEffectiveTime(other.getEffectiveTime());
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Objects.<ExtensionRegistryLite>requireNonNull(extensionRegistry);
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.configVersion_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 0x1;
                                break;
                            case 16:
                                this.effectiveTime_ = input.readInt64();
                                this.bitField0_ |= 0x2;
                                break;
                            default:
                                if (!super.parseUnknownField(input, extensionRegistry, tag))
                                    done = true;
                                break;
                        }
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    onChanged();
                }
            }

        }

        public Builder newBuilderForType() {
            return newBuilder();
        }


        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ConfigEffectiveInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }


        @Override
        public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        private ConfigEffectiveInfo(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private ConfigEffectiveInfo() {
            this.configVersion_ = "";
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Config.internal_static_bluex_sdk_ConfigEffectiveInfo_descriptor;
        }

        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Config.internal_static_bluex_sdk_ConfigEffectiveInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ConfigEffectiveInfo.class, Builder.class);
        }

        public static final int CONFIG_VERSION_FIELD_NUMBER = 1;

        private volatile Object configVersion_ = "";


        public String getConfigVersion() {
            Object ref = this.configVersion_;
            if (ref instanceof String)
                return (String)ref;
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.configVersion_ = s;
            return s;
        }


        public ByteString getConfigVersionBytes() {
            Object ref = this.configVersion_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.configVersion_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int EFFECTIVE_TIME_FIELD_NUMBER = 2;

        private long effectiveTime_ = 0L;


        public long getEffectiveTime() {
            return this.effectiveTime_;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessage.isStringEmpty(this.configVersion_))
                GeneratedMessage.writeString(output, 1, this.configVersion_);
            if (this.effectiveTime_ != 0L)
                output.writeInt64(2, this.effectiveTime_);
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!GeneratedMessage.isStringEmpty(this.configVersion_))
                size += GeneratedMessage.computeStringSize(1, this.configVersion_);
            if (this.effectiveTime_ != 0L)
                size += CodedOutputStream.computeInt64Size(2, this.effectiveTime_);
            size += getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof ConfigEffectiveInfo))
                return super.equals(obj);
            ConfigEffectiveInfo other = (ConfigEffectiveInfo)obj;
            if (!getConfigVersion().equals(other.getConfigVersion()))
                return false;
            if (getEffectiveTime() != other.getEffectiveTime())
                return false;
            return getUnknownFields().equals(other.getUnknownFields());
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getConfigVersion().hashCode();
            hash = 37 * hash + 2;
            hash = 53 * hash + Internal.hashLong(getEffectiveTime());
            hash = 29 * hash + getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static ConfigEffectiveInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data);
        }

        public static ConfigEffectiveInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigEffectiveInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data);
        }

        public static ConfigEffectiveInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigEffectiveInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data);
        }

        public static ConfigEffectiveInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ConfigEffectiveInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ConfigEffectiveInfo parseFrom(InputStream input) throws IOException {
            return (ConfigEffectiveInfo)GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static ConfigEffectiveInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConfigEffectiveInfo)GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigEffectiveInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (ConfigEffectiveInfo)GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static ConfigEffectiveInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConfigEffectiveInfo)
                    GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigEffectiveInfo parseFrom(CodedInputStream input) throws IOException {
            return (ConfigEffectiveInfo)GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static ConfigEffectiveInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ConfigEffectiveInfo)
                    GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ConfigEffectiveInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ConfigEffectiveInfo> parser() {
            return PARSER;
        }

        public Parser<ConfigEffectiveInfo> getParserForType() {
            return PARSER;
        }

        public ConfigEffectiveInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }


        private static final ConfigEffectiveInfo DEFAULT_INSTANCE;

        private static final Parser<ConfigEffectiveInfo> PARSER;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
                    /* major= */ 4,
                    /* minor= */ 27,
                    /* patch= */ 5,
                    /* suffix= */ "",
                    ConfigEffectiveInfo.class.getName());
            DEFAULT_INSTANCE = new ConfigEffectiveInfo();
            PARSER = (Parser<ConfigEffectiveInfo>)new AbstractParser<ConfigEffectiveInfo>() {
                public ConfigEffectiveInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    Builder builder = ConfigEffectiveInfo.newBuilder();
                    try {
                        builder.mergeFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }
    }

    public static final class Configuration extends GeneratedMessage implements ConfigurationOrBuilder {
        private static final long serialVersionUID = 0L;

        public static final class Builder extends GeneratedMessage.Builder<Builder> implements Config.ConfigurationOrBuilder {
            public static final Descriptors.Descriptor getDescriptor() {
                return Config.internal_static_bluex_sdk_Configuration_descriptor;
            }

            @Override
            public MapFieldReflectionAccessor internalGetMapFieldReflection(int number) {
                switch (number) {
                    case 2:
                        return internalGetInstallApps();
                }
                throw new RuntimeException("Invalid map field number: " + number);
            }


            @Override
            public MapFieldReflectionAccessor internalGetMutableMapFieldReflection(int number) {
                switch (number) {
                    case 2:
                        return internalGetMutableInstallApps();
                }
                throw new RuntimeException("Invalid map field number: " + number);
            }

            @Override
            public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
                return Config.internal_static_bluex_sdk_Configuration_fieldAccessorTable.ensureFieldAccessorsInitialized(Configuration.class, Builder.class);
            }

            private int bitField0_;

            private Object version_ = "";


            public String getVersion() {
                Object ref = this.version_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.version_ = s;
                    return s;
                }
                return (String)ref;
            }


            public ByteString getVersionBytes() {
                Object ref = this.version_;
                if (ref instanceof String) {

                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.version_ = b;
                    return b;
                }
                return (ByteString)ref;
            }


            public Builder setVersion(String value) {

                this.version_ = Objects.<String>requireNonNull(value);

                this.bitField0_ |= 0x1;

                onChanged();
                return this;
            }


            public Builder clearVersion() {
                this.version_ = getDefaultInstance().getVersion();

                this.bitField0_ &= 0xFFFFFFFE;

                onChanged();
                return this;
            }


            public Builder setVersionBytes(ByteString value) {
                Objects.<ByteString>requireNonNull(value);
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.version_ = value;
                this.bitField0_ |= 0x1;

                onChanged();
                return this;
            }


            private MapField<String, Integer> installApps_;


            private MapField<String, Integer> internalGetInstallApps() {
                return (this.installApps_ == null) ?
                        MapField.emptyMapField(InstallAppsDefaultEntryHolder.defaultEntry) :
                        this.installApps_;
            }


            private MapField<String, Integer> internalGetMutableInstallApps() {
                if (this.installApps_ == null) {
                    this.installApps_ = MapField.newMapField(InstallAppsDefaultEntryHolder.defaultEntry);
                }
                if (!this.installApps_.isMutable())
                    this.installApps_ = this.installApps_.copy();
                this.bitField0_ |= 0x2;
                onChanged();
                return this.installApps_;
            }

            public int getInstallAppsCount() {
                return internalGetInstallApps().getMap().size();
            }


            public boolean containsInstallApps(String key) {

                Objects.requireNonNull(key, "map key");
                return internalGetInstallApps().getMap().containsKey(key);
            }


            @Deprecated
            public Map<String, Integer> getInstallApps() {
                return getInstallAppsMap();
            }


            public Map<String, Integer> getInstallAppsMap() {
                return internalGetInstallApps().getMap();
            }


            public int getInstallAppsOrDefault(String key, int defaultValue) {

                Objects.requireNonNull(key, "map key");
                Map<String, Integer> map = internalGetInstallApps().getMap();
                return map.containsKey(key) ? ((Integer)map.get(key)).intValue() : defaultValue;
            }


            public int getInstallAppsOrThrow(String key) {

                Objects.requireNonNull(key, "map key");
                Map<String, Integer> map = internalGetInstallApps().getMap();
                if (!map.containsKey(key))
                    throw new IllegalArgumentException();
                return ((Integer)map.get(key)).intValue();
            }


            public Builder clearInstallApps() {
                this.bitField0_ &= 0xFFFFFFFD;

                internalGetMutableInstallApps().getMutableMap().clear();
                return this;
            }


            public Builder removeInstallApps(String key) {

                Objects.requireNonNull(key, "map key");
                internalGetMutableInstallApps().getMutableMap().remove(key);
                return this;
            }


            @Deprecated
            public Map<String, Integer> getMutableInstallApps() {
                this.bitField0_ |= 0x2;
                return internalGetMutableInstallApps().getMutableMap();
            }


            public Builder putInstallApps(String key, int value) {

                Objects.requireNonNull(key, "map key");
                internalGetMutableInstallApps().getMutableMap().put(key, Integer.valueOf(value));
                this.bitField0_ |= 0x2;
                return this;
            }


            public Builder putAllInstallApps(Map<String, Integer> values) {
                internalGetMutableInstallApps().getMutableMap().putAll(values);
                this.bitField0_ |= 0x2;
                return this;
            }

            private Object logoClickUrl_ = "";


            public String getLogoClickUrl() {
                Object ref = this.logoClickUrl_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.logoClickUrl_ = s;
                    return s;
                }
                return (String)ref;
            }


            public ByteString getLogoClickUrlBytes() {
                Object ref = this.logoClickUrl_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.logoClickUrl_ = b;
                    return b;
                }
                return (ByteString)ref;
            }


            public Builder setLogoClickUrl(String value) {

                this.logoClickUrl_ = Objects.<String>requireNonNull(value);

                this.bitField0_ |= 0x4;

                onChanged();
                return this;
            }


            public Builder clearLogoClickUrl() {
                this.logoClickUrl_ = getDefaultInstance().getLogoClickUrl();

                this.bitField0_ &= 0xFFFFFFFB;

                onChanged();
                return this;
            }


            public Builder setLogoClickUrlBytes(ByteString value) {
                Objects.<ByteString>requireNonNull(value);
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.logoClickUrl_ = value;
                this.bitField0_ |= 0x4;

                onChanged();
                return this;
            }

            private Object metricsLogRate_ = "";


            public String getMetricsLogRate() {
                Object ref = this.metricsLogRate_;
                if (!(ref instanceof String)) {
                    ByteString bs = (ByteString)ref;
                    String s = bs.toStringUtf8();
                    this.metricsLogRate_ = s;
                    return s;
                }
                return (String)ref;
            }


            public ByteString getMetricsLogRateBytes() {
                Object ref = this.metricsLogRate_;
                if (ref instanceof String) {
                    ByteString b = ByteString.copyFromUtf8((String)ref);
                    this.metricsLogRate_ = b;
                    return b;
                }
                return (ByteString)ref;
            }


            public Builder setMetricsLogRate(String value) {

                this.metricsLogRate_ = Objects.<String>requireNonNull(value);

                this.bitField0_ |= 0x8;

                onChanged();
                return this;
            }


            public Builder clearMetricsLogRate() {
                this.metricsLogRate_ = getDefaultInstance().getMetricsLogRate();

                this.bitField0_ &= 0xFFFFFFF7;

                onChanged();
                return this;
            }


            public Builder setMetricsLogRateBytes(ByteString value) {
                Objects.<ByteString>requireNonNull(value);
                AbstractMessageLite.checkByteStringIsUtf8(value);
                this.metricsLogRate_ = value;
                this.bitField0_ |= 0x8;

                onChanged();
                return this;
            }

            private Builder() {}

            private Builder(AbstractMessage.BuilderParent parent) {
                super(parent);
            }

            @Override
            public Builder clear() {
                super.clear();

                this.bitField0_ = 0;

                this.version_ = "";

                internalGetMutableInstallApps().clear();

                this.logoClickUrl_ = "";

                this.metricsLogRate_ = "";

                return this;
            }


            public Descriptors.Descriptor getDescriptorForType() {
                return Config.internal_static_bluex_sdk_Configuration_descriptor;
            }

            public Configuration getDefaultInstanceForType() {
                return Configuration.getDefaultInstance();
            }


            public Configuration build() {
                Configuration result = buildPartial();
                if (!result.isInitialized())
                    throw newUninitializedMessageException(result);
                return result;
            }


            public Configuration buildPartial() {
                Configuration result = new Configuration(this);
                if (this.bitField0_ != 0)
                    buildPartial0(result);
                onBuilt();
                return result;
            }


            private void buildPartial0(Configuration result) {
                int from_bitField0_ = this.bitField0_;
                if ((from_bitField0_ & 0x1) != 0)
                    result.version_ = this.version_;
                if ((from_bitField0_ & 0x2) != 0) {
                    result.installApps_ = internalGetInstallApps();
                    result.installApps_.makeImmutable();
                }
                if ((from_bitField0_ & 0x4) != 0)
                    result.logoClickUrl_ = this.logoClickUrl_;
                if ((from_bitField0_ & 0x8) != 0)
                    result.metricsLogRate_ = this.metricsLogRate_;
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Configuration)
                    return mergeFrom((Configuration)other);
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Configuration other) {
                if (other == Configuration.getDefaultInstance())
                    return this;
                if (!other.getVersion().isEmpty()) {
                    this.version_ = other.version_;

                    this.bitField0_ |= 0x1;

                    onChanged();
                }
                internalGetMutableInstallApps().mergeFrom(other.internalGetInstallApps());

                this.bitField0_ |= 0x2;
                if (!other.getLogoClickUrl().isEmpty()) {
                    this.logoClickUrl_ = other.logoClickUrl_;

                    this.bitField0_ |= 0x4;

                    onChanged();
                }
                if (!other.getMetricsLogRate().isEmpty()) {
                    this.metricsLogRate_ = other.metricsLogRate_;

                    this.bitField0_ |= 0x8;

                    onChanged();
                }
                mergeUnknownFields(other.getUnknownFields());
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Objects.<ExtensionRegistryLite>requireNonNull(extensionRegistry);
                try {
                    boolean done = false;
                    while (!done) {
                        int tag = input.readTag();
                        switch (tag) {
                            case 0:
                                done = true;
                                break;
                            case 10:
                                this.version_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 0x1;
                                break;
                            case 18:
                                MapEntry<String, Integer> installAppsEntry =
                                        input.readMessage(InstallAppsDefaultEntryHolder.defaultEntry
                                                .getParserForType(), extensionRegistry);
                                internalGetMutableInstallApps().getMutableMap()
                                        .put(installAppsEntry.getKey(), installAppsEntry.getValue());
                                this.bitField0_ |= 0x2;
                                break;
                            case 26:
                                this.logoClickUrl_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 0x4;
                                break;
                            case 34:
                                this.metricsLogRate_ = input.readStringRequireUtf8();
                                this.bitField0_ |= 0x8;
                                break;
                            default:
                                if (!super.parseUnknownField(input, extensionRegistry, tag))
                                    done = true;
                                break;
                        }
                    }
                    return this;
                } catch (InvalidProtocolBufferException e) {
                    throw e.unwrapIOException();
                } finally {
                    onChanged();
                }
            }

        }

        public Builder newBuilderForType() {
            return newBuilder();
        }


        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Configuration prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return (this == DEFAULT_INSTANCE) ? new Builder() : (new Builder()).mergeFrom(this);
        }


        @Override
        public Builder newBuilderForType(AbstractMessage.BuilderParent parent) {
            Builder builder = new Builder(parent);
            return builder;
        }

        private Configuration(GeneratedMessage.Builder<?> builder) {
            super(builder);
        }

        private Configuration() {
            this.version_ = "";
            this.logoClickUrl_ = "";
            this.metricsLogRate_ = "";
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return Config.internal_static_bluex_sdk_Configuration_descriptor;
        }

        @Override
        public MapFieldReflectionAccessor internalGetMapFieldReflection(int number) {
            switch (number) {
                case 2:
                    return internalGetInstallApps();
            }
            throw new RuntimeException("Invalid map field number: " + number);
        }


        @Override
        public GeneratedMessage.FieldAccessorTable internalGetFieldAccessorTable() {
            return Config.internal_static_bluex_sdk_Configuration_fieldAccessorTable.ensureFieldAccessorsInitialized(Configuration.class, Builder.class);
        }

        public static final int VERSION_FIELD_NUMBER = 1;

        private volatile Object version_ = "";


        public String getVersion() {
            Object ref = this.version_;
            if (ref instanceof String)
                return (String)ref;
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.version_ = s;
            return s;
        }


        public ByteString getVersionBytes() {
            Object ref = this.version_;
            if (ref instanceof String) {

                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.version_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int INSTALL_APPS_FIELD_NUMBER = 2;

        public static final class InstallAppsDefaultEntryHolder {
            static final MapEntry<String, Integer> defaultEntry = MapEntry.newDefaultInstance(Config.internal_static_bluex_sdk_Configuration_InstallAppsEntry_descriptor, WireFormat.FieldType.STRING, "", WireFormat.FieldType.INT32, Integer.valueOf(0));

            private InstallAppsDefaultEntryHolder() {}
        }

        private MapField<String, Integer> installApps_;

        private MapField<String, Integer> internalGetInstallApps() {
            if (this.installApps_ == null)
                return MapField.emptyMapField(InstallAppsDefaultEntryHolder.defaultEntry);
            return this.installApps_;
        }

        public int getInstallAppsCount() {
            return internalGetInstallApps().getMap().size();
        }


        public boolean containsInstallApps(String key) {
            Objects.requireNonNull(key, "map key");
            return internalGetInstallApps().getMap().containsKey(key);
        }


        @Deprecated
        public Map<String, Integer> getInstallApps() {
            return getInstallAppsMap();
        }


        public Map<String, Integer> getInstallAppsMap() {
            return internalGetInstallApps().getMap();
        }


        public int getInstallAppsOrDefault(String key, int defaultValue) {
            Objects.requireNonNull(key, "map key");
            Map<String, Integer> map = internalGetInstallApps().getMap();
            return map.containsKey(key) ? ((Integer)map.get(key)).intValue() : defaultValue;
        }


        public int getInstallAppsOrThrow(String key) {
            Objects.requireNonNull(key, "map key");
            Map<String, Integer> map = internalGetInstallApps().getMap();
            if (!map.containsKey(key))
                throw new IllegalArgumentException();
            return ((Integer)map.get(key)).intValue();
        }

        public static final int LOGO_CLICK_URL_FIELD_NUMBER = 3;

        private volatile Object logoClickUrl_ = "";


        public String getLogoClickUrl() {
            Object ref = this.logoClickUrl_;
            if (ref instanceof String)
                return (String)ref;
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.logoClickUrl_ = s;
            return s;
        }


        public ByteString getLogoClickUrlBytes() {
            Object ref = this.logoClickUrl_;
            if (ref instanceof String) {
                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.logoClickUrl_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        public static final int METRICS_LOG_RATE_FIELD_NUMBER = 4;

        private volatile Object metricsLogRate_ = "";


        public String getMetricsLogRate() {
            Object ref = this.metricsLogRate_;
            if (ref instanceof String)
                return (String)ref;
            ByteString bs = (ByteString)ref;
            String s = bs.toStringUtf8();
            this.metricsLogRate_ = s;
            return s;
        }


        public ByteString getMetricsLogRateBytes() {
            Object ref = this.metricsLogRate_;
            if (ref instanceof String) {

                ByteString b = ByteString.copyFromUtf8((String)ref);
                this.metricsLogRate_ = b;
                return b;
            }
            return (ByteString)ref;
        }

        private byte memoizedIsInitialized = -1;

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1)
                return true;
            if (isInitialized == 0)
                return false;
            this.memoizedIsInitialized = 1;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!GeneratedMessage.isStringEmpty(this.version_))
                GeneratedMessage.writeString(output, 1, this.version_);
            GeneratedMessage.serializeStringMapTo(output,
                    internalGetInstallApps(),
                    InstallAppsDefaultEntryHolder.defaultEntry, 2);
            if (!GeneratedMessage.isStringEmpty(this.logoClickUrl_))
                GeneratedMessage.writeString(output, 3, this.logoClickUrl_);
            if (!GeneratedMessage.isStringEmpty(this.metricsLogRate_))
                GeneratedMessage.writeString(output, 4, this.metricsLogRate_);
            getUnknownFields().writeTo(output);
        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1)
                return size;
            size = 0;
            if (!GeneratedMessage.isStringEmpty(this.version_))
                size += GeneratedMessage.computeStringSize(1, this.version_);
            for (Map.Entry<String, Integer> entry : internalGetInstallApps().getMap().entrySet()) {
                MapEntry<String, Integer> installApps = InstallAppsDefaultEntryHolder.defaultEntry.newBuilderForType().setKey(entry.getKey()).setValue(entry.getValue()).build();
                size += CodedOutputStream.computeMessageSize(2, installApps);
            }
            if (!GeneratedMessage.isStringEmpty(this.logoClickUrl_))
                size += GeneratedMessage.computeStringSize(3, this.logoClickUrl_);
            if (!GeneratedMessage.isStringEmpty(this.metricsLogRate_))
                size += GeneratedMessage.computeStringSize(4, this.metricsLogRate_);
            size += getUnknownFields().getSerializedSize();
            this.memoizedSize = size;
            return size;
        }

        public boolean equals(Object obj) {
            if (obj == this)
                return true;
            if (!(obj instanceof Configuration))
                return super.equals(obj);
            Configuration other = (Configuration)obj;
            if (!getVersion().equals(other.getVersion()))
                return false;
            if (!internalGetInstallApps().equals(other.internalGetInstallApps()))
                return false;
            if (!getLogoClickUrl().equals(other.getLogoClickUrl()))
                return false;
            if (!getMetricsLogRate().equals(other.getMetricsLogRate()))
                return false;
            return getUnknownFields().equals(other.getUnknownFields());
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0)
                return this.memoizedHashCode;
            int hash = 41;
            hash = 19 * hash + getDescriptor().hashCode();
            hash = 37 * hash + 1;
            hash = 53 * hash + getVersion().hashCode();
            if (!internalGetInstallApps().getMap().isEmpty()) {
                hash = 37 * hash + 2;
                hash = 53 * hash + internalGetInstallApps().hashCode();
            }
            hash = 37 * hash + 3;
            hash = 53 * hash + getLogoClickUrl().hashCode();
            hash = 37 * hash + 4;
            hash = 53 * hash + getMetricsLogRate().hashCode();
            hash = 29 * hash + getUnknownFields().hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static Configuration parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data);
        }

        public static Configuration parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data, extensionRegistry);
        }

        public static Configuration parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data);
        }

        public static Configuration parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data, extensionRegistry);
        }

        public static Configuration parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data);
        }

        public static Configuration parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (Configuration)PARSER.parseFrom(data, extensionRegistry);
        }

        public static Configuration parseFrom(InputStream input) throws IOException {
            return (Configuration)GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Configuration parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Configuration)GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Configuration parseDelimitedFrom(InputStream input) throws IOException {
            return (Configuration)GeneratedMessage.parseDelimitedWithIOException(PARSER, input);
        }

        public static Configuration parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Configuration)
                    GeneratedMessage.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Configuration parseFrom(CodedInputStream input) throws IOException {
            return (Configuration)GeneratedMessage.parseWithIOException(PARSER, input);
        }

        public static Configuration parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (Configuration)
                    GeneratedMessage.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Configuration getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Configuration> parser() {
            return PARSER;
        }

        public Parser<Configuration> getParserForType() {
            return PARSER;
        }

        public Configuration getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }


        private static final Configuration DEFAULT_INSTANCE;

        private static final Parser<Configuration> PARSER;

        static {
            RuntimeVersion.validateProtobufGencodeVersion(RuntimeVersion.RuntimeDomain.PUBLIC,
                    /* major= */ 4,
                    /* minor= */ 27,
                    /* patch= */ 5,
                    /* suffix= */ "",
                    Configuration.class.getName());
            DEFAULT_INSTANCE = new Configuration();
            PARSER = (Parser<Configuration>)new AbstractParser<Configuration>() {
                public Configuration parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                    Configuration.Builder builder = Configuration.newBuilder();
                    try {
                        builder.mergeFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(builder.buildPartial());
                    } catch (UninitializedMessageException e) {
                        throw e.asInvalidProtocolBufferException().setUnfinishedMessage(builder.buildPartial());
                    } catch (IOException e) {
                        throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(builder.buildPartial());
                    }
                    return builder.buildPartial();
                }
            };
        }
    }

    public interface ConfigurationOrBuilder extends MessageOrBuilder {
        String getVersion();

        ByteString getVersionBytes();

        int getInstallAppsCount();

        boolean containsInstallApps(String key);

        @Deprecated
        Map<String, Integer> getInstallApps();

        Map<String, Integer> getInstallAppsMap();

        int getInstallAppsOrDefault(String key, int defaultValue);

        int getInstallAppsOrThrow(String key);

        String getLogoClickUrl();

        ByteString getLogoClickUrlBytes();

        String getMetricsLogRate();

        ByteString getMetricsLogRateBytes();
    }

    public interface ConfigEffectiveInfoOrBuilder extends MessageOrBuilder {
        String getConfigVersion();

        ByteString getConfigVersionBytes();

        long getEffectiveTime();
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    private Config() {}
}
