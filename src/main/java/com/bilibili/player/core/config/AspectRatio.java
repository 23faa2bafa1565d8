package com.bilibili.player.core.config;

/**
 * Ways to scale video into the view. The note beside each value gives its meaning.
 */
public enum AspectRatio {
  RATIO_ADJUST_CONTENT,//视频原始内容
  RATIO_ADJUST_SCREEN,//屏幕大小
  RATIO_4_3_INSIDE,//4:3 适应屏幕
  RATIO_16_9_INSIDE,//16:9 ，适应屏幕
  RATIO_CENTER_CROP,
  RATIO_FULL_SCREEN//填充屏幕不留黑边
}
