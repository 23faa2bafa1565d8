package com.bilibili.player.chronos.model;

import app.BuilderMarker;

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

public final class DmPlayerConfigReq extends GeneratedMessageLite<DmPlayerConfigReq, DmPlayerConfigReq.DmPlayerConfigReqBuilder> implements MessageLiteOrBuilder {
    public static final int AI_RECOMMENDED_LEVEL_FIELD_NUMBER = 6;
    public static final int AI_RECOMMENDED_SWITCH_FIELD_NUMBER = 5;
    public static final int BLOCKBOTTOM_FIELD_NUMBER = 9;
    public static final int BLOCKCOLORFUL_FIELD_NUMBER = 10;
    public static final int BLOCKREPEAT_FIELD_NUMBER = 11;
    public static final int BLOCKSCROLL_FIELD_NUMBER = 8;
    public static final int BLOCKSPECIAL_FIELD_NUMBER = 12;
    public static final int BLOCKTOP_FIELD_NUMBER = 7;
    public static final int DOMAIN_FIELD_NUMBER = 15;
    public static final int ENABLEBLOCKLIST_FIELD_NUMBER = 17;
    public static final int INLINEPLAYERDANMAKUSWITCH_FIELD_NUMBER = 18;
    public static final int OPACITY_FIELD_NUMBER = 13;
    private static volatile Parser<DmPlayerConfigReq> PARSER = null;
    public static final int SCALINGFACTOR_FIELD_NUMBER = 14;
    public static final int SPEED_FIELD_NUMBER = 16;
    public static final int SWITCH_FIELD_NUMBER = 2;
    public static final int SWITCH_SAVE_FIELD_NUMBER = 3;
    public static final int TS_FIELD_NUMBER = 1;
    public static final int USE_DEFAULT_CONFIG_FIELD_NUMBER = 4;
    private PlayerDanmakuAiRecommendedLevel aiRecommendedLevel_;
    private PlayerDanmakuAiRecommendedSwitch aiRecommendedSwitch_;
    private PlayerDanmakuBlockbottom blockbottom_;
    private PlayerDanmakuBlockcolorful blockcolorful_;
    private PlayerDanmakuBlockrepeat blockrepeat_;
    private PlayerDanmakuBlockscroll blockscroll_;
    private PlayerDanmakuBlockspecial blockspecial_;
    private PlayerDanmakuBlocktop blocktop_;
    private PlayerDanmakuDomain domain_;
    private PlayerDanmakuEnableblocklist enableblocklist_;
    private InlinePlayerDanmakuSwitch inlinePlayerDanmakuSwitch_;
    private PlayerDanmakuOpacity opacity_;
    private PlayerDanmakuScalingfactor scalingfactor_;
    private PlayerDanmakuSpeed speed_;
    private PlayerDanmakuSwitchSave switchSave_;
    private PlayerDanmakuSwitch switch_;
    private long ts_;
    private PlayerDanmakuUseDefaultConfig useDefaultConfig_;
    private static final DmPlayerConfigReq DEFAULT_INSTANCE = new DmPlayerConfigReq();

    private void clearAiRecommendedLevel() {
        this.aiRecommendedLevel_ = null;
    }

    private void clearAiRecommendedSwitch() {
        this.aiRecommendedSwitch_ = null;
    }

    private void clearBlockbottom() {
        this.blockbottom_ = null;
    }

    private void clearBlockcolorful() {
        this.blockcolorful_ = null;
    }

    private void clearBlockrepeat() {
        this.blockrepeat_ = null;
    }

    private void clearBlockscroll() {
        this.blockscroll_ = null;
    }

    private void clearBlockspecial() {
        this.blockspecial_ = null;
    }

    private void clearBlocktop() {
        this.blocktop_ = null;
    }

    private void clearDomain() {
        this.domain_ = null;
    }

    private void clearEnableblocklist() {
        this.enableblocklist_ = null;
    }

    private void clearInlinePlayerDanmakuSwitch() {
        this.inlinePlayerDanmakuSwitch_ = null;
    }

    private void clearOpacity() {
        this.opacity_ = null;
    }

    private void clearScalingfactor() {
        this.scalingfactor_ = null;
    }

    private void clearSpeed() {
        this.speed_ = null;
    }

    private void clearSwitch() {
        this.switch_ = null;
    }

    private void clearSwitchSave() {
        this.switchSave_ = null;
    }

    private void clearTs() {
        this.ts_ = 0L;
    }

    private void clearUseDefaultConfig() {
        this.useDefaultConfig_ = null;
    }

    public static DmPlayerConfigReq getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeAiRecommendedLevel(PlayerDanmakuAiRecommendedLevel value) {
        value.getClass();
        if (this.aiRecommendedLevel_ == null || this.aiRecommendedLevel_ == PlayerDanmakuAiRecommendedLevel.getDefaultInstance()) {
            this.aiRecommendedLevel_ = value;
        } else {
            this.aiRecommendedLevel_ = PlayerDanmakuAiRecommendedLevel.newBuilder(this.aiRecommendedLevel_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeAiRecommendedSwitch(PlayerDanmakuAiRecommendedSwitch value) {
        value.getClass();
        if (this.aiRecommendedSwitch_ == null || this.aiRecommendedSwitch_ == PlayerDanmakuAiRecommendedSwitch.getDefaultInstance()) {
            this.aiRecommendedSwitch_ = value;
        } else {
            this.aiRecommendedSwitch_ = PlayerDanmakuAiRecommendedSwitch.newBuilder(this.aiRecommendedSwitch_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlockbottom(PlayerDanmakuBlockbottom value) {
        value.getClass();
        if (this.blockbottom_ == null || this.blockbottom_ == PlayerDanmakuBlockbottom.getDefaultInstance()) {
            this.blockbottom_ = value;
        } else {
            this.blockbottom_ = PlayerDanmakuBlockbottom.newBuilder(this.blockbottom_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlockcolorful(PlayerDanmakuBlockcolorful value) {
        value.getClass();
        if (this.blockcolorful_ == null || this.blockcolorful_ == PlayerDanmakuBlockcolorful.getDefaultInstance()) {
            this.blockcolorful_ = value;
        } else {
            this.blockcolorful_ = PlayerDanmakuBlockcolorful.newBuilder(this.blockcolorful_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlockrepeat(PlayerDanmakuBlockrepeat value) {
        value.getClass();
        if (this.blockrepeat_ == null || this.blockrepeat_ == PlayerDanmakuBlockrepeat.getDefaultInstance()) {
            this.blockrepeat_ = value;
        } else {
            this.blockrepeat_ = PlayerDanmakuBlockrepeat.newBuilder(this.blockrepeat_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlockscroll(PlayerDanmakuBlockscroll value) {
        value.getClass();
        if (this.blockscroll_ == null || this.blockscroll_ == PlayerDanmakuBlockscroll.getDefaultInstance()) {
            this.blockscroll_ = value;
        } else {
            this.blockscroll_ = PlayerDanmakuBlockscroll.newBuilder(this.blockscroll_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlockspecial(PlayerDanmakuBlockspecial value) {
        value.getClass();
        if (this.blockspecial_ == null || this.blockspecial_ == PlayerDanmakuBlockspecial.getDefaultInstance()) {
            this.blockspecial_ = value;
        } else {
            this.blockspecial_ = PlayerDanmakuBlockspecial.newBuilder(this.blockspecial_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeBlocktop(PlayerDanmakuBlocktop value) {
        value.getClass();
        if (this.blocktop_ == null || this.blocktop_ == PlayerDanmakuBlocktop.getDefaultInstance()) {
            this.blocktop_ = value;
        } else {
            this.blocktop_ = PlayerDanmakuBlocktop.newBuilder(this.blocktop_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeDomain(PlayerDanmakuDomain value) {
        value.getClass();
        if (this.domain_ == null || this.domain_ == PlayerDanmakuDomain.getDefaultInstance()) {
            this.domain_ = value;
        } else {
            this.domain_ = PlayerDanmakuDomain.newBuilder(this.domain_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeEnableblocklist(PlayerDanmakuEnableblocklist value) {
        value.getClass();
        if (this.enableblocklist_ == null || this.enableblocklist_ == PlayerDanmakuEnableblocklist.getDefaultInstance()) {
            this.enableblocklist_ = value;
        } else {
            this.enableblocklist_ = PlayerDanmakuEnableblocklist.newBuilder(this.enableblocklist_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeInlinePlayerDanmakuSwitch(InlinePlayerDanmakuSwitch value) {
        value.getClass();
        if (this.inlinePlayerDanmakuSwitch_ == null || this.inlinePlayerDanmakuSwitch_ == InlinePlayerDanmakuSwitch.getDefaultInstance()) {
            this.inlinePlayerDanmakuSwitch_ = value;
        } else {
            this.inlinePlayerDanmakuSwitch_ = InlinePlayerDanmakuSwitch.newBuilder(this.inlinePlayerDanmakuSwitch_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeOpacity(PlayerDanmakuOpacity value) {
        value.getClass();
        if (this.opacity_ == null || this.opacity_ == PlayerDanmakuOpacity.getDefaultInstance()) {
            this.opacity_ = value;
        } else {
            this.opacity_ = PlayerDanmakuOpacity.newBuilder(this.opacity_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeScalingfactor(PlayerDanmakuScalingfactor value) {
        value.getClass();
        if (this.scalingfactor_ == null || this.scalingfactor_ == PlayerDanmakuScalingfactor.getDefaultInstance()) {
            this.scalingfactor_ = value;
        } else {
            this.scalingfactor_ = PlayerDanmakuScalingfactor.newBuilder(this.scalingfactor_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeSpeed(PlayerDanmakuSpeed value) {
        value.getClass();
        if (this.speed_ == null || this.speed_ == PlayerDanmakuSpeed.getDefaultInstance()) {
            this.speed_ = value;
        } else {
            this.speed_ = PlayerDanmakuSpeed.newBuilder(this.speed_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeSwitch(PlayerDanmakuSwitch value) {
        value.getClass();
        if (this.switch_ == null || this.switch_ == PlayerDanmakuSwitch.getDefaultInstance()) {
            this.switch_ = value;
        } else {
            this.switch_ = PlayerDanmakuSwitch.newBuilder(this.switch_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeSwitchSave(PlayerDanmakuSwitchSave value) {
        value.getClass();
        if (this.switchSave_ == null || this.switchSave_ == PlayerDanmakuSwitchSave.getDefaultInstance()) {
            this.switchSave_ = value;
        } else {
            this.switchSave_ = PlayerDanmakuSwitchSave.newBuilder(this.switchSave_).mergeFrom(value).buildPartial();
        }
    }

    private void mergeUseDefaultConfig(PlayerDanmakuUseDefaultConfig value) {
        value.getClass();
        if (this.useDefaultConfig_ == null || this.useDefaultConfig_ == PlayerDanmakuUseDefaultConfig.getDefaultInstance()) {
            this.useDefaultConfig_ = value;
        } else {
            this.useDefaultConfig_ = PlayerDanmakuUseDefaultConfig.newBuilder(this.useDefaultConfig_).mergeFrom(value).buildPartial();
        }
    }

    public static DmPlayerConfigReqBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static DmPlayerConfigReqBuilder newBuilder(DmPlayerConfigReq prototype) {
        return DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static DmPlayerConfigReq parseDelimitedFrom(InputStream input) throws IOException {
        return (DmPlayerConfigReq) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static DmPlayerConfigReq parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (DmPlayerConfigReq) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DmPlayerConfigReq parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DmPlayerConfigReq parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DmPlayerConfigReq parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DmPlayerConfigReq parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DmPlayerConfigReq parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DmPlayerConfigReq parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DmPlayerConfigReq parseFrom(InputStream input) throws IOException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DmPlayerConfigReq parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static DmPlayerConfigReq parseFrom(CodedInputStream input) throws IOException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static DmPlayerConfigReq parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
        return (DmPlayerConfigReq) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    private DmPlayerConfigReq() {
    }

    public long getTs() {
        return this.ts_;
    }

    private void setTs(long value) {
        this.ts_ = value;
    }

    public boolean hasSwitch() {
        return this.switch_ != null;
    }

    public PlayerDanmakuSwitch getSwitch() {
        return this.switch_ == null ? PlayerDanmakuSwitch.getDefaultInstance() : this.switch_;
    }

    private void setSwitch(PlayerDanmakuSwitch value) {
        value.getClass();
        this.switch_ = value;
    }

    public boolean hasSwitchSave() {
        return this.switchSave_ != null;
    }

    public PlayerDanmakuSwitchSave getSwitchSave() {
        return this.switchSave_ == null ? PlayerDanmakuSwitchSave.getDefaultInstance() : this.switchSave_;
    }

    private void setSwitchSave(PlayerDanmakuSwitchSave value) {
        value.getClass();
        this.switchSave_ = value;
    }

    public boolean hasUseDefaultConfig() {
        return this.useDefaultConfig_ != null;
    }

    public PlayerDanmakuUseDefaultConfig getUseDefaultConfig() {
        return this.useDefaultConfig_ == null ? PlayerDanmakuUseDefaultConfig.getDefaultInstance() : this.useDefaultConfig_;
    }

    private void setUseDefaultConfig(PlayerDanmakuUseDefaultConfig value) {
        value.getClass();
        this.useDefaultConfig_ = value;
    }

    public boolean hasAiRecommendedSwitch() {
        return this.aiRecommendedSwitch_ != null;
    }

    public PlayerDanmakuAiRecommendedSwitch getAiRecommendedSwitch() {
        return this.aiRecommendedSwitch_ == null ? PlayerDanmakuAiRecommendedSwitch.getDefaultInstance() : this.aiRecommendedSwitch_;
    }

    private void setAiRecommendedSwitch(PlayerDanmakuAiRecommendedSwitch value) {
        value.getClass();
        this.aiRecommendedSwitch_ = value;
    }

    public boolean hasAiRecommendedLevel() {
        return this.aiRecommendedLevel_ != null;
    }

    public PlayerDanmakuAiRecommendedLevel getAiRecommendedLevel() {
        return this.aiRecommendedLevel_ == null ? PlayerDanmakuAiRecommendedLevel.getDefaultInstance() : this.aiRecommendedLevel_;
    }

    private void setAiRecommendedLevel(PlayerDanmakuAiRecommendedLevel value) {
        value.getClass();
        this.aiRecommendedLevel_ = value;
    }

    public boolean hasBlocktop() {
        return this.blocktop_ != null;
    }

    public PlayerDanmakuBlocktop getBlocktop() {
        return this.blocktop_ == null ? PlayerDanmakuBlocktop.getDefaultInstance() : this.blocktop_;
    }

    private void setBlocktop(PlayerDanmakuBlocktop value) {
        value.getClass();
        this.blocktop_ = value;
    }

    public boolean hasBlockscroll() {
        return this.blockscroll_ != null;
    }

    public PlayerDanmakuBlockscroll getBlockscroll() {
        return this.blockscroll_ == null ? PlayerDanmakuBlockscroll.getDefaultInstance() : this.blockscroll_;
    }

    private void setBlockscroll(PlayerDanmakuBlockscroll value) {
        value.getClass();
        this.blockscroll_ = value;
    }

    public boolean hasBlockbottom() {
        return this.blockbottom_ != null;
    }

    public PlayerDanmakuBlockbottom getBlockbottom() {
        return this.blockbottom_ == null ? PlayerDanmakuBlockbottom.getDefaultInstance() : this.blockbottom_;
    }

    private void setBlockbottom(PlayerDanmakuBlockbottom value) {
        value.getClass();
        this.blockbottom_ = value;
    }

    public boolean hasBlockcolorful() {
        return this.blockcolorful_ != null;
    }

    public PlayerDanmakuBlockcolorful getBlockcolorful() {
        return this.blockcolorful_ == null ? PlayerDanmakuBlockcolorful.getDefaultInstance() : this.blockcolorful_;
    }

    private void setBlockcolorful(PlayerDanmakuBlockcolorful value) {
        value.getClass();
        this.blockcolorful_ = value;
    }

    public boolean hasBlockrepeat() {
        return this.blockrepeat_ != null;
    }

    public PlayerDanmakuBlockrepeat getBlockrepeat() {
        return this.blockrepeat_ == null ? PlayerDanmakuBlockrepeat.getDefaultInstance() : this.blockrepeat_;
    }

    private void setBlockrepeat(PlayerDanmakuBlockrepeat value) {
        value.getClass();
        this.blockrepeat_ = value;
    }

    public boolean hasBlockspecial() {
        return this.blockspecial_ != null;
    }

    public PlayerDanmakuBlockspecial getBlockspecial() {
        return this.blockspecial_ == null ? PlayerDanmakuBlockspecial.getDefaultInstance() : this.blockspecial_;
    }

    private void setBlockspecial(PlayerDanmakuBlockspecial value) {
        value.getClass();
        this.blockspecial_ = value;
    }

    public boolean hasOpacity() {
        return this.opacity_ != null;
    }

    public PlayerDanmakuOpacity getOpacity() {
        return this.opacity_ == null ? PlayerDanmakuOpacity.getDefaultInstance() : this.opacity_;
    }

    private void setOpacity(PlayerDanmakuOpacity value) {
        value.getClass();
        this.opacity_ = value;
    }

    public boolean hasScalingfactor() {
        return this.scalingfactor_ != null;
    }

    public PlayerDanmakuScalingfactor getScalingfactor() {
        return this.scalingfactor_ == null ? PlayerDanmakuScalingfactor.getDefaultInstance() : this.scalingfactor_;
    }

    private void setScalingfactor(PlayerDanmakuScalingfactor value) {
        value.getClass();
        this.scalingfactor_ = value;
    }

    public boolean hasDomain() {
        return this.domain_ != null;
    }

    public PlayerDanmakuDomain getDomain() {
        return this.domain_ == null ? PlayerDanmakuDomain.getDefaultInstance() : this.domain_;
    }

    private void setDomain(PlayerDanmakuDomain value) {
        value.getClass();
        this.domain_ = value;
    }

    public boolean hasSpeed() {
        return this.speed_ != null;
    }

    public PlayerDanmakuSpeed getSpeed() {
        return this.speed_ == null ? PlayerDanmakuSpeed.getDefaultInstance() : this.speed_;
    }

    private void setSpeed(PlayerDanmakuSpeed value) {
        value.getClass();
        this.speed_ = value;
    }

    public boolean hasEnableblocklist() {
        return this.enableblocklist_ != null;
    }

    public PlayerDanmakuEnableblocklist getEnableblocklist() {
        return this.enableblocklist_ == null ? PlayerDanmakuEnableblocklist.getDefaultInstance() : this.enableblocklist_;
    }

    private void setEnableblocklist(PlayerDanmakuEnableblocklist value) {
        value.getClass();
        this.enableblocklist_ = value;
    }

    public boolean hasInlinePlayerDanmakuSwitch() {
        return this.inlinePlayerDanmakuSwitch_ != null;
    }

    public InlinePlayerDanmakuSwitch getInlinePlayerDanmakuSwitch() {
        return this.inlinePlayerDanmakuSwitch_ == null ? InlinePlayerDanmakuSwitch.getDefaultInstance() : this.inlinePlayerDanmakuSwitch_;
    }

    private void setInlinePlayerDanmakuSwitch(InlinePlayerDanmakuSwitch value) {
        value.getClass();
        this.inlinePlayerDanmakuSwitch_ = value;
    }

    public static DmPlayerConfigReq defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new DmPlayerConfigReq();
            case NEW_BUILDER:
                return new DmPlayerConfigReqBuilder(null);
            case BUILD_MESSAGE_INFO:
                // Field names are looked up reflectively and must match the declared fields.
                Object[] objects = {"ts_", "switch_", "switchSave_", "useDefaultConfig_", "aiRecommendedSwitch_", "aiRecommendedLevel_", "blocktop_", "blockscroll_", "blockbottom_", "blockcolorful_", "blockrepeat_", "blockspecial_", "opacity_", "scalingfactor_", "domain_", "speed_", "enableblocklist_", "inlinePlayerDanmakuSwitch_"};
                String info = "\u0000\u0012\u0000\u0000\u0001\u0012\u0012\u0000\u0000\u0000\u0001\u0002\u0002\t\u0003\t\u0004\t\u0005\t\u0006\t\u0007\t\b\t\t\t\n\t\u000b\t\f\t\r\t\u000e\t\u000f\t\u0010\t\u0011\t\u0012\t";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<DmPlayerConfigReq> parser = PARSER;
                if (parser == null) {
                    synchronized (DmPlayerConfigReq.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(DmPlayerConfigReq.class, DEFAULT_INSTANCE);
    }

    public static Parser<DmPlayerConfigReq> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class DmPlayerConfigReqBuilder extends GeneratedMessageLite.Builder<DmPlayerConfigReq, DmPlayerConfigReqBuilder> implements MessageLiteOrBuilder {
        // The marker argument is unused; NEW_BUILDER passes null.
        public DmPlayerConfigReqBuilder(BuilderMarker marker) {
            this();
        }

        public DmPlayerConfigReqBuilder() {
            super(DmPlayerConfigReq.defaultInstance());
        }
    }
}
