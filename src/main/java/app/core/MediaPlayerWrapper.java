/*
 * Adapts an AndroidCoreMediaPlayer to the AbstractMediaPlayer interface. Calls are forwarded to
 * the wrapped player, and the player's callbacks, bound to this object at construction, are passed
 * on through the base class's notify and dispatch methods. A media source given to setResource
 * supplies the start position, auto-start, cyclePlay and player config, which preparePlayer hands
 * to the player before asynchronous preparation. Most calls catch player exceptions, print them,
 * and then return a fallback value or report a numeric error code. Callers therefore learn of many
 * failures through the error callback rather than from thrown exceptions.
 */
package app.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import com.bilibili.player.core.media.interfaces.AbstractMediaPlayer;
import com.bilibili.player.core.media.resource.IMediaSource;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.Map;

import org.json.JSONException;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.AndroidCoreMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.MediaInfo;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public class MediaPlayerWrapper extends AbstractMediaPlayer implements IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnPlayerClockChangedListener {
    public static final String TAG = "";

    public AndroidCoreMediaPlayer mediaPlayer;
    /**
     * Holds the path accepted by setDataSource(String). While it is non-null, further calls to
     * that method are ignored, until reset or resetPlayer clears it.
     */
    public String dataSource = null;

    public IMediaSource resource;
    /**
     * Starts at 0 and keeps the value from the last resource passed to setResource; it is handed
     * to setPlayParam during preparation.
     */
    public long startPosition = 0;

    /**
     * When this is true, onPrepared starts playback before telling listeners that preparation is
     * complete.
     */
    public boolean autoStart = false;

    public MediaPlayerWrapper() {
        // Listeners are bound straight after the player is created, so every callback reaches this
        // wrapper.
        mediaPlayer = new AndroidCoreMediaPlayer();
        bindListeners();
    }

    @Override
    public long getCurrentPosition() {
        // A failure gives -1 as the position, while the size, aspect and duration getters below
        // fall back to 0 and isPlaying falls back to false.
        try {
            return mediaPlayer.getCurrentPosition();
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public long getDuration() {
        try {
            return mediaPlayer.getDuration();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getVideoHeight() {
        try {
            return mediaPlayer.getVideoHeight();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getVideoSarDen() {
        try {
            return mediaPlayer.getVideoSarDen();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getVideoSarNum() {
        try {
            return mediaPlayer.getVideoSarNum();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public int getVideoWidth() {
        try {
            return mediaPlayer.getVideoWidth();
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    @Override
    public boolean isPlaying() {
        try {
            return mediaPlayer.isPlaying();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        BLog.i(TAG, "onCompletion()");
        notifyCompletion();
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        BLog.i(TAG, "onError()");
        return notifyError(what, extra);
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra, Bundle bundle) {
        BLog.i(TAG, "onInfo(), what: " + what + ",extra: " + extra);
        // The incoming bundle is not passed on; listeners receive null in its place.
        return dispatchInfo(what, extra, null);
    }

    @Override
    public void onPrepared(IMediaPlayer iMediaPlayer) {
        BLog.i(TAG, "onPrepared()");
        // Because start runs before notifyPrepared, listeners see a player that is already playing
        // when auto-start is on.
        if (autoStart) {
            start();
        }
        notifyPrepared();
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        BLog.i(TAG, "onSeekComplete()");
        notifySeekComplete();
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        BLog.i(TAG, "onVideoSizeChanged(), width: " + width + ", height: " + height);
        notifyVideoSizeChanged(width, height, sarNum, sarDen);
    }

    @Override
    public void pause() throws IllegalStateException {
        BLog.i(TAG, "pause()");
        try {
            mediaPlayer.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        BLog.i(TAG, "prepareAsync()");
        try {
            preparePlayer();
        } catch (Exception e) {
            BLog.e(TAG, "prepare Async exception e: " + e.getMessage());
            e.printStackTrace();
            notifyError(40401, 2);
        }
    }

    @Override
    public void setResource(IMediaSource resource) {
        this.resource = resource;
        // Start position and auto-start are captured before resource.start(). The URL is used only
        // if the resource reports itself prepared right afterwards; otherwise no data source is
        // set here.
        this.startPosition = resource.getConfigParams().startPosition;
        this.autoStart = resource.getConfigParams().autoStart;

        resource.start();
        if (resource.isPrepared()) {
            // Failures here map to error 40000 with extra 1 for IllegalArgumentException (for
            // example, the empty-URL check), 2 for IllegalStateException and 3 for IOException.
            try {
                setDataSource(resource.getUrl());
            } catch (IllegalArgumentException ae) {
                ae.printStackTrace();
                notifyError(40000, 1);
            } catch (IllegalStateException se) {
                se.printStackTrace();
                notifyError(40000, 2);
            } catch (IOException ie) {
                ie.printStackTrace();
                notifyError(40000, 3);
            }
        }
    }

    @Override
    public void release() {
        BLog.i(TAG, "release()");
        // The elapsed wall-clock milliseconds around releasePlayer are only logged.
        long startTime = System.currentTimeMillis();
        releasePlayer();
        long costTime = System.currentTimeMillis() - startTime;
        BLog.i(TAG, "release(), end...cost time: " + costTime);
    }

    @Override
    public void reset() {
        BLog.i(TAG, "reset()");
        // resetPlayer already clears dataSource. Errors as well as Exceptions are caught and
        // logged here, so a failed reset is not thrown to the caller.
        try {
            resetPlayer();
            this.dataSource = null;
        } catch (Exception e) {
            BLog.d(TAG, "reset:" + e.getMessage());
            e.printStackTrace();
        } catch (Error e2) {
            BLog.d(TAG, "reset:" + e2.getMessage());
            e2.printStackTrace();
        }
    }

    @Override
    public void seekTo(long time) throws IllegalStateException {
        BLog.i(TAG, "seekTo(), position: " + time);
        // The resource is told about the seek first, so it is updated even if the player's own
        // seek then fails.
        if (this.resource != null) {
            this.resource.seekTo(time);
        }
        try {
            mediaPlayer.seekTo(time);
        } catch (Exception exception) {
            BLog.e(TAG, "seekTo() error:");
            exception.printStackTrace();
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        // This call, like the other getters and setters here without a try block, lets player
        // exceptions reach the caller.
        mediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        BLog.i(TAG, "playing url: " + uri);
        try {
            mediaPlayer.setDataSource(context, uri, headers);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(40000, 7);
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        try {
            if (sh == null) {
                mediaPlayer.setDisplay(null);
            } else {
                mediaPlayer.setDisplay(sh);
            }
        } catch (Exception e) {
            BLog.e(TAG, "setDisplay error: ");
            e.printStackTrace();
        }
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
        mediaPlayer.setKeepInBackground(keepInBackground);
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public void setSurface(Surface surface) {
        try {
            if (surface == null) {
                mediaPlayer.setSurface(null);
            } else {
                mediaPlayer.setSurface(surface);
            }
        } catch (Exception e) {
            BLog.e(TAG, "setSurface error: ");
            e.printStackTrace();
        }
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        BLog.i(TAG, "player setVolume()");
        try {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void start() throws IllegalStateException {
        BLog.i(TAG, "start()");
        try {
            mediaPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        BLog.i(TAG, "stop()");
        stopPlayer();
    }

    /**
     * Logs the code and forwards it to dispatchError. This class uses 40000 with extras 1 to 7 for
     * data-source setup and 40401 with extra 2 for preparation.
     */
    public boolean notifyError(int errorCode, int stage) {
        BLog.e(TAG, "notifyError: what= " + errorCode + ", extra= " + stage);
        return dispatchError(errorCode, stage);
    }

    /**
     * Applies the resource's player config (or an empty config when there is no resource), then
     * calls setPlayParam and prepareAsync in that order. Any exception is logged and rethrown to
     * prepareAsync.
     */
    public void preparePlayer() throws JSONException {
        try {
            boolean cyclePlay = false;
            if (this.resource != null) {
                cyclePlay = this.resource.getConfigParams().cyclePlay;
                AndroidCoreMediaPlayer.setPlayerConfig(this.resource.getConfigParams().playerConfig);
            } else {
                AndroidCoreMediaPlayer.setPlayerConfig("");
            }
            mediaPlayer.setPlayParam(startPosition, cyclePlay);
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            BLog.e(TAG, "stopPlayer error: ");
            e.printStackTrace();
            throw e;
        }
    }

    public void releasePlayer() {
        try {
            mediaPlayer.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resetPlayer() {
        this.dataSource = null;
        try {
            mediaPlayer.reset();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this object with the wrapped player for every listener interface the class
     * implements; the constructor calls this once.
     */
    public final void bindListeners() {
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPlayerClockChangedListener(null, this);
    }

    public void stopPlayer() {
        try {
            mediaPlayer.stop();
        } catch (Exception e) {
            BLog.e(TAG, "stopPlayer error: ");
            e.printStackTrace();
        }
    }

    @Override
    public void setDataSource(Context context, Uri uri) throws IOException, IllegalArgumentException, SecurityException, IllegalStateException {
        BLog.i(TAG, "setDataSource uri: " + mediaPlayer + " " + uri);
        try {
            mediaPlayer.setDataSource(context, uri);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(40000, 6);
        }
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException, IllegalArgumentException, IllegalStateException {
        BLog.i(TAG, "setDataSource FileDescriptor:" + fd);
        try {
            mediaPlayer.setDataSource(fd);
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(40000, 5);
        }
    }

    @Override
    public void setDataSource(String path) throws IOException, IllegalArgumentException, IllegalStateException {
        // Only the first path after construction or reset is used; later calls are logged and
        // ignored.
        if (this.dataSource != null) {
            BLog.e(TAG, "setDataSource()");
            return;
        }
        // This check runs before dataSource is set, so an empty path leaves the wrapper still able
        // to accept another path.
        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("url is empty or null.");
        }
        this.dataSource = path;
        Uri uri = Uri.parse(path);
        String scheme = uri.getScheme();
        BLog.i(TAG, "setDataSource url:" + path);
        try {
            // A file-scheme URI is passed as its path component only, while paths with no scheme
            // or any other scheme are passed unchanged. A player error becomes error 40000 with
            // extra 4, and dataSource stays set, so later calls are still ignored.
            if (TextUtils.isEmpty(scheme) || !scheme.equalsIgnoreCase("file")) {
                mediaPlayer.setDataSource(path);
            } else {
                mediaPlayer.setDataSource(uri.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
            notifyError(40000, 4);
        }
    }

    @Override
    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    @Override
    public String getDataSource() {
        return this.dataSource;
    }

    @Override
    public MediaInfo getMediaInfo() {
        return mediaPlayer.getMediaInfo();
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return mediaPlayer.getTrackInfo();
    }

    @Override
    public boolean isLooping() {
        return mediaPlayer.isLooping();
    }

    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Buffering and clock updates are forwarded without logging, unlike the other callbacks.
        notifyBufferingUpdate(percent);
    }

    @Override
    public void onPlayerClockChanged(IMediaPlayer iMediaPlayer, float speed, long position) {
        notifyClockChanged(speed, position);
    }
}
