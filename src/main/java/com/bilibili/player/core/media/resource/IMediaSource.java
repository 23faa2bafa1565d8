/*
 * Contract for a source that resolves a playable URL after start() and reports it to listeners,
 * with seekTo and stop driving delivery.
 */
package com.bilibili.player.core.media.resource;

import app.core.SourceInfo;

public interface IMediaSource {

  /**
   * MediaSource calls this with the resolved URL, or with null when preparation failed.
   */
  interface MediaSourceListener {
    void onUrlReady(String url);
  }

  void addListener(MediaSourceListener l);
  void removeListener(MediaSourceListener l);

  void start();
  void seekTo(long position);
  void stop();
  boolean isPrepared();

  SourceInfo getConfigParams();
  String getUrl();

  IVideoSource getVideoSource();

}
