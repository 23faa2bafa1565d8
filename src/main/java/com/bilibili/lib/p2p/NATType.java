package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

/**
 * Numbers group as 0 invalid, 1 error and 2 public IP. Then 3 to 5 are cone types from least to
 * most restricted, 6 to 8 are symmetric variants, and 9 and 10 are multi-IP forms of 5 and 6.
 */
public enum NATType implements Internal.EnumLite {
  /**
   * <pre>
   * 不生效 保持为0
   * </pre>
   *
   * <code>NAT_TYPE_INVALID = 0;</code>
   */
  NAT_TYPE_INVALID(0),
  /**
   * <pre>
   * 异常类型
   * </pre>
   *
   * <code>NAT_TYPE_ERROR = 1;</code>
   */
  NAT_TYPE_ERROR(1),
  /**
   * <pre>
   * 公有 ip
   * </pre>
   *
   * <code>NAT_TYPE_PUBLIC = 2;</code>
   */
  NAT_TYPE_PUBLIC(2),
  /**
   * <pre>
   * 完全锥型
   * </pre>
   *
   * <code>NAT_TYPE_FULLCONENAT = 3;</code>
   */
  NAT_TYPE_FULLCONENAT(3),
  /**
   * <pre>
   * ip 限制锥型
   * </pre>
   *
   * <code>NAT_TYPE_IP_RESTRICTEDNAT = 4;</code>
   */
  NAT_TYPE_IP_RESTRICTEDNAT(4),
  /**
   * <pre>
   * ip 端口限制锥型
   * </pre>
   *
   * <code>NAT_TYPE_IP_PORT_RESTRICTEDNAT = 5;</code>
   */
  NAT_TYPE_IP_PORT_RESTRICTEDNAT(5),
  /**
   * <pre>
   * 对称型
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT = 6;</code>
   */
  NAT_TYPE_SYMNAT(6),
  /**
   * <pre>
   * 对称递增
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT_INCREMENT = 7;</code>
   */
  NAT_TYPE_SYMNAT_INCREMENT(7),
  /**
   * <pre>
   * 对称就近
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT_NEAR = 8;</code>
   */
  NAT_TYPE_SYMNAT_NEAR(8),
  /**
   * <pre>
   * ip 端口限制锥型，表示当前客户端有多个ip
   * </pre>
   *
   * <code>NAT_TYPE_MUTI_IP_PORT_RESTRICTEDNAT = 9;</code>
   */
  NAT_TYPE_MUTI_IP_PORT_RESTRICTEDNAT(9),
  /**
   * <pre>
   * 对称型，表示当前客户端有多个ip
   * </pre>
   *
   * <code>NAT_TYPE_MUTI_SYMNAT = 10;</code>
   */
  NAT_TYPE_MUTI_SYMNAT(10),
  /**
   * Distinct from NAT_TYPE_INVALID (0) and NAT_TYPE_ERROR (1). It stands for a number not listed
   * here, and forNumber never returns it.
   */
  UNRECOGNIZED(-1),
  ;

  /**
   * <pre>
   * 不生效 保持为0
   * </pre>
   *
   * <code>NAT_TYPE_INVALID = 0;</code>
   */
  public static final int NAT_TYPE_INVALID_VALUE = 0;
  /**
   * <pre>
   * 异常类型
   * </pre>
   *
   * <code>NAT_TYPE_ERROR = 1;</code>
   */
  public static final int NAT_TYPE_ERROR_VALUE = 1;
  /**
   * <pre>
   * 公有 ip
   * </pre>
   *
   * <code>NAT_TYPE_PUBLIC = 2;</code>
   */
  public static final int NAT_TYPE_PUBLIC_VALUE = 2;
  /**
   * <pre>
   * 完全锥型
   * </pre>
   *
   * <code>NAT_TYPE_FULLCONENAT = 3;</code>
   */
  public static final int NAT_TYPE_FULLCONENAT_VALUE = 3;
  /**
   * <pre>
   * ip 限制锥型
   * </pre>
   *
   * <code>NAT_TYPE_IP_RESTRICTEDNAT = 4;</code>
   */
  public static final int NAT_TYPE_IP_RESTRICTEDNAT_VALUE = 4;
  /**
   * <pre>
   * ip 端口限制锥型
   * </pre>
   *
   * <code>NAT_TYPE_IP_PORT_RESTRICTEDNAT = 5;</code>
   */
  public static final int NAT_TYPE_IP_PORT_RESTRICTEDNAT_VALUE = 5;
  /**
   * <pre>
   * 对称型
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT = 6;</code>
   */
  public static final int NAT_TYPE_SYMNAT_VALUE = 6;
  /**
   * <pre>
   * 对称递增
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT_INCREMENT = 7;</code>
   */
  public static final int NAT_TYPE_SYMNAT_INCREMENT_VALUE = 7;
  /**
   * <pre>
   * 对称就近
   * </pre>
   *
   * <code>NAT_TYPE_SYMNAT_NEAR = 8;</code>
   */
  public static final int NAT_TYPE_SYMNAT_NEAR_VALUE = 8;
  /**
   * <pre>
   * ip 端口限制锥型，表示当前客户端有多个ip
   * </pre>
   *
   * <code>NAT_TYPE_MUTI_IP_PORT_RESTRICTEDNAT = 9;</code>
   */
  public static final int NAT_TYPE_MUTI_IP_PORT_RESTRICTEDNAT_VALUE = 9;
  /**
   * <pre>
   * 对称型，表示当前客户端有多个ip
   * </pre>
   *
   * <code>NAT_TYPE_MUTI_SYMNAT = 10;</code>
   */
  public static final int NAT_TYPE_MUTI_SYMNAT_VALUE = 10;


  @Override
  public final int getNumber() {
    // UNRECOGNIZED gives -1, which no listed constant uses.
    return value;
  }

  /**
   * @deprecated Use {@link #forNumber(int)} instead.
   */
  @Deprecated
  public static NATType valueOf(int value) {
    return forNumber(value);
  }

  /**
   * Numbers outside 0 to 10, including -1, give null, not UNRECOGNIZED.
   */
  public static NATType forNumber(int value) {
    switch (value) {
      case 0: return NAT_TYPE_INVALID;
      case 1: return NAT_TYPE_ERROR;
      case 2: return NAT_TYPE_PUBLIC;
      case 3: return NAT_TYPE_FULLCONENAT;
      case 4: return NAT_TYPE_IP_RESTRICTEDNAT;
      case 5: return NAT_TYPE_IP_PORT_RESTRICTEDNAT;
      case 6: return NAT_TYPE_SYMNAT;
      case 7: return NAT_TYPE_SYMNAT_INCREMENT;
      case 8: return NAT_TYPE_SYMNAT_NEAR;
      case 9: return NAT_TYPE_MUTI_IP_PORT_RESTRICTEDNAT;
      case 10: return NAT_TYPE_MUTI_SYMNAT;
      default: return null;
    }
  }

  public static Internal.EnumLiteMap<NATType>
      internalGetValueMap() {
    return internalValueMap;
  }
  /**
   * Delegates to forNumber, so unknown numbers give null here too.
   */
  private static final Internal.EnumLiteMap<
      NATType> internalValueMap =
        new Internal.EnumLiteMap<NATType>() {
          @Override
          public NATType findValueByNumber(int number) {
            return NATType.forNumber(number);
          }
        };


  private final int value;

  /**
   * Each number must match its _VALUE field and its case in forNumber.
   */
  private NATType(int value) {
    this.value = value;
  }
}
