package com.bilibili.player.chronos.model;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * One subtitle of a video as the script engine gets it (a lite message): its id (number and
 * text), language, title, the URL of its file and its type (normal or ASS).
 */
public final class SubtitleItem extends GeneratedMessageLite<SubtitleItem, SubtitleItem.Builder> implements MessageLiteOrBuilder {
   public static final int ID_FIELD_NUMBER = 1;
   public static final int ID_STR_FIELD_NUMBER = 2;
   public static final int LANGUAGE_FIELD_NUMBER = 3;
   public static final int TITLE_FIELD_NUMBER = 4;
   public static final int SUBTITLE_URL_FIELD_NUMBER = 5;
   public static final int TYPE_FIELD_NUMBER = 6;
   private static final SubtitleItem DEFAULT_INSTANCE;
   private static volatile Parser<SubtitleItem> PARSER;
   private long id_;
   private String idStr_ = "";
   private String language_ = "";
   private String title_ = "";
   private String subtitleUrl_ = "";
   private int type_;

   private SubtitleItem() {
   }

   public long getId() {
      return this.id_;
   }

   public String getIdStr() {
      return this.idStr_;
   }

   public String getLanguage() {
      return this.language_;
   }

   public String getTitle() {
      return this.title_;
   }

   public String getSubtitleUrl() {
      return this.subtitleUrl_;
   }

   public ByteString getSubtitleUrlBytes() {
      return ByteString.copyFromUtf8(this.subtitleUrl_);
   }

   public int getTypeValue() {
      return this.type_;
   }

   /** UNRECOGNIZED for a number this version does not know. */
   public SubtitleType getType() {
      SubtitleType type = SubtitleType.forNumber(this.type_);
      return type == null ? SubtitleType.UNRECOGNIZED : type;
   }

   private void setId(long value) {
      this.id_ = value;
   }

   private void setIdStr(String value) {
      if (value == null) throw new NullPointerException();
      this.idStr_ = value;
   }

   private void setLanguage(String value) {
      if (value == null) throw new NullPointerException();
      this.language_ = value;
   }

   private void setTitle(String value) {
      if (value == null) throw new NullPointerException();
      this.title_ = value;
   }

   private void setSubtitleUrl(String value) {
      if (value == null) throw new NullPointerException();
      this.subtitleUrl_ = value;
   }

   private void setType(SubtitleType value) {
      this.type_ = value.getNumber();
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public static SubtitleItem parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static SubtitleItem getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<SubtitleItem> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new SubtitleItem();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         // Field names in the order described by the lite runtime's message info string
         Object[] fieldNames = new Object[]{"id_", "idStr_", "language_", "title_", "subtitleUrl_", "type_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0002\u0002\u0208\u0003\u0208\u0004\u0208\u0005\u0208\u0006\f", fieldNames);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<SubtitleItem> parser = PARSER;
         if (parser == null) {
            synchronized (SubtitleItem.class) {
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
      SubtitleItem instance = new SubtitleItem();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(SubtitleItem.class, instance);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<SubtitleItem, Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder setId(long value) {
         copyOnWrite();
         instance.setId(value);
         return this;
      }

      public Builder setIdStr(String value) {
         copyOnWrite();
         instance.setIdStr(value);
         return this;
      }

      public Builder setLanguage(String value) {
         copyOnWrite();
         instance.setLanguage(value);
         return this;
      }

      public Builder setTitle(String value) {
         copyOnWrite();
         instance.setTitle(value);
         return this;
      }

      public Builder setSubtitleUrl(String value) {
         copyOnWrite();
         instance.setSubtitleUrl(value);
         return this;
      }

      public Builder setType(SubtitleType value) {
         copyOnWrite();
         instance.setType(value);
         return this;
      }
   }
}
