/*
 * Media server that plays a chosen video and audio stream through the native DTH library. start
 * takes both streams from the MediaSource, passes their URLs to DTH.startDashToHls and returns the
 * local URL that call reports. stop and seekTo forward to the same library. Both native libraries
 * are loaded once, when the class is initialised, so they are in place before any DTH call runs.
 */
package app.core;

import com.bilibili.player.core.media.resource.MediaSource;
import com.bilibili.player.core.media.resource.VideoSource;

import format.dashtohls.DTH;

import java.io.IOException;

import tv.danmaku.android.log.BLog;

public class DthMediaServer implements MediaServer {
    public final static String TAG = "b.rv";

    static {
        System.loadLibrary("ijkffmpeg");
        System.loadLibrary("dth");
    }

    public MediaSource mediaSource;

    public DthMediaServer(MediaSource source) {
        this.mediaSource = source;
    }

    @Override
    public String start() throws IOException {
        VideoSource videoSource = this.mediaSource.getVideoSource();
        AudioStream audioSource = this.mediaSource.selectAudioSource();
        if (videoSource == null || audioSource == null) {
            BLog.efmt(TAG, "startServer(), not found video/audio stream (qn=%d, audio=%d)", this.mediaSource.getExpectedVideoId(),
                    this.mediaSource.getExpectedAudioId());
            // An empty string rather than null means no video and audio pair was found, so callers
            // must check for it before using the URL.
            return "";
        }

        BLog.i(TAG, "startServer(), video: " + videoSource.getUrl());
        BLog.i(TAG, "startServer(), audio: " + audioSource.getUrl());

        String url = DTH.startDashToHls(videoSource.getUrl(), audioSource.getUrl());
        BLog.i(TAG, "startServer(), local url: " + url);
        return url;
    }

    @Override
    public void stop() {
        BLog.i(TAG, "stopServer()");
        DTH.stop();
    }

    @Override
    public void seekTo(long at) {
        // The position is narrowed to int, so values above Integer.MAX_VALUE wrap around.
        DTH.interruptSeek((int) at);
    }
}
