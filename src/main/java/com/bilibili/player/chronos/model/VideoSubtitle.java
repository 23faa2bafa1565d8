package com.bilibili.player.chronos.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.Collections;
import java.util.List;

/** The subtitle set of a video as the script engine gets it (a lite message): its subtitles. */
public final class VideoSubtitle extends GeneratedMessageLite<VideoSubtitle, VideoSubtitle.Builder> implements MessageLiteOrBuilder {
   public static final int SUBTITLES_FIELD_NUMBER = 1;
   private static final VideoSubtitle DEFAULT_INSTANCE;
   private static volatile Parser<VideoSubtitle> PARSER;
   private Internal.ProtobufList<SubtitleItem> subtitles_ = emptyProtobufList();

   private VideoSubtitle() {
   }

   public List<SubtitleItem> getSubtitlesList() {
      return Collections.unmodifiableList(this.subtitles_);
   }

   public int getSubtitlesCount() {
      return this.subtitles_.size();
   }

   public SubtitleItem getSubtitles(int index) {
      return this.subtitles_.get(index);
   }

   private void ensureSubtitlesIsMutable() {
      if (!this.subtitles_.isModifiable()) {
         this.subtitles_ = GeneratedMessageLite.mutableCopy(this.subtitles_);
      }
   }

   private void addSubtitles(SubtitleItem value) {
      if (value == null) throw new NullPointerException();
      this.ensureSubtitlesIsMutable();
      this.subtitles_.add(value);
   }

   private void addAllSubtitles(Iterable<? extends SubtitleItem> values) {
      this.ensureSubtitlesIsMutable();
      AbstractMessageLite.addAll(values, this.subtitles_);
   }

   public static Builder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public static VideoSubtitle parseFrom(byte[] data) throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
   }

   public static VideoSubtitle getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   public static Parser<VideoSubtitle> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   @Override
   protected final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
      case NEW_MUTABLE_INSTANCE:
         return new VideoSubtitle();
      case NEW_BUILDER:
         return new Builder();
      case BUILD_MESSAGE_INFO:
         // Field names in the order described by the lite runtime's message info string
         Object[] fieldNames = new Object[]{"subtitles_", SubtitleItem.class};
         return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0001\u0000\u0001\u001b", fieldNames);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<VideoSubtitle> parser = PARSER;
         if (parser == null) {
            synchronized (VideoSubtitle.class) {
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
      VideoSubtitle instance = new VideoSubtitle();
      DEFAULT_INSTANCE = instance;
      GeneratedMessageLite.registerDefaultInstance(VideoSubtitle.class, instance);
   }

   public static final class Builder extends GeneratedMessageLite.Builder<VideoSubtitle, Builder> implements MessageLiteOrBuilder {
      private Builder() {
         super(DEFAULT_INSTANCE);
      }

      public Builder addSubtitles(SubtitleItem value) {
         copyOnWrite();
         instance.addSubtitles(value);
         return this;
      }

      public Builder addAllSubtitles(Iterable<? extends SubtitleItem> values) {
         copyOnWrite();
         instance.addAllSubtitles(values);
         return this;
      }
   }
}
