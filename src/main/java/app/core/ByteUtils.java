/*
 * Static byte helpers: checking that an offset and count fit inside a size, comparing two array
 * slices element by element, reversing byte order for int and short values, and throwing a checked
 * exception from a method that declares none.
 */
package app.core;

import java.nio.charset.Charset;

public final class ByteUtils {
    public static final Charset UTF8 = Charset.forName("UTF-8");

    public static void checkOffsetAndCount(long size, long offset, long byteCount) {
        // OR-ing offset and byteCount keeps a set sign bit, so one test catches either being
        // negative; e.g. size=10, offset=8, byteCount=3 fails because 10-8 < 3.
        if (((offset | byteCount) < 0 || offset > size || size - offset < byteCount)) {
            throw new ArrayIndexOutOfBoundsException(String.format("size=%s offset=%s byteCount=%s", Long.valueOf(size), Long.valueOf(offset), Long.valueOf(byteCount)));
        }
    }

    public static boolean arrayRangeEquals(byte[] aArr, int aOffset, byte[] bArr, int bOffset, int count) {
        for (int i = 0; i < count; i++) {
            if (aArr[aOffset + i] != bArr[bOffset + i]) {
                return false;
            }
        }
        return true;
    }

    public static int reverseBytesInt(int i) {
        return ((i & 255) << 24) | ((i & -16777216) >>> 24) | ((i & 16711680) >>> 8) | ((i & 65280) << 8);
    }

    public static short reverseBytesShort(short s) {
        int i = s & 65535;
        return (short) (((i & 65280) >>> 8) | ((i & 255) << 8));
    }

    public static void rethrow(Throwable th) {
        throwUnchecked(th);
    }

    // Throws a checked exception without declaring it.
    public static <T extends Throwable> void throwUnchecked(Throwable th) throws T {
        // The cast to T is erased at runtime, so th is thrown unchanged, and callers need no
        // throws clause.
        throw (T) th;
    }
}
