package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

/**
 * Each constant's number must match its _VALUE field and its case in forNumber.
 */
public enum DeviceType implements Internal.EnumLite {
  /**
   * <pre>
   *苹果手机
   * </pre>
   *
   * <code>IPHONE = 0;</code>
   */
  IPHONE(0),
  /**
   * <pre>
   * android 手机或者其他
   * </pre>
   *
   * <code>ANDROID = 1;</code>
   */
  ANDROID(1),
  /**
   * <pre>
   *tv版本
   * </pre>
   *
   * <code>OTT_ANDROID = 2;</code>
   */
  OTT_ANDROID(2),
  /**
   * <pre>
   *pc电脑
   * </pre>
   *
   * <code>PC = 3;</code>
   */
  PC(3),
  /**
   * <code>OPENWRT = 4;</code>
   */
  OPENWRT(4),
  /**
   * <code>MCDN = 5;</code>
   */
  MCDN(5),
  /**
   * <code>ANDROID_BLUE = 6;</code>
   */
  ANDROID_BLUE(6),
  /**
   * <pre>
   * 网页
   * </pre>
   *
   * <code>WEB = 7;</code>
   */
  WEB(7),
  /**
   * Stands for any number not listed here; forNumber never returns it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   *苹果手机
   * </pre>
   *
   * <code>IPHONE = 0;</code>
   */
  public static final int IPHONE_VALUE = 0;
  /**
   * <pre>
   * android 手机或者其他
   * </pre>
   *
   * <code>ANDROID = 1;</code>
   */
  public static final int ANDROID_VALUE = 1;
  /**
   * <pre>
   *tv版本
   * </pre>
   *
   * <code>OTT_ANDROID = 2;</code>
   */
  public static final int OTT_ANDROID_VALUE = 2;
  /**
   * <pre>
   *pc电脑
   * </pre>
   *
   * <code>PC = 3;</code>
   */
  public static final int PC_VALUE = 3;
  /**
   * <code>OPENWRT = 4;</code>
   */
  public static final int OPENWRT_VALUE = 4;
  /**
   * <code>MCDN = 5;</code>
   */
  public static final int MCDN_VALUE = 5;
  /**
   * <code>ANDROID_BLUE = 6;</code>
   */
  public static final int ANDROID_BLUE_VALUE = 6;
  /**
   * <pre>
   * 网页
   * </pre>
   *
   * <code>WEB = 7;</code>
   */
  public static final int WEB_VALUE = 7;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED gives -1, which no listed constant uses.
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static DeviceType valueOf(int value) {
    // Same result as forNumber, null included.
    return forNumber(value);
  }

  /**
   * Any number outside 0 to 7, including -1, gives null rather than UNRECOGNIZED.
   */
  public static DeviceType forNumber(int value) {
    switch (value) {
      case 0: return IPHONE;
      case 1: return ANDROID;
      case 2: return OTT_ANDROID;
      case 3: return PC;
      case 4: return OPENWRT;
      case 5: return MCDN;
      case 6: return ANDROID_BLUE;
      case 7: return WEB;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<DeviceType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so unknown numbers give null here too.
   */
  private static final Internal.EnumLiteMap<
      DeviceType> internalValueMap =
        new Internal.EnumLiteMap<DeviceType>() {
          @Override
          public DeviceType findValueByNumber(int number) {
            return DeviceType.forNumber(number);
          }
        };


  private final int value;

  private DeviceType(int value) {
    this.value = value;
  }
}
