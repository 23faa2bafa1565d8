/*
 * Closeable whose close does nothing, so closing it repeatedly has no effect.
 */
package app.core;

import java.io.Closeable;

public class CloseableResource implements Closeable {
    @Override
    public void close() {
    }
}
