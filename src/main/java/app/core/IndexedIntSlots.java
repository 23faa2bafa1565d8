/*
 * A sparse store of up to ten int values, where bit i of presentMask records whether slot i has
 * been written. The accessors for slots 1, 4, 5 and 7 return the stored value only when its bit is
 * set, and otherwise return a fixed or caller-given default.
 */
package app.core;

import java.util.Arrays;

public final class IndexedIntSlots {

    private static final int MAX_KNOWN_SLOT_COUNT = 10;

    public final int[] slots = new int[MAX_KNOWN_SLOT_COUNT];

    public int presentMask;

    public void clear() {

        this.presentMask = 0;
        Arrays.fill(this.slots, 0);
    }

    /**
     * This merges rather than replaces: only slots present in other are written, and this object's
     * remaining slots keep their values and bits.
     */
    public void copyFrom(final IndexedIntSlots other) {

        for (int i = 0; i < MAX_KNOWN_SLOT_COUNT; i++) {
            if (!other.hasSlot(i)) {
                continue;
            }
            this.put(i, other.get(i));
        }
    }

    /**
     * An index outside 0..9 is ignored without error. For example, put(4, 9) followed by put(7, 3)
     * gives presentMask 144 and a count of 2.
     */
    public IndexedIntSlots put(final int idx, final int value) {

        if (idx >= 0 && idx < this.slots.length) {
            this.presentMask |= 1 << idx;
            this.slots[idx] = value;
        }
        return this;
    }

    /**
     * Returns the raw array entry whether or not the slot is present, so an unset slot reads as 0;
     * an index outside 0..9 throws.
     */
    public int get(final int idx) {

        return this.slots[idx];
    }

    public int getSlot1() {

        return (this.presentMask & (1 << 1)) != 0 ? this.slots[1] : -1;
    }

    public int getSlot7() {

        return (this.presentMask & (1 << 7)) != 0 ? this.slots[7] : 65535;
    }

    public int getSlot4OrDefault(final int defaultValue) {

        return (this.presentMask & (1 << 4)) != 0 ? this.slots[4] : defaultValue;
    }

    public int getSlot5OrDefault(final int defaultValue) {

        return (this.presentMask & (1 << 5)) != 0 ? this.slots[5] : defaultValue;
    }

    public boolean hasSlot(final int idx) {

        return (this.presentMask & (1 << idx)) != 0;
    }

    public int count() {

        return Integer.bitCount(this.presentMask);
    }
}
