/*
 * Holds one video stream's URL, id, codec, format and other descriptors. The constructor sets
 * defaults; VideoSourceBuilder collects values, deriving format and frame rate from strings, and
 * build() writes them through the static setters, so a format or codec left unset in the builder
 * becomes null rather than the constructor default.
 */
package com.bilibili.player.core.media.resource;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class VideoSource implements IVideoSource {

  public int mId;
  public long mDuration;
  public boolean mIsHdr;
  public Format mFormat;
  public Codec mCodec;
  public String mDescription;
  public String mFrameRate;
  public String mUrl;
  /**
   * Starts empty; build() copies the builder's list into it.
   */
  public List<String> mBackupUrls = new ArrayList<>();


  /**
   * Defaults are id 0, duration 0, non-HDR, FORMAT_UNKNOWN and H264, while description and frame
   * rate stay null.
   */
  public VideoSource(String url) {

    mUrl = url;

    mId = 0;
    mDuration = 0;
    mIsHdr = false;
    mFormat = Format.FORMAT_UNKNOWN;
    mCodec = Codec.CODEC_H264;
  }

  @Override
  public String getUrl() {

    return mUrl;
  }

  @Override
  public Format getFormat() {

    return mFormat;
  }

  public Codec getCodec() {
    return mCodec;
  }

  public int getId() {
    return mId;
  }

  @Override
  @NotNull
  public String toString() {

    return "VideoSource{" +
        "mId=" + mId +
        ", mDuration=" + mDuration +
        ", mIsHdr=" + mIsHdr +
        ", mFormat=" + mFormat +
        ", mCodec=" + mCodec +
        ", mDescription='" + mDescription + '\'' +
        ", mFrameRate='" + mFrameRate + '\'' +
        ", mUrl='" + mUrl + '\'' +
        ", mBackupUrls=" + mBackupUrls +
        '}';
  }

  /**
   * Mutable builder whose setters return this for chaining; format and codec stay null unless set.
   */
  public static class VideoSourceBuilder {

    public String url;
    public int id;
    public long duration;
    public boolean isHdr;
    public Format format;
    public Codec codec;
    public String description;
    public String frameRate;
    public List<String> backupUrls = new ArrayList<>();

    public VideoSourceBuilder(String url) {
      this.url = url;
    }

    public VideoSourceBuilder setId(int id) {
      this.id = id;
      return this;
    }

    public VideoSourceBuilder setDuration(long duration) {
      this.duration = duration;
      return this;
    }

    public VideoSourceBuilder setHdr(boolean isHdr) {
      this.isHdr = isHdr;
      return this;
    }

    public VideoSourceBuilder setFormat(Format format) {
      this.format = format;
      return this;
    }

    /**
     * Lowercases the URL and tests substrings in the order mp4, flv, m3u8, so the first hit wins:
     * "a.flv?x=mp4" becomes MP4. Null or empty input gives FORMAT_UNKNOWN, and DASH is never
     * produced here. The argument does not change the builder's url.
     */
    public VideoSourceBuilder setFormatFromUrl(String url) {
      Format format = Format.FORMAT_UNKNOWN;
      if (!TextUtils.isEmpty(url)) {
        url = url.toLowerCase();
        if (url.contains("mp4")) {
          format = Format.FORMAT_MP4;
        } else if (url.contains("flv")) {
          format = Format.FORMAT_FLV;
        } else if (url.contains("m3u8")) {
          format = Format.FORMAT_HLS;
        }
      }
      this.format = format;
      return this;
    }

    public VideoSourceBuilder setCodec(Codec codec) {
      this.codec = codec;
      return this;
    }

    public VideoSourceBuilder setDescription(String description) {
      this.description = description;
      return this;
    }

    /**
     * A two-part "a/b" value becomes integer a / b as text, so "30000/1001" gives "29"; other
     * non-empty strings are kept as they are, and null or empty becomes "0". Non-numeric parts
     * throw NumberFormatException and a zero denominator throws ArithmeticException.
     */
    public VideoSourceBuilder setFrameRate(String frameRate) {
      if (!TextUtils.isEmpty(frameRate)) {
        String[] slice = frameRate.split("/");
        if (slice.length == 2) {
          // xx/1
          frameRate = String.valueOf(Integer.parseInt(slice[0]) / Integer.parseInt(slice[1]));
        }
        this.frameRate = frameRate;
      } else {
        this.frameRate = "0";
      }
      return this;
    }

    /**
     * Replaces earlier entries with a copy of the given list; null leaves the list empty.
     */
    public VideoSourceBuilder setBackupUrls(List<String> backupUrls) {
      this.backupUrls.clear();
      if (backupUrls != null) {
        this.backupUrls.addAll(backupUrls);
      }
      return this;
    }

    /**
     * Copies every builder field, nulls included, onto a new source, and appends the backup URLs
     * to the source's own list.
     */
    public VideoSource build() {
      VideoSource source = new VideoSource(url);

      VideoSource.setId(source, id);
      VideoSource.setDuration(source, duration);
      VideoSource.setHdr(source, isHdr);
      VideoSource.setFormat(source, format);
      VideoSource.setCodec(source, codec);
      VideoSource.setDescription(source, description);
      VideoSource.setFrameRate(source, frameRate);
      VideoSource.getBackupUrls(source).addAll(backupUrls);
      return source;
    }
  }

  /**
   * Static setters that build() uses to fill the fields.
   */
  public static void setId(VideoSource source, int id) {
    source.mId = id;
  }

  public static void setDuration(VideoSource source, long duration) {
    source.mDuration = duration;
  }

  public static void setHdr(VideoSource source, boolean isHdr) {
    source.mIsHdr = isHdr;
  }

  public static void setFormat(VideoSource source, Format format) {
    source.mFormat = format;
  }

  public static void setCodec(VideoSource source, Codec codec) {
    source.mCodec = codec;
  }

  public static void setDescription(VideoSource source, String description) {
    source.mDescription = description;
  }

  public static void setFrameRate(VideoSource source, String frameRate) {
    source.mFrameRate = frameRate;
  }

  public static List<String> getBackupUrls(VideoSource source) {
    return source.mBackupUrls;
  }

}
