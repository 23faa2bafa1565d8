/*
 * Protobuf lite enum with two load states, 0 and 1, plus UNRECOGNIZED. forNumber maps numbers to
 * constants, and valueOf and the internal value map both go through it.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum OverLoadType implements Internal.EnumLite {
  Not_OverLoad(0),
  OverLoad(1),
  /**
   * Holds -1, which forNumber does not map; any number other than 0 or 1 yields null.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int Not_OverLoad_VALUE = 0;
  public static final int OverLoad_VALUE = 1;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static OverLoadType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * For example, forNumber(1) returns OverLoad and forNumber(2) returns null.
   */
  public static OverLoadType forNumber(int value) {
    switch (value) {
      case 0: return Not_OverLoad;
      case 1: return OverLoad;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<OverLoadType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      OverLoadType> internalValueMap =
        new Internal.EnumLiteMap<OverLoadType>() {
          @Override
          public OverLoadType findValueByNumber(int number) {
            return OverLoadType.forNumber(number);
          }
        };


  private final int value;

  private OverLoadType(int value) {
    this.value = value;
  }
}
