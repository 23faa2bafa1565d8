package com.bilibili.player.core.media.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bilibili.player.core.media.resource.IMediaSource;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Base of the app's own players over android.media.MediaPlayer (MediaPlayerWrapper,
 * RetryMediaPlayer): it takes an {@link IMediaSource} to play, keeps the IMediaPlayer listeners and
 * hands events to them through the notify and dispatch helpers. The clock listener is called on the
 * looper it was registered with, or directly when that looper is null.
 */
public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private OnPreparedListener preparedListener;
    private OnCompletionListener completionListener;
    private OnBufferingUpdateListener bufferingUpdateListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeChangedListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;
    private OnPlayerClockChangedListener clockListener;
    private Handler clockHandler;

    /** Takes the source to play; prepareAsync then plays its url. */
    public abstract void setResource(IMediaSource resource);

    /** The url being played, or null. */
    public abstract String getDataSource();

    public void setOnPreparedListener(OnPreparedListener listener) {
        preparedListener = listener;
    }

    public void setOnCompletionListener(OnCompletionListener listener) {
        completionListener = listener;
    }

    public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        bufferingUpdateListener = listener;
    }

    public void setOnSeekCompleteListener(OnSeekCompleteListener listener) {
        seekCompleteListener = listener;
    }

    public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        videoSizeChangedListener = listener;
    }

    public void setOnErrorListener(OnErrorListener listener) {
        errorListener = listener;
    }

    public void setOnInfoListener(OnInfoListener listener) {
        infoListener = listener;
    }

    public void setOnPlayerClockChangedListener(Looper looper, OnPlayerClockChangedListener listener) {
        clockListener = listener;
        clockHandler = looper == null ? null : new Handler(looper);
    }

    protected void notifyPrepared() {
        if (preparedListener != null) preparedListener.onPrepared(this);
    }

    protected void notifyCompletion() {
        if (completionListener != null) completionListener.onCompletion(this);
    }

    protected void notifyBufferingUpdate(int percent) {
        if (bufferingUpdateListener != null) bufferingUpdateListener.onBufferingUpdate(this, percent);
    }

    protected void notifySeekComplete() {
        if (seekCompleteListener != null) seekCompleteListener.onSeekComplete(this);
    }

    protected void notifyVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (videoSizeChangedListener != null) videoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
    }

    /** Whether a listener handled the error. */
    protected boolean dispatchError(int what, int extra) {
        return errorListener != null && errorListener.onError(this, what, extra);
    }

    protected boolean dispatchInfo(int what, int extra, Bundle args) {
        return infoListener != null && infoListener.onInfo(this, what, extra, args);
    }

    protected void notifyClockChanged(final float speed, final long position) {
        final OnPlayerClockChangedListener listener = clockListener;
        if (listener == null) return;
        Handler handler = clockHandler;
        if (handler == null || handler.getLooper() == Looper.myLooper()) {
            listener.onPlayerClockChanged(this, speed, position);
        } else {
            handler.post(() -> listener.onPlayerClockChanged(AbstractMediaPlayer.this, speed, position));
        }
    }

    /** Wake locks are left to the wrapped platform player. */
    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }
}
