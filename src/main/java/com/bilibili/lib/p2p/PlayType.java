/*
 * Protobuf lite enum of three play types numbered 0 to 2, plus UNRECOGNIZED. forNumber maps a
 * number to its constant, and valueOf and the internal value map both delegate there.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum PlayType implements Internal.EnumLite {
  UNKNOWN(0),
  HOT_PUSH(1),
  USER_PLAY(2),
  /**
   * Numbered -1, which forNumber maps to null, as it does 3 and every other unlisted number.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int UNKNOWN_VALUE = 0;
  public static final int HOT_PUSH_VALUE = 1;
  public static final int USER_PLAY_VALUE = 2;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static PlayType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * For example, 1 gives HOT_PUSH.
   */
  public static PlayType forNumber(int value) {
    switch (value) {
      case 0: return UNKNOWN;
      case 1: return HOT_PUSH;
      case 2: return USER_PLAY;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<PlayType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      PlayType> internalValueMap =
        new Internal.EnumLiteMap<PlayType>() {
          @Override
          public PlayType findValueByNumber(int number) {
            return PlayType.forNumber(number);
          }
        };


  private final int value;

  private PlayType(int value) {
    this.value = value;
  }
}
