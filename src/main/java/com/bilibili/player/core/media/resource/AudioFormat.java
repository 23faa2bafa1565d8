/*
 * Audio formats; MediaSource prefers DOLBY over AAC when Dolby is enabled.
 */
package com.bilibili.player.core.media.resource;

public enum AudioFormat {
  FORMAT_AAC,
  FORMAT_DOLBY,
  FORMAT_DOLBY_ATMOS,
}
