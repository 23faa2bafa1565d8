/*
 * Carries per-item state for resolving a media resource. The eight identity values given to the
 * constructor are final. The playback flags, sizes and tags start at Java defaults (false, 0,
 * null) and are filled in afterwards through setters, in any order. Nothing here validates a
 * value, and no field is volatile or guarded, so an instance shared across threads needs outside
 * coordination.
 */
package com.bilibili.player.resolve.params;

/**
 * What the player knows about the item being resolved beyond the request itself: its ids (the
 * video id is the avid, the episode id the epid), whether it is live, local, paused, seekable, the
 * device's UHD support, and the like.
 */
public class ResolveResourceExtra {
    private final boolean multiPart;
    private final String label;
    private final String spmid;
    private final String fromSpmid;
    private final String trackId;
    private final String episodeId;
    private final String videoId;
    private final String subId;
    /**
     * Mutable from here down: each field keeps its Java default until its setter runs, so a reader
     * cannot tell an unset flag from one set to false or zero.
     */
    private boolean needsLocalPlayback;
    private boolean paused;
    private boolean seekable;
    private boolean enabled;
    private boolean live;
    private int sourceFrom;
    private int resolution;
    private String extraTag;
    private boolean local;
    private int extraFlags;
    /**
     * No unit or range is enforced for fileSize or duration; a negative value is stored as given.
     */
    private long fileSize;
    private long duration;
    private boolean uhdSupported;
    private boolean danmakuEnabled;
    private int playType;
    private boolean freeData;
    private boolean forcedFormat;

    /**
     * Stores each argument as given, null strings included, and does not check the ids against
     * each other.
     */
    public ResolveResourceExtra(boolean multiPart, String label, String spmid, String fromSpmid, String trackId,
                                String episodeId, String videoId, String subId) {
        this.multiPart = multiPart;
        this.label = label;
        this.spmid = spmid;
        this.fromSpmid = fromSpmid;
        this.trackId = trackId;
        this.episodeId = episodeId;
        this.videoId = videoId;
        this.subId = subId;
    }

    public boolean isMultiPart() {
        return multiPart;
    }

    public String getLabel() {
        return label;
    }

    public String getEpisodeId() {
        return episodeId;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getSubId() {
        return subId;
    }

    public boolean isNeedsLocalPlayback() {
        return needsLocalPlayback;
    }

    public void setNeedsLocalPlayback(boolean needsLocalPlayback) {
        this.needsLocalPlayback = needsLocalPlayback;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    public void setSeekable(boolean seekable) {
        this.seekable = seekable;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isLive() {
        return live;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    public void setSourceFrom(int sourceFrom) {
        this.sourceFrom = sourceFrom;
    }

    public void setResolution(int resolution) {
        this.resolution = resolution;
    }

    public void setExtraTag(String extraTag) {
        this.extraTag = extraTag;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public void setExtraFlags(int extraFlags) {
        this.extraFlags = extraFlags;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    /**
     * Reports only what setUhdSupported last stored; it does not query the device itself.
     */
    public boolean isUhdSupported() {
        return uhdSupported;
    }

    public void setUhdSupported(boolean uhdSupported) {
        this.uhdSupported = uhdSupported;
    }

    public void setDanmakuEnabled(boolean danmakuEnabled) {
        this.danmakuEnabled = danmakuEnabled;
    }

    public void setPlayType(int playType) {
        this.playType = playType;
    }

    public boolean isFreeData() {
        return freeData;
    }

    public boolean isForcedFormat() {
        return forcedFormat;
    }

    @Override
    public String toString() {
        // Logs only the two ids and the live and UHD flags; the label, spmids, sizes and the other
        // flags stay out of the string.
        return "ResolveResourceExtra{videoId=" + videoId + ", episodeId=" + episodeId + ", live=" + live
                + ", uhd=" + uhdSupported + "}";
    }
}
