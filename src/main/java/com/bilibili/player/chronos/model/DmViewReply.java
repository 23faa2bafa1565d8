package com.bilibili.player.chronos.model;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * What the player tells the script engine about a video's danmaku view (a lite message, sent as the
 * "reply" attachment of the dm-view call): its subtitle set.
 */
public final class DmViewReply extends GeneratedMessageLite<DmViewReply, DmViewReply.Builder> implements MessageLiteOrBuilder {
   public static final int SUBTITLE_FIELD_NUMBER = 1;
   private static final DmViewReply DEFAULT_INSTANCE;
   private static volatile Parser<DmViewReply> PARSER;
   private VideoSubtitle subtitle_;

   private DmViewReply() {
   }

   public boolean hasSubtitle() {
      return this.subtitle_ != null;
   }

   /** The default (empty) set when none was given. */
   public VideoSubtitle getSubtitle() {
      return this.subtitle_ == null ? VideoSubtitle.getDefaultInstance() : this.subtitle_;
   }

   private void setSubtitle(VideoSubtitle value) {
      if (value == null) throw new NullPointerException();
      this.subtitle_ = value;
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public static DmViewReply parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static DmViewReply getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<DmViewReply> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new DmViewReply();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         // Field names in the order described by the lite runtime's message info string
         Object[] fieldNames = new Object[]{"subtitle_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", fieldNames);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<DmViewReply> parser = PARSER;
         if (parser == null) {
            synchronized (DmViewReply.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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
      DmViewReply instance = new DmViewReply();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(DmViewReply.class, instance);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<DmViewReply, Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setSubtitle(VideoSubtitle value) {
         copyOnWrite();
         instance.setSubtitle(value);
         return this;
      }
   }
}
