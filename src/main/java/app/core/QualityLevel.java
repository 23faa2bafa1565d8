package app.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * One entry of the quality table: its key (the qn as text, e.g. "16"), description, formats, its
 * order, its quality value (100 for 360P up to 400 for 1080P) and the level to fall back to. Every
 * level made is known by its key to {@link #isKnownName} and {@link #parseQuality}.
 */
public class QualityLevel {
    private static final Map<String, QualityLevel> KNOWN = new ConcurrentHashMap<>();

    public final String api;
    public final String name;
    public final String description;
    public final String format;
    public final String audioCodec;
    public final String videoCodec;
    public final int order;
    public final int qualityValue;
    private QualityLevel fallback;

    public QualityLevel(String api, String name, String description, String format, String audioCodec,
                        String videoCodec, int order, int qualityValue) {
        this.api = api;
        this.name = name;
        this.description = description;
        this.format = format;
        this.audioCodec = audioCodec;
        this.videoCodec = videoCodec;
        this.order = order;
        this.qualityValue = qualityValue;
        KNOWN.put(name, this);
    }

    public void setFallback(QualityLevel fallback) {
        this.fallback = fallback;
    }

    public QualityLevel getFallback() {
        return fallback;
    }

    public static boolean isKnownName(String name) {
        return name != null && KNOWN.containsKey(name);
    }

    /** The qn a known key names, or -1 when the key is unknown or not a number. */
    public static int parseQuality(String name) {
        if (!isKnownName(name)) return -1;
        try {
            return Integer.parseInt(name);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public String toString() {
        return "QualityLevel{" + name + ", " + description + "}";
    }
}
