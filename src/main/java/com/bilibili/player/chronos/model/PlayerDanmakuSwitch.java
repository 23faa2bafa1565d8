package com.bilibili.player.chronos.model;

import app.core.SwitchBuilderMarker;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PlayerDanmakuSwitch extends GeneratedMessageLite<PlayerDanmakuSwitch, PlayerDanmakuSwitch.Builder> implements MessageLiteOrBuilder {
    private static final PlayerDanmakuSwitch DEFAULT_INSTANCE = new PlayerDanmakuSwitch();
    public static final int CANIGNORE_FIELD_NUMBER = 2;
    private static volatile Parser<PlayerDanmakuSwitch> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private boolean canIgnore_;
    private boolean value_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayerDanmakuSwitch.class, DEFAULT_INSTANCE);
    }

    private PlayerDanmakuSwitch() {
    }

    public static PlayerDanmakuSwitch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PlayerDanmakuSwitch> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PlayerDanmakuSwitch defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean getValue() {
        return this.value_;
    }

    private void setValue(boolean value) {
        this.value_ = value;
    }

    private void clearValue() {
        this.value_ = false;
    }

    public boolean getCanIgnore() {
        return this.canIgnore_;
    }

    private void setCanIgnore(boolean value) {
        this.canIgnore_ = value;
    }

    private void clearCanIgnore() {
        this.canIgnore_ = false;
    }

    public static PlayerDanmakuSwitch parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSwitch parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuSwitch parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSwitch parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuSwitch parseFrom(InputStream input) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSwitch parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSwitch parseDelimitedFrom(InputStream input) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSwitch parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSwitch parseFrom(CodedInputStream input) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSwitch parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSwitch parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSwitch parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSwitch) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PlayerDanmakuSwitch prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PlayerDanmakuSwitch, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PlayerDanmakuSwitch.defaultInstance());
        }

        public Builder(SwitchBuilderMarker marker) {
            this();
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new Builder(null);
            case NEW_MUTABLE_INSTANCE:
                return new PlayerDanmakuSwitch();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                String[] objects = new String[]{"value_", "canIgnore_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0007\u0002\u0007", objects);
            case GET_PARSER:
                Parser<PlayerDanmakuSwitch> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (PlayerDanmakuSwitch.class) {
                        tmpPARSER = PARSER;
                        if (tmpPARSER == null) {
                            DefaultInstanceBasedParser defaultInstanceBasedParser = new DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            tmpPARSER = defaultInstanceBasedParser;
                            PARSER = defaultInstanceBasedParser;
                        }
                    }
                }
                return tmpPARSER;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }
}
