/*
 * Maps the integer codes of a protobuf enum of P2P release reasons (connection and task timeouts,
 * lost connections and subscribe failures) to constants and back. forNumber is the single decoder:
 * valueOf(int) and the internal value map both delegate to it. Changing a code therefore means
 * editing the constructor argument, the matching _VALUE constant and the switch case together.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum ReleaseType
        implements Internal.EnumLite {
    CONNECTION_TIMEOUT(0),
    CONNECTION_LOST(1),
    TASK_TIMEOUT(2),
    SUBSCRIBE_FAIL_INSUFFICIENT_BANDWIDTH(3),
    SUBSCRIBE_FAIL_UPLOAD_SPEED_LIMITED(4),
    SUBSCRIBE_FAIL_RESOURCE_NOT_FOUND(5),
    SUBSCRIBE_FAIL_SEGMENT_NOT_FOUND(6),
    SUBSCRIBE_FAIL_TIMEOUT(7),
    SUBSCRIBE_FAIL_UPLOAD_COUNT_LIMITED(8),
    SUBSCRIBE_FAIL_SEGMENT_ID_DIFF(9),
    SUBSCRIBE_FAIL_MD5_CHECK(10),
    /**
     * Stands for a number this enum does not know; getNumber returns -1 for it, but forNumber(-1)
     * yields null rather than this constant.
     */
    UNRECOGNIZED(-1);

    public static final int CONNECTION_TIMEOUT_VALUE = 0;


    @Override
    public final int getNumber() {
        return this.value;
    }


    @Deprecated
    public static ReleaseType valueOf(int value) {
        return forNumber(value);
    }


    /**
     * Returns the constant whose code matches, so 7 gives SUBSCRIBE_FAIL_TIMEOUT; any other
     * number, including -1 and 11, falls out of the switch to null, so callers must check the
     * result.
     */
    public static ReleaseType forNumber(int value) {
        switch (value) {
            case 0:
                return CONNECTION_TIMEOUT;
            case 1:
                return CONNECTION_LOST;
            case 2:
                return TASK_TIMEOUT;
            case 3:
                return SUBSCRIBE_FAIL_INSUFFICIENT_BANDWIDTH;
            case 4:
                return SUBSCRIBE_FAIL_UPLOAD_SPEED_LIMITED;
            case 5:
                return SUBSCRIBE_FAIL_RESOURCE_NOT_FOUND;
            case 6:
                return SUBSCRIBE_FAIL_SEGMENT_NOT_FOUND;
            case 7:
                return SUBSCRIBE_FAIL_TIMEOUT;
            case 8:
                return SUBSCRIBE_FAIL_UPLOAD_COUNT_LIMITED;
            case 9:
                return SUBSCRIBE_FAIL_SEGMENT_ID_DIFF;
            case 10:
                return SUBSCRIBE_FAIL_MD5_CHECK;
        }
        return null;
    }

    public static final int CONNECTION_LOST_VALUE = 1;
    public static final int TASK_TIMEOUT_VALUE = 2;
    public static final int SUBSCRIBE_FAIL_INSUFFICIENT_BANDWIDTH_VALUE = 3;
    public static final int SUBSCRIBE_FAIL_UPLOAD_SPEED_LIMITED_VALUE = 4;
    public static final int SUBSCRIBE_FAIL_RESOURCE_NOT_FOUND_VALUE = 5;
    public static final int SUBSCRIBE_FAIL_SEGMENT_NOT_FOUND_VALUE = 6;
    public static final int SUBSCRIBE_FAIL_TIMEOUT_VALUE = 7;
    public static final int SUBSCRIBE_FAIL_UPLOAD_COUNT_LIMITED_VALUE = 8;
    public static final int SUBSCRIBE_FAIL_SEGMENT_ID_DIFF_VALUE = 9;
    public static final int SUBSCRIBE_FAIL_MD5_CHECK_VALUE = 10;

    public static Internal.EnumLiteMap<ReleaseType> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Lets the protobuf runtime resolve numbers to constants through Internal.EnumLiteMap by
     * delegating to forNumber.
     */
    private static final Internal.EnumLiteMap<ReleaseType> internalValueMap = new Internal.EnumLiteMap<ReleaseType>() {
        @Override
        public ReleaseType findValueByNumber(int number) {
            return ReleaseType.forNumber(number);
        }
    };

    private final int value;

    private ReleaseType(int value) {
        this.value = value;
    }
}
