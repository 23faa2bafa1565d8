/*
 * Contract for a named transformer that takes an input stream and returns a wrapped one, and may
 * throw IOException while doing so.
 */
package app.core;

import java.io.IOException;
import java.io.InputStream;

public interface StreamWrapper {
    String getName();

    InputStream wrapStream(InputStream inputStream) throws IOException;
}
