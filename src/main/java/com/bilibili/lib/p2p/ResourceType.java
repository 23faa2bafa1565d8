/*
 * Protobuf enum mapping resource codes 0 to 4 (live DASH, FLV and HLS, on-demand DASH and FLV) to
 * constants; forNumber decodes, and valueOf(int) and the internal value map delegate to it.
 */
package com.bilibili.lib.p2p;

import com.google.protobuf.Internal;

public enum ResourceType
        implements Internal.EnumLite {
    LIVE_DASH(0),
    LIVE_FLV(1),
    LIVE_HLS(2),
    VOD_DASH(3),
    VOD_FLV(4),
    /**
     * Reports -1 from getNumber, a value that forNumber never maps back to this constant.
     */
    UNRECOGNIZED(-1);

    public static final int LIVE_DASH_VALUE = 0;


    @Override
    public final int getNumber() {
        return this.value;
    }


    @Deprecated
    public static ResourceType valueOf(int value) {
        return forNumber(value);
    }


    /**
     * Switches on the code, so 3 gives VOD_DASH; any unlisted number, including the -1 of
     * UNRECOGNIZED, returns null.
     */
    public static ResourceType forNumber(int value) {
        switch (value) {
            case 0:
                return LIVE_DASH;
            case 1:
                return LIVE_FLV;
            case 2:
                return LIVE_HLS;
            case 3:
                return VOD_DASH;
            case 4:
                return VOD_FLV;
        }
        return null;
    }

    public static final int LIVE_FLV_VALUE = 1;
    public static final int LIVE_HLS_VALUE = 2;
    public static final int VOD_DASH_VALUE = 3;
    public static final int VOD_FLV_VALUE = 4;

    public static Internal.EnumLiteMap<ResourceType> internalGetValueMap() {
        return internalValueMap;
    }

    /**
     * Exposed through internalGetValueMap so the protobuf runtime can look constants up by number.
     */
    private static final Internal.EnumLiteMap<ResourceType> internalValueMap = new Internal.EnumLiteMap<ResourceType>() {
        @Override
        public ResourceType findValueByNumber(int number) {
            return ResourceType.forNumber(number);
        }
    };

    private final int value;

    private ResourceType(int value) {
        this.value = value;
    }
}
