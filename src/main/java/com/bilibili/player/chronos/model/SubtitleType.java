/*
 * Maps the wire numbers 0 and 1 to two subtitle kinds, plus a sentinel constant for unknown
 * numbers. The shared value map and the range verifier both delegate to forNumber, so all lookups
 * agree on which numbers are known.
 */
package com.bilibili.player.chronos.model;

import com.google.protobuf.Internal;

public enum SubtitleType implements Internal.EnumLite {
    Normal(0),
    ASS(1),
    /**
     * Sentinel with no real number: getNumber throws for it, and forNumber never returns it.
     */
    UNRECOGNIZED(-1);

    public static final int ASS_VALUE = 1;
    public static final int Normal_VALUE = 0;
    private static final Internal.EnumLiteMap<SubtitleType> internalValueMap = new Internal.EnumLiteMap<SubtitleType>() {
        @Override // com.google.protobuf.Internal.EnumLiteMap
        public SubtitleType findValueByNumber(int value) {
            return SubtitleType.forNumber(value);
        }
    };
    private final int value;

    @Override // com.google.protobuf.Internal.EnumLite
    public final int getNumber() {
        if (this != UNRECOGNIZED) {
            return this.value;
        }
        throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
    }

    @Deprecated
    public static SubtitleType valueOf(int value) {
        return forNumber(value);
    }

    public static SubtitleType forNumber(int value) {
        if (value == 0) {
            return Normal;
        }
        // Any other number, such as 2 or -1, yields null rather than UNRECOGNIZED, so callers must
        // check for null.
        if (value != 1) {
            return null;
        }
        return ASS;
    }

    public static Internal.EnumLiteMap<SubtitleType> internalGetValueMap() {
        return internalValueMap;
    }

    public static Internal.EnumVerifier internalGetVerifier() {
        return RangeVerifier.instance;
    }

    public static final class RangeVerifier implements Internal.EnumVerifier {
        public static final Internal.EnumVerifier instance = new RangeVerifier();

        @Override // com.google.protobuf.Internal.EnumVerifier
        public boolean isInRange(int number) {
            // Only 0 and 1 pass; -1 fails even though UNRECOGNIZED stores it.
            return SubtitleType.forNumber(number) != null;
        }
    }

    private SubtitleType(int value) {
        this.value = value;
    }
}
