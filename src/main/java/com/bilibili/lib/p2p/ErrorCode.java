/*
 * Protobuf lite enum of four error codes numbered 0 to 3, plus UNRECOGNIZED. forNumber maps a wire
 * number to its constant, and both valueOf and the internal value map delegate to it.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum ErrorCode implements Internal.EnumLite {
  OK(0),
  OVERLOAD(1),
  BadRequest(2),
  VersionNotSupported(3),
  /**
   * Holds -1 but is never returned by forNumber, which gives null for -1 or any other unlisted
   * number.
   */
  UNRECOGNIZED(-1),
  ;

  public static final int OK_VALUE = 0;
  public static final int OVERLOAD_VALUE = 1;
  public static final int BadRequest_VALUE = 2;
  public static final int VersionNotSupported_VALUE = 3;


  /**
   * Returns the number given at construction, so UNRECOGNIZED yields -1.
   */
  @Override
  public final int getNumber() {
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static ErrorCode valueOf(int value) {
    return forNumber(value);
  }

  public static ErrorCode forNumber(int value) {
    switch (value) {
      case 0: return OK;
      case 1: return OVERLOAD;
      case 2: return BadRequest;
      case 3: return VersionNotSupported;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<ErrorCode>
      internalGetValueMap() {
    return internalValueMap;
  }
  private static final Internal.EnumLiteMap<
      ErrorCode> internalValueMap =
        new Internal.EnumLiteMap<ErrorCode>() {
          @Override
          public ErrorCode findValueByNumber(int number) {
            return ErrorCode.forNumber(number);
          }
        };


  private final int value;

  private ErrorCode(int value) {
    this.value = value;
  }
}
