package app.core;

import java.io.IOException;

/**
 * A local server a media source plays through: {@link #start()} starts it and gives the url to
 * play; it follows seeks and is stopped with the source.
 */
public interface MediaServer {
    String start() throws IOException;

    void seekTo(long position);

    void stop();
}
