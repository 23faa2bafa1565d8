/*
 * Writes bytes and longs as lowercase hex digits using precomputed lookup tables, and builds a
 * table that maps ASCII hex digit characters back to their values.
 */
package app.core;

import java.util.Arrays;

public final class HexUtils {

    public static final char[] HEX_ENCODE_TABLE = buildEncodeTable();

    public static final byte[] HEX_DECODE_TABLE = buildDecodeTable();

    /**
     * Every entry not set in the loop stays -1, so uppercase letters and non-hex characters decode
     * to -1; characters at 128 or above are outside the table.
     */
    public static byte[] buildDecodeTable() {
        final byte[] decodeTable = new byte[128];
        Arrays.fill(decodeTable, (byte) -1);
        for (int i = 0; i < 16; i++) {
            decodeTable["0123456789abcdef".charAt(i)] = (byte) i;
        }
        return decodeTable;
    }

    // High-nibble digits in the first 256 entries, low-nibble digits in the next 256.
    public static char[] buildEncodeTable() {
        final char[] encodeTable = new char[2 << 8];
        for (int b = 0; b < (2 << 7); b++) {
            encodeTable[b] = "0123456789abcdef".charAt(b >>> 4);
            encodeTable[b | 2 << 7] = "0123456789abcdef".charAt(b & 0xF);
        }
        return encodeTable;
    }

    /**
     * Masking makes negative bytes index 0..255. Example: byte 0xA7 gives bi = 167, so the table
     * gives 'a' at 167 and '7' at 167|256 = 423.
     */
    public static void writeByte(byte b, char[] chars, int index) {
        int bi = b & 0xFF;
        chars[index] = HEX_ENCODE_TABLE[bi];
        chars[index + 1] = HEX_ENCODE_TABLE[bi | 2 << 7];
    }

    /**
     * Write the 8 bytes of {@code l} big-endian as hex digits into {@code chars} starting at the
     * index {@code offset}.
     */
    public static void writeLong(long l, char[] chars, int offset) {
        // Writes 16 characters at offset through offset+15, most significant byte first; for
        // example, l = 255 gives "00000000000000ff".
        writeByte((byte) (l >> 56 & 0xFF), chars, offset);
        writeByte((byte) (l >> 48 & 0xFF), chars, offset + 2);
        writeByte((byte) (l >> 40 & 0xFF), chars, offset + 4);
        writeByte((byte) (l >> 32 & 0xFF), chars, offset + 6);
        writeByte((byte) (l >> 24 & 0xFF), chars, offset + 8);
        writeByte((byte) (l >> 16 & 0xFF), chars, offset + 10);
        writeByte((byte) (l >> 8 & 0xFF), chars, offset + 12);
        writeByte((byte) (l & 0xFF), chars, offset + 14);
    }
}
