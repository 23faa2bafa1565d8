/*
 * Discards everything written and only adds up byte counts in bytesWritten, so writing data
 * through it measures the data's size without storing it.
 */
package app.core;

import androidx.annotation.NonNull;

import java.io.OutputStream;

public final class ByteCountingStream extends OutputStream {
    public long bytesWritten = 0;

    @Override
    public void write(int value) {
        ++bytesWritten;
    }

    @Override
    public void write(byte[] value) {
        bytesWritten += value.length;
    }

    @Override
    public void write(@NonNull byte[] value, int offset, int length) {
        // The offset + length < 0 test catches int overflow of the sum, which the other checks
        // would miss.
        if (offset < 0 || offset > value.length || length < 0 ||
                offset + length > value.length || offset + length < 0) {
            throw new IndexOutOfBoundsException();
        }

        bytesWritten += length;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }
}
