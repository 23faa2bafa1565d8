package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

/**
 * 0 means both upload and download, and 1 and 2 each drop one direction. 3 and 4 are the hot-start
 * strategies for on-demand and live.
 */
public enum P2PStrategy implements Internal.EnumLite {
  /**
   * <code>STRATEGY_UPLOAD_DOWNLOAD = 0;</code>
   */
  STRATEGY_UPLOAD_DOWNLOAD(0),
  /**
   * <pre>
   *只需要下载而不需要上传
   * </pre>
   *
   * <code>STRATEGY_DOWNLOAD_NO_UPLOAD = 1;</code>
   */
  STRATEGY_DOWNLOAD_NO_UPLOAD(1),
  /**
   * <pre>
   * 只需要上传的策略
   * </pre>
   *
   * <code>STRATEGY_UPLOAD_NO_DOWNLOAD = 2;</code>
   */
  STRATEGY_UPLOAD_NO_DOWNLOAD(2),
  /**
   * <pre>
   * 热起播策略 - 点播
   * </pre>
   *
   * <code>STRATEGY_HOT_PUSH = 3;</code>
   */
  STRATEGY_HOT_PUSH(3),
  /**
   * <pre>
   * 热起播策略 - 直播
   * </pre>
   *
   * <code>STRATEGY_HOT_PUSH_LIVE = 4;</code>
   */
  STRATEGY_HOT_PUSH_LIVE(4),
  /**
   * Stands for any number not listed here; forNumber never returns it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <code>STRATEGY_UPLOAD_DOWNLOAD = 0;</code>
   */
  public static final int STRATEGY_UPLOAD_DOWNLOAD_VALUE = 0;
  /**
   * <pre>
   *只需要下载而不需要上传
   * </pre>
   *
   * <code>STRATEGY_DOWNLOAD_NO_UPLOAD = 1;</code>
   */
  public static final int STRATEGY_DOWNLOAD_NO_UPLOAD_VALUE = 1;
  /**
   * <pre>
   * 只需要上传的策略
   * </pre>
   *
   * <code>STRATEGY_UPLOAD_NO_DOWNLOAD = 2;</code>
   */
  public static final int STRATEGY_UPLOAD_NO_DOWNLOAD_VALUE = 2;
  /**
   * <pre>
   * 热起播策略 - 点播
   * </pre>
   *
   * <code>STRATEGY_HOT_PUSH = 3;</code>
   */
  public static final int STRATEGY_HOT_PUSH_VALUE = 3;
  /**
   * <pre>
   * 热起播策略 - 直播
   * </pre>
   *
   * <code>STRATEGY_HOT_PUSH_LIVE = 4;</code>
   */
  public static final int STRATEGY_HOT_PUSH_LIVE_VALUE = 4;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static P2PStrategy valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Numbers outside 0 to 4, including -1, give null, not UNRECOGNIZED.
   */
  public static P2PStrategy forNumber(int value) {
    switch (value) {
      case 0: return STRATEGY_UPLOAD_DOWNLOAD;
      case 1: return STRATEGY_DOWNLOAD_NO_UPLOAD;
      case 2: return STRATEGY_UPLOAD_NO_DOWNLOAD;
      case 3: return STRATEGY_HOT_PUSH;
      case 4: return STRATEGY_HOT_PUSH_LIVE;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<P2PStrategy>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so unknown numbers give null.
   */
  private static final Internal.EnumLiteMap<
      P2PStrategy> internalValueMap =
        new Internal.EnumLiteMap<P2PStrategy>() {
          @Override
          public P2PStrategy findValueByNumber(int number) {
            return P2PStrategy.forNumber(number);
          }
        };


  private final int value;

  /**
   * Each number must match its _VALUE field and its case in forNumber.
   */
  private P2PStrategy(int value) {
    this.value = value;
  }
}
