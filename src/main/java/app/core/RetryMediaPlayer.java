/*
 * Makes preparation wait for an IMediaSource to deliver a URL, and turns stalled buffering into a
 * player error. preparePlayer prepares at once from a ready source, or else registers for
 * onUrlReady, which posts prepareInner to a Handler on the preparing thread. When the URL's error
 * parameter is 1, each buffering start arms a 20-second timer that reports an error unless
 * buffering ends or the player stops first. The volatile stopped flag gates these steps; release
 * and reset set it and tear down both the source and the timer.
 */
package app.core;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.bilibili.player.core.media.resource.IMediaSource;

import java.util.Timer;
import java.util.TimerTask;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.IMediaPlayer;

public class RetryMediaPlayer extends MediaPlayerWrapper implements IMediaSource.MediaSourceListener {
    public static final String TAG2 = "";
    public boolean errorRetry;
    public Handler handler;
    public Timer retryTimer;
    /**
     * True until preparePlayer runs, and true again after stopAndCancelTimer.
     */
    public volatile boolean stopped;

    public RetryMediaPlayer() {
        this.handler = null;
        this.resource = null;
        this.stopped = true;
        this.errorRetry = false;
    }

    public final void prepareInner(String url) {
        BLog.i(TAG2, "prepareAsyncInner ..player: " + this);
        if (url == null || url.isEmpty()) {
            BLog.e(TAG2, "prepareAsyncInner(), url = " + url);
            // The second argument of notifyError marks the cause here: 1 for a null or empty URL,
            // 2 for a data source failure and 3 for a buffering timeout.
            notifyError(40400, 1);
        } else if (this.stopped) {
            BLog.w(TAG2, "prepareAsyncInner(), player is stopped.");
        } else {
            String queryParameter = Uri.parse(url).getQueryParameter("error");
            if (queryParameter != null && !queryParameter.isEmpty()) {
                // For example, ?error=0 leaves retry off, and without the parameter the flag keeps
                // the false set by preparePlayer.
                this.errorRetry = Integer.parseInt(queryParameter) == 1;
            }
            try {
                setDataSource(url);
                // Calls the parent's preparation directly, skipping this class's stopped check.
                super.preparePlayer();
            } catch (Exception e) {
                e.printStackTrace();
                notifyError(40400, 2);
            }
        }
    }

    public final void stopAndCancelTimer() {
        this.stopped = true;
        if (this.resource != null) {
            this.resource.removeListener(this);
            this.resource.stop();
        }
        Timer timer = this.retryTimer;
        if (timer != null) {
            timer.cancel();
            this.retryTimer = null;
        }
    }

    @Override
    public void onUrlReady(String url) {
        if (this.handler != null) {
            // Posting moves preparation onto the Handler's thread, whatever thread the source
            // calls back on.
            this.handler.post(new Runnable() {

                @Override
                public void run() {
                    prepareInner(url);
                }
            });
        } else {
            BLog.e(TAG2, "onLoaded(), play error: handler is null");
        }
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int i, int i2, Bundle bundle) {
        if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_START && this.errorRetry) {
            BLog.d(TAG2, "MEDIA_INFO_BUFFERING_START....");
            Timer timer = this.retryTimer;
            if (timer != null) {
                timer.cancel();
                this.retryTimer = null;
            }
            // Each buffering start replaces any earlier timer, so only the latest stall is timed.
            // For example, starts at 0 s and 15 s with no end fire once, at 35 s.
            this.retryTimer = new Timer("android-retry-timer");
            retryTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    BLog.v(TAG2, "Timer run()");
                    // The error is raised from a task posted through HandlerThreads rather than on
                    // the timer thread, and only if the player has not stopped by then.
                    HandlerThreads.post(0, () -> notifyIfNotStopped());
                }

                private void notifyIfNotStopped() {
                    if (!stopped) {
                        notifyError(40400, 3);
                    }
                }
            }, 20000L);
        } else if (i == IMediaPlayer.MEDIA_INFO_BUFFERING_END) {
            BLog.d(TAG2, "MEDIA_INFO_BUFFERING_END....");
            Timer timer2 = this.retryTimer;
            if (timer2 != null) {
                timer2.cancel();
                this.retryTimer = null;
            }
        }
        return super.onInfo(iMediaPlayer, i, i2, bundle);
    }

    @Override
    public void setResource(IMediaSource iMediaSource) {
        this.resource = iMediaSource;
        super.setResource(iMediaSource);
    }

    @Override
    public void preparePlayer() throws IllegalStateException {
        BLog.i(TAG2, "prepareAsync enter..player: " + this);
        // Only a stopped player may prepare, so a second call before reset or release is ignored.
        if (!this.stopped) {
            BLog.w(TAG2, "prepareAsync(), state error!");
            return;
        }
        if (this.handler == null) {
            // The Handler is created once, so later prepares still post to the first preparing
            // thread's looper, and that thread must have a Looper.
            this.handler = new Handler(Looper.myLooper());
        }
        this.stopped = false;
        this.errorRetry = false;
        // The resource must already be set through setResource. A ready source prepares
        // synchronously; otherwise start() leads to onUrlReady later.
        if (this.resource.isPrepared()) {
            prepareInner(this.resource.getUrl());
            return;
        }
        this.resource.addListener(this);
        this.resource.start();
    }

    @Override
    public void releasePlayer() {
        BLog.i(TAG2, "release ..player: " + this);
        super.releasePlayer();
        stopAndCancelTimer();
    }

    @Override
    public void resetPlayer() {
        BLog.i(TAG2, "reset ..player: " + this);
        super.resetPlayer();
        stopAndCancelTimer();
    }

    public static void callPrepareInner(RetryMediaPlayer player, String url) {
        player.prepareInner(url);
    }

    public static String getTag() {
        return TAG2;
    }

    public static boolean isStopped(RetryMediaPlayer player) {
        return player.stopped;
    }
}
