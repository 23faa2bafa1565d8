package com.bilibili.player.chronos.model;

import app.core.ScalingfactorBuilderMarker;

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

public final class PlayerDanmakuScalingfactor extends GeneratedMessageLite<PlayerDanmakuScalingfactor, PlayerDanmakuScalingfactor.Builder> implements MessageLiteOrBuilder {
    private static final PlayerDanmakuScalingfactor DEFAULT_INSTANCE = new PlayerDanmakuScalingfactor();
    private static volatile Parser<PlayerDanmakuScalingfactor> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private float value_;

    static {
        GeneratedMessageLite.registerDefaultInstance(PlayerDanmakuScalingfactor.class, DEFAULT_INSTANCE);
    }

    private PlayerDanmakuScalingfactor() {
    }

    public static PlayerDanmakuScalingfactor getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<PlayerDanmakuScalingfactor> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static PlayerDanmakuScalingfactor defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void setValue(float value) {
        this.value_ = value;
    }

    public float getValue() {
        return this.value_;
    }

    private void clearValue() {
        this.value_ = 0.0f;
    }

    public static PlayerDanmakuScalingfactor parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuScalingfactor parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuScalingfactor parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuScalingfactor parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PlayerDanmakuScalingfactor parseFrom(InputStream input) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuScalingfactor parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuScalingfactor parseDelimitedFrom(InputStream input) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuScalingfactor parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuScalingfactor parseFrom(CodedInputStream input) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PlayerDanmakuScalingfactor parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static PlayerDanmakuScalingfactor parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PlayerDanmakuScalingfactor parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (PlayerDanmakuScalingfactor) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PlayerDanmakuScalingfactor prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<PlayerDanmakuScalingfactor, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(PlayerDanmakuScalingfactor.defaultInstance());
        }

        public Builder(ScalingfactorBuilderMarker marker) {
            this();
        }
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_BUILDER:
                return new Builder(null);
            case NEW_MUTABLE_INSTANCE:
                return new PlayerDanmakuScalingfactor();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case BUILD_MESSAGE_INFO:
                String[] objects = new String[]{"value_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0001", objects);
            case GET_PARSER:
                Parser<PlayerDanmakuScalingfactor> tmpPARSER = PARSER;
                if (tmpPARSER == null) {
                    synchronized (PlayerDanmakuScalingfactor.class) {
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
