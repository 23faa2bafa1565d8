/*
 * Protobuf lite enum of three manuscript types numbered 0 to 2, plus UNRECOGNIZED. forNumber turns
 * a wire number into a constant. The deprecated valueOf and the map from internalGetValueMap both
 * route through it, so all three lookups agree.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum ManuscriptType implements Internal.EnumLite {
  MANUSCRIPT_UNKNOWN(0),
  MANUSCRIPT_PGC(1),
  MANUSCRIPT_UGC(2),
  /**
   * Carries -1 but has no case in forNumber, so -1, like 3 or any other unlisted number, maps to
   * null.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int MANUSCRIPT_UNKNOWN_VALUE = 0;
  public static final int MANUSCRIPT_PGC_VALUE = 1;
  public static final int MANUSCRIPT_UGC_VALUE = 2;


  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ManuscriptType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * A switch over the listed numbers; for example, 2 gives MANUSCRIPT_UGC.
   */
  public static ManuscriptType forNumber(int value) {
    switch (value) {
      case 0: return MANUSCRIPT_UNKNOWN;
      case 1: return MANUSCRIPT_PGC;
      case 2: return MANUSCRIPT_UGC;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ManuscriptType>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ManuscriptType> internalValueMap =
        new Internal.EnumLiteMap<ManuscriptType>() {
          @Override
          public ManuscriptType findValueByNumber(int number) {
            return ManuscriptType.forNumber(number);
          }
        };


  private final int value;

  private ManuscriptType(int value) {
    this.value = value;
  }
}
