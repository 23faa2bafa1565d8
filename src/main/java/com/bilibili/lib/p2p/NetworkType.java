/*
 * Protobuf lite enum of four network kinds numbered 0 to 3, plus UNRECOGNIZED, with lookups from a
 * wire number back to its constant. forNumber holds the mapping, and valueOf and the internal
 * value map delegate to it.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum NetworkType implements Internal.EnumLite {
  NONE(0),
  WIFI(1),
  MOBILE(2),
  ETH(3),
  /**
   * Numbered -1, yet forNumber(-1) returns null, as do 4 and every other unlisted number.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int NONE_VALUE = 0;
  public static final int WIFI_VALUE = 1;
  public static final int MOBILE_VALUE = 2;
  public static final int ETH_VALUE = 3;


  /**
   * Returns the stored number, so ETH gives 3 and UNRECOGNIZED gives -1.
   */
  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static NetworkType valueOf(int value) {
    return forNumber(value);
  }

  public static NetworkType forNumber(int value) {
    switch (value) {
      case 0: return NONE;
      case 1: return WIFI;
      case 2: return MOBILE;
      case 3: return ETH;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<NetworkType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      NetworkType> internalValueMap =
        new Internal.EnumLiteMap<NetworkType>() {
          @Override
          public NetworkType findValueByNumber(int number) {
            return NetworkType.forNumber(number);
          }
        };


  private final int value;

  private NetworkType(int value) {
    this.value = value;
  }
}
