package com.bilibili.player.chronos.model;

import app.core.BuilderMarker;
import app.core.CommandDmOrBuilder;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class DmWebViewReply extends GeneratedMessageLite<DmWebViewReply, DmWebViewReply.Builder> implements MessageLiteOrBuilder {
   public static final int STATE_FIELD_NUMBER = 1;
   public static final int TEXT_FIELD_NUMBER = 2;
   public static final int TEXT_SIDE_FIELD_NUMBER = 3;
   public static final int DM_SGE_FIELD_NUMBER = 4;
   public static final int FLAG_FIELD_NUMBER = 5;
   public static final int SPECIAL_DMS_FIELD_NUMBER = 6;
   public static final int CHECK_BOX_FIELD_NUMBER = 7;
   public static final int COUNT_FIELD_NUMBER = 8;
   public static final int COMMANDDMS_FIELD_NUMBER = 9;
   public static final int PLAYER_CONFIG_FIELD_NUMBER = 10;
   public static final int REPORT_FILTER_CONTENT_FIELD_NUMBER = 11;
   private static final DmWebViewReply DEFAULT_INSTANCE;
   private static volatile Parser<DmWebViewReply> PARSER;
   private int state_;
   private String text_ = "";
   private String textSide_ = "";
   private DmSegConfig dmSge_;
   private DanmakuFlagConfig flag_;
   private Internal.ProtobufList<String> specialDms_ = emptyProtobufList();
   private boolean checkBox_;
   private long count_;
   private Internal.ProtobufList<CommandDm> commandDms_ = emptyProtobufList();
   private DanmuWebPlayerConfig playerConfig_;
   private Internal.ProtobufList<String> reportFilterContent_ = emptyProtobufList();

   private DmWebViewReply() {
   }

   private void addAllCommandDms(Iterable<? extends CommandDm> values) {
      this.ensureCommandDmsIsMutable();
      AbstractMessageLite.addAll(values, this.commandDms_);
   }

   private void addAllReportFilterContent(Iterable<String> values) {
      this.ensureReportFilterContentIsMutable();
      AbstractMessageLite.addAll(values, this.reportFilterContent_);
   }

   private void addAllSpecialDms(Iterable<String> values) {
      this.ensureSpecialDmsIsMutable();
      AbstractMessageLite.addAll(values, this.specialDms_);
   }

   private void addCommandDms(CommandDm value) {
      if(value != null) {
         this.ensureCommandDmsIsMutable();
         this.commandDms_.add(value);
      } else {
         throw null;
      }
   }

   private void addCommandDms(int index, CommandDm value) {
      if(value != null) {
         this.ensureCommandDmsIsMutable();
         this.commandDms_.add(index, value);
      } else {
         throw null;
      }
   }

   private void addReportFilterContent(String value) {
      if(value != null) {
         this.ensureReportFilterContentIsMutable();
         this.reportFilterContent_.add(value);
      } else {
         throw null;
      }
   }

   private void addReportFilterContentBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.ensureReportFilterContentIsMutable();
      this.reportFilterContent_.add(bytes.toStringUtf8());
   }

   private void addSpecialDms(String value) {
      if(value != null) {
         this.ensureSpecialDmsIsMutable();
         this.specialDms_.add(value);
      } else {
         throw null;
      }
   }

   private void addSpecialDmsBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.ensureSpecialDmsIsMutable();
      this.specialDms_.add(bytes.toStringUtf8());
   }

   private void clearCheckBox() {
      this.checkBox_ = false;
   }

   private void clearCommandDms() {
      this.commandDms_ = emptyProtobufList();
   }

   private void clearCount() {
      this.count_ = 0L;
   }

   private void clearDmSge() {
      this.dmSge_ = null;
   }

   private void clearFlag() {
      this.flag_ = null;
   }

   private void clearPlayerConfig() {
      this.playerConfig_ = null;
   }

   private void clearReportFilterContent() {
      this.reportFilterContent_ = emptyProtobufList();
   }

   private void clearSpecialDms() {
      this.specialDms_ = emptyProtobufList();
   }

   private void clearState() {
      this.state_ = 0;
   }

   private void clearText() {
      this.text_ = getDefaultInstance().getText();
   }

   private void clearTextSide() {
      this.textSide_ = getDefaultInstance().getTextSide();
   }

   private void ensureCommandDmsIsMutable() {
      Internal.ProtobufList<CommandDm> list = this.commandDms_;
      if(!list.isModifiable()) {
         this.commandDms_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void ensureReportFilterContentIsMutable() {
      Internal.ProtobufList<String> list = this.reportFilterContent_;
      if(!list.isModifiable()) {
         this.reportFilterContent_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   private void ensureSpecialDmsIsMutable() {
      Internal.ProtobufList<String> list = this.specialDms_;
      if(!list.isModifiable()) {
         this.specialDms_ = GeneratedMessageLite.mutableCopy(list);
      }

   }

   public static DmWebViewReply defaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static DmWebViewReply getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeDmSge(DmSegConfig value) {
      if(value == null) {
         throw null;
      } else {
         DmSegConfig current = this.dmSge_;
         if(current != null && current != DmSegConfig.getDefaultInstance()) {
            this.dmSge_ = DmSegConfig.newBuilder(this.dmSge_).mergeFrom(value).buildPartial();
         } else {
            this.dmSge_ = value;
         }
      }
   }

   private void mergeFlag(DanmakuFlagConfig value) {
      if(value == null) {
         throw null;
      } else {
         DanmakuFlagConfig current = this.flag_;
         if(current != null && current != DanmakuFlagConfig.getDefaultInstance()) {
            this.flag_ = DanmakuFlagConfig.newBuilder(this.flag_).mergeFrom(value).buildPartial();
         } else {
            this.flag_ = value;
         }
      }
   }

   private void mergePlayerConfig(DanmuWebPlayerConfig value) {
      if(value == null) {
         throw null;
      } else {
         DanmuWebPlayerConfig current = this.playerConfig_;
         if(current != null && current != DanmuWebPlayerConfig.getDefaultInstance()) {
            this.playerConfig_ = DanmuWebPlayerConfig.newBuilder(this.playerConfig_).mergeFrom(value).buildPartial();
         } else {
            this.playerConfig_ = value;
         }
      }
   }

   public static DmWebViewReply.Builder newBuilder() {
      return (Builder)DEFAULT_INSTANCE.createBuilder();
   }

   public static DmWebViewReply.Builder newBuilder(DmWebViewReply prototype) {
      return (Builder)DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static DmWebViewReply parseDelimitedFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream);
   }

   public static DmWebViewReply parseDelimitedFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static DmWebViewReply parseFrom(ByteBuffer buffer) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer);
   }

   public static DmWebViewReply parseFrom(ByteBuffer buffer, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, buffer, registry);
   }

   public static DmWebViewReply parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
   }

   public static DmWebViewReply parseFrom(ByteString bytes, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, registry);
   }

   public static DmWebViewReply parseFrom(CodedInputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static DmWebViewReply parseFrom(CodedInputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static DmWebViewReply parseFrom(InputStream stream) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream);
   }

   public static DmWebViewReply parseFrom(InputStream stream, ExtensionRegistryLite registry) throws IOException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, stream, registry);
   }

   public static DmWebViewReply parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static DmWebViewReply parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Parser<DmWebViewReply> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeCommandDms(int index) {
      this.ensureCommandDmsIsMutable();
      this.commandDms_.remove(index);
   }

   private void setCheckBox(boolean value) {
      this.checkBox_ = value;
   }

   private void setCommandDms(int index, CommandDm value) {
      if(value != null) {
         this.ensureCommandDmsIsMutable();
         this.commandDms_.set(index, value);
      } else {
         throw null;
      }
   }

   private void setCount(long value) {
      this.count_ = value;
   }

   private void setDmSge(DmSegConfig value) {
      if(value != null) {
         this.dmSge_ = value;
      } else {
         throw null;
      }
   }

   private void setFlag(DanmakuFlagConfig value) {
      if(value != null) {
         this.flag_ = value;
      } else {
         throw null;
      }
   }

   private void setPlayerConfig(DanmuWebPlayerConfig value) {
      if(value != null) {
         this.playerConfig_ = value;
      } else {
         throw null;
      }
   }

   private void setReportFilterContent(int index, String value) {
      if(value != null) {
         this.ensureReportFilterContentIsMutable();
         this.reportFilterContent_.set(index, value);
      } else {
         throw null;
      }
   }

   private void setSpecialDms(int index, String value) {
      if(value != null) {
         this.ensureSpecialDmsIsMutable();
         this.specialDms_.set(index, value);
      } else {
         throw null;
      }
   }

   private void setState(int value) {
      this.state_ = value;
   }

   private void setText(String value) {
      if(value != null) {
         this.text_ = value;
      } else {
         throw null;
      }
   }

   private void setTextBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.text_ = bytes.toStringUtf8();
   }

   private void setTextSide(String value) {
      if(value != null) {
         this.textSide_ = value;
      } else {
         throw null;
      }
   }

   private void setTextSideBytes(ByteString bytes) {
      checkByteStringIsUtf8(bytes);
      this.textSide_ = bytes.toStringUtf8();
   }

   public boolean getCheckBox() {
      return this.checkBox_;
   }

   public CommandDm getCommandDms(int index) {
      return this.commandDms_.get(index);
   }

   public int getCommandDmsCount() {
      return this.commandDms_.size();
   }

   public List<CommandDm> getCommandDmsList() {
      return this.commandDms_;
   }

   public CommandDmOrBuilder getCommandDmsOrBuilder(int index) {
      return this.commandDms_.get(index);
   }

   public List<? extends CommandDmOrBuilder> getCommandDmsOrBuilderList() {
      return this.commandDms_;
   }

   public long getCount() {
      return this.count_;
   }

   public DmSegConfig getDmSge() {
      DmSegConfig value = this.dmSge_;
      if(value == null) {
         value = DmSegConfig.getDefaultInstance();
      }

      return value;
   }

   public DanmakuFlagConfig getFlag() {
      DanmakuFlagConfig value = this.flag_;
      if(value == null) {
         value = DanmakuFlagConfig.getDefaultInstance();
      }

      return value;
   }

   public DanmuWebPlayerConfig getPlayerConfig() {
      DanmuWebPlayerConfig value = this.playerConfig_;
      if(value == null) {
         value = DanmuWebPlayerConfig.getDefaultInstance();
      }

      return value;
   }

   public String getReportFilterContent(int index) {
      return this.reportFilterContent_.get(index);
   }

   public ByteString getReportFilterContentBytes(int index) {
      return ByteString.copyFromUtf8(this.reportFilterContent_.get(index));
   }

   public int getReportFilterContentCount() {
      return this.reportFilterContent_.size();
   }

   public List<String> getReportFilterContentList() {
      return this.reportFilterContent_;
   }

   public String getSpecialDms(int index) {
      return this.specialDms_.get(index);
   }

   public ByteString getSpecialDmsBytes(int index) {
      return ByteString.copyFromUtf8(this.specialDms_.get(index));
   }

   public int getSpecialDmsCount() {
      return this.specialDms_.size();
   }

   public List<String> getSpecialDmsList() {
      return this.specialDms_;
   }

   public int getState() {
      return this.state_;
   }

   public String getText() {
      return this.text_;
   }

   public ByteString getTextBytes() {
      return ByteString.copyFromUtf8(this.text_);
   }

   public String getTextSide() {
      return this.textSide_;
   }

   public ByteString getTextSideBytes() {
      return ByteString.copyFromUtf8(this.textSide_);
   }

   public boolean hasDmSge() {
      boolean present;
      if(this.dmSge_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasFlag() {
      boolean present;
      if(this.flag_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasPlayerConfig() {
      boolean present;
      if(this.playerConfig_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   @Override
   public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      Object result = null;
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         result = new DmWebViewReply();
         break;
      case NEW_BUILDER:
         result = new Builder((BuilderMarker)null);
         break;
      case BUILD_MESSAGE_INFO:
         // Field names in the order described by the lite runtime's message info string
         Object[] fieldNames = new Object[]{"state_", "text_", "textSide_", "dmSge_", "flag_", "specialDms_", "checkBox_", "count_", "commandDms_", CommandDm.class, "playerConfig_", "reportFilterContent_"};
         result = newMessageInfo(DEFAULT_INSTANCE, "\u0000\u000b\u0000\u0000\u0001\u000b\u000b\u0000\u0003\u0000\u0001\u0004\u0002\u0208\u0003\u0208\u0004\t\u0005\t\u0006\u021a\u0007\u0007\b\u0002\t\u001b\n\t\u000b\u021a", fieldNames);
         break;
      case GET_DEFAULT_INSTANCE:
         result = DEFAULT_INSTANCE;
         break;
      case GET_PARSER:
         Parser<DmWebViewReply> parser = PARSER;
         if(parser == null) {
            synchronized(DmWebViewReply.class) {
               parser = PARSER;
               if(parser == null) {
                  parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         result = parser;
         break;
      case GET_MEMOIZED_IS_INITIALIZED:
         result = Byte.valueOf((byte)1);
         break;
      case SET_MEMOIZED_IS_INITIALIZED:
         result = null;
         break;
      default:
         throw new UnsupportedOperationException();
      }

      return result;
   }

   static {
      DmWebViewReply instance = new DmWebViewReply();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(DmWebViewReply.class, instance);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<DmWebViewReply, DmWebViewReply.Builder> implements MessageLiteOrBuilder {
      public Builder() {
         super(DmWebViewReply.defaultInstance());
      }

      public Builder(BuilderMarker marker) {
         this();
      }

   }
}
