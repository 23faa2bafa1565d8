/*
 * Holds one audio stream's id, url and format, each set once by the constructor and never changed;
 * toString prints all three.
 */
package app.core;

import com.bilibili.player.core.media.resource.AudioFormat;

/** One audio stream of a media source: its id, url and format. */
public class AudioStream {
    private final int id;
    private final String url;
    private final AudioFormat format;

    /**
     * No argument is checked, so url and format may be null.
     */
    public AudioStream(int id, String url, AudioFormat format) {
        this.id = id;
        this.url = url;
        this.format = format;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public AudioFormat getFormat() {
        return format;
    }

    @Override
    public String toString() {
        return "AudioStream{id=" + id + ", format=" + format + ", url=" + url + "}";
    }
}
