package app.core;

/**
 * How a media source is to be played: start position (ms) and whether to start by itself, looping,
 * the player configuration (JSON), codec preferences (HEVC, Dolby), whether the compatible scene
 * is forced, its source type, and its buffering priority.
 */
public class SourceInfo {
    public long startPosition;
    public boolean autoStart = true;
    public boolean cyclePlay;
    public String playerConfig = "";
    public boolean hevcEnabled;
    public boolean hevcSupported;
    public boolean dolbyEnabled;
    public boolean forceCompatible;
    public String sourceType;
    public int priority;
    public int bufferWhenIdle;
    public boolean prepared;

    @Override
    public String toString() {
        return "SourceInfo{startPosition=" + startPosition + ", autoStart=" + autoStart + ", sourceType=" + sourceType + "}";
    }
}
