package com.bilibili.player.chronos.model;

import app.core.SpeedBuilderMarker;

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

public final class PlayerDanmakuSpeed extends GeneratedMessageLite<PlayerDanmakuSpeed, PlayerDanmakuSpeed.Builder> implements MessageLiteOrBuilder {
    private static final PlayerDanmakuSpeed DEFAULT_INSTANCE = new PlayerDanmakuSpeed();
    private static volatile Parser<PlayerDanmakuSpeed> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private int value_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayerDanmakuSpeed.class, DEFAULT_INSTANCE);
    }

    private PlayerDanmakuSpeed() {
    }

    public static PlayerDanmakuSpeed getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PlayerDanmakuSpeed> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PlayerDanmakuSpeed defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setValue(int value) {
        this.value_ = value;
    }

    public int getValue() {
        return this.value_;
    }

    private void clearValue() {
        this.value_ = 0;
    }

    public static PlayerDanmakuSpeed parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSpeed parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuSpeed parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSpeed parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuSpeed parseFrom(InputStream input) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSpeed parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSpeed parseDelimitedFrom(InputStream input) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSpeed parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSpeed parseFrom(CodedInputStream input) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuSpeed parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuSpeed parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuSpeed parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuSpeed) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PlayerDanmakuSpeed prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PlayerDanmakuSpeed, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PlayerDanmakuSpeed.defaultInstance());
        }

        public Builder(SpeedBuilderMarker marker) {
            this();
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new Builder(null);
            case NEW_MUTABLE_INSTANCE:
                return new PlayerDanmakuSpeed();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                String[] objects = new String[]{"value_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004", objects);
            case GET_PARSER:
                Parser<PlayerDanmakuSpeed> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (PlayerDanmakuSpeed.class) {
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
