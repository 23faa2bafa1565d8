/*
 * Wraps a primary VideoSource, forwarding id, URL, format and codec to it, and can collect extra
 * sources. Only the URL is passed to the superclass, so inherited fields such as duration keep
 * their constructor defaults.
 */
package com.bilibili.player.core.media.resource;

import java.util.ArrayList;
import java.util.List;

public class VideoSourceWrapper extends VideoSource {

    public VideoSource source;
    public List<VideoSource> extraSources;

    public VideoSourceWrapper(VideoSource source) {
        super(source.getUrl());
        this.source = source;
    }

    /**
     * The list is created on the first add.
     */
    public void addSource(VideoSource source) {
        if (extraSources == null) extraSources = new ArrayList<>();
        extraSources.add(source);
    }

    @Override
    public Format getFormat() {
        return source.getFormat();
    }

    @Override
    public String getUrl() {
        return source.getUrl();
    }

    @Override
    public Codec getCodec() {
        return source.getCodec();
    }

    @Override
    public int getId() {
        return source.getId();
    }
}
