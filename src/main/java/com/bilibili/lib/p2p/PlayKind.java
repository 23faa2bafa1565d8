/*
 * Protobuf lite enum of two play kinds, VOD at 0 and LIVE at 1, plus UNRECOGNIZED. forNumber maps
 * a wire number to its constant, and the deprecated valueOf and the internal value map both
 * delegate to it.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum PlayKind implements Internal.EnumLite {
  /**
   * <pre>
   * 点播 直播类型：VOD / LIVE
   * </pre>
   *
   * <code>VOD = 0;</code>
   */
  VOD(0),
  LIVE(1),
  /**
   * Numbered -1, but forNumber has no case for it, so -1 and any number other than 0 or 1 give
   * null.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * 点播 直播类型：VOD / LIVE
   * </pre>
   *
   * <code>VOD = 0;</code>
   */
  public static final int VOD_VALUE = 0;
  public static final int LIVE_VALUE = 1;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static PlayKind valueOf(int value) {
    return forNumber(value);
  }

  public static PlayKind forNumber(int value) {
    switch (value) {
      case 0: return VOD;
      case 1: return LIVE;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<PlayKind>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      PlayKind> internalValueMap =
        new Internal.EnumLiteMap<PlayKind>() {
          @Override
          public PlayKind findValueByNumber(int number) {
            return PlayKind.forNumber(number);
          }
        };


  private final int value;

  private PlayKind(int value) {
    this.value = value;
  }
}
