/*
 * Connectivity kinds, with metered Wi-Fi kept apart from mobile.
 */
package com.bilibili.player.core.config;

/**
 * 网络状态
 */
public enum NetworkType {

  NONE,

  WIFI,

  MOBILE,

  WIFI_METERED,
}
