/*
 * Describes one video stream by its URL and container format, and lists the known containers and
 * codecs.
 */
package com.bilibili.player.core.media.resource;

public interface IVideoSource {

  enum Format {
    FORMAT_UNKNOWN,
    FORMAT_FLV,
    FORMAT_MP4,
    FORMAT_HLS,
    FORMAT_DASH,
  }

  enum Codec {
    CODEC_UNKNOWN,
    CODEC_H264,
    CODEC_H265
  }

  String getUrl();

  Format getFormat();

}
