/*
 * An input stream wrapper that caps reads and skips at the readLimit given to the latest mark,
 * until reset lifts the cap. A value of Integer.MIN_VALUE in remaining means there is no cap. Each
 * read or skip subtracts what it consumed, and at zero, reads return -1 and skip returns 0.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LimitedInputStream extends FilterInputStream {
    public int remaining = Integer.MIN_VALUE;

    public LimitedInputStream(@NonNull InputStream in) {
        super(in);
    }

    @Override public int available() throws IOException {
        return this.remaining == Integer.MIN_VALUE ? super.available() : Math.min(this.remaining, super.available());
    }

    /**
     * An amount of -1, which is the end-of-stream result of read, leaves the count unchanged.
     */
    public final void consumeRemaining(long amountProcessed) {
        int i = this.remaining;
        if (i != Integer.MIN_VALUE && amountProcessed != -1) {
            this.remaining = (int) (i - amountProcessed);
        }
    }

    @Override public synchronized void mark(int readLimit) {
        super.mark(readLimit);
        this.remaining = readLimit;
    }

    @Override public int read() throws IOException {
        if (clampToRemaining(1) == -1) {
            return -1;
        }
        int result = super.read();
        consumeRemaining(1);
        return result;
    }

    @Override public synchronized void reset() throws IOException {
        super.reset();
        this.remaining = Integer.MIN_VALUE;
    }

    @Override public long skip(long byteCount) throws IOException {
        long toSkip = clampToRemaining(byteCount);
        if (toSkip == -1) {
            return 0L;
        }
        long skipped = super.skip(toSkip);
        consumeRemaining(skipped);
        return skipped;
    }

    @Override public int read(@NonNull byte[] buffer, int byteOffset, int byteCount) throws IOException {
        int toRead = (int) clampToRemaining(byteCount);
        if (toRead == -1) {
            return -1;
        }
        int result = super.read(buffer, byteOffset, toRead);
        consumeRemaining(result);
        return result;
    }

    /**
     * Returns -1 when the cap is used up, and otherwise the smaller of max and remaining. For
     * example, remaining 10 with max 64 gives 10; once those 10 bytes are read, the next call
     * gives -1.
     */
    public final long clampToRemaining(long max) {
        int i = this.remaining;
        if (i == 0) {
            return -1L;
        }
        return (i == Integer.MIN_VALUE || max <= ((long) i)) ? max : (long) i;
    }
}
