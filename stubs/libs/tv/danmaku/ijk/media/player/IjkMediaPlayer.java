/*
 * Stand-in for ijkplayer's native IjkMediaPlayer (bilibili build), which no registry serves. It decodes and
 * fetches nothing: it takes the stream url it is given (a data source, or the video stream of the current
 * IjkMediaPlayerItem's asset at the asset's quality), states the length the asset's segments state (0 when
 * they state none), and keeps a playback clock on SystemClock.uptimeMillis(): prepared, started (by itself
 * when the item's config says mStartOnPrepared), paused, seeked, speed, completion at the end. DASH quality
 * switches pick the asset's stream of that quality. Events reach the listeners on the looper of the thread
 * that created the player, the clock listener on its own looper. State changes are reported the way the
 * app's players report them: info 10105 with the new state as extra (2 preparing, 3 prepared, 4 playing,
 * 5 paused, 6 completed, 7 stopped, 8 error); a quality switch reports info 10107 with a bundle
 * (error 0 = switched, next_id, cur_id, auto_switch).
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Every event goes through post, which drops it once release has set STATE_END, and changeState
 * posts an info only when the state actually changes. The position is mBasePosition plus elapsed
 * uptime times mSpeed, capped at mDuration. scheduleEndCheck re-arms checkEnd for the time left at
 * the current speed, so changes of speed or position must call it again.
 */
public final class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int STATE_END = -1;
    public static final int STATE_IDLE = 0;
    public static final int STATE_INITIALIZED = 1;
    public static final int STATE_PREPARING = 2;
    public static final int STATE_PREPARED = 3;
    public static final int STATE_PLAYING = 4;
    public static final int STATE_PAUSED = 5;
    public static final int STATE_COMPLETED = 6;
    public static final int STATE_STOPPED = 7;
    public static final int STATE_ERROR = 8;

    public static final int MEDIA_INFO_PLAYER_STATE_CHANGED = 10105;
    public static final int MEDIA_INFO_QUALITY_SWITCHED = 10107;
    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_ERROR_IO = -1004;

    /** Told of the native player's internal requests (http open, segment loads). */
    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    private final Handler mHandler;
    private final Map<String, Object> mOptions = new HashMap<>();
    private int mState = STATE_IDLE;
    private String mDataSource;
    private IjkMediaPlayerItem mItem;
    private IjkMediaAsset.MediaAssetStream mVideoStream;
    private long mDuration;
    private long mBasePosition;
    private long mClockStart;
    private boolean mPlaying;
    private boolean mStartWhenPrepared;
    private boolean mRenderingReported;
    private float mSpeed = 1.0f;
    private boolean mDashAuto;
    private boolean mAudioOnly;
    private boolean mLooping;
    private SurfaceHolder mSurfaceHolder;
    private Surface mSurface;
    private OnNativeInvokeListener mNativeInvokeListener;
    private final Runnable mEndCheck = this::checkEnd;

    /**
     * This stub ignores both arguments and loads no native library, unlike ijkplayer, which loads
     * its libraries through the given loader.
     */
    public IjkMediaPlayer(IjkLibLoader libLoader, Context context) {
        Looper looper = Looper.myLooper();
        mHandler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    // ---- source -------------------------------------------------------------------------------

    @Override
    public void setDataSource(String path) {
        checkNotReleased();
        mItem = null;
        mVideoStream = null;
        mDataSource = path;
        changeState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(Context context, Uri uri, Map<String, String> headers) {
        setDataSource(uri.toString());
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException {
        // This stub always throws here, unlike ijkplayer, which plays from a file descriptor.
        throw new IOException("file descriptors are not played by this player");
    }

    /** The url being played: the data source, or the current item's video stream url. */
    public String getDataSource() {
        return mDataSource;
    }

    public void setIjkMediaPlayerItem(IjkMediaPlayerItem item) {
        checkNotReleased();
        mItem = item;
        mDataSource = null;
        mVideoStream = null;
        changeState(STATE_INITIALIZED);
    }

    public IjkMediaPlayerItem getIjkMediaPlayerItem() {
        return mItem;
    }

    /** Swaps in another item and prepares it, as a fresh prepareAsync would. */
    public void replaceCurrentItem(IjkMediaPlayerItem item) {
        checkNotReleased();
        stopClock();
        mItem = item;
        mDataSource = null;
        mVideoStream = null;
        prepareAsync();
    }

    public void removeIjkMediaPlayerItem(IjkMediaPlayerItem item) {
        if (item == null || item != mItem) return;
        stopClock();
        mItem = null;
        mDataSource = null;
        mVideoStream = null;
        changeState(STATE_STOPPED);
    }

    @Override
    public void prepareAsync() {
        checkNotReleased();
        long start = 0;
        if (mItem != null) {
            IjkMediaAsset asset = mItem.getAsset();
            IjkMediaAsset.MediaAssetStream stream = null;
            if (asset != null) {
                stream = asset.findVideoStream(asset.getDefaultVideoId());
                if (stream == null) {
                    for (IjkMediaAsset.MediaAssetStream s : asset.getStreams()) {
                        if (s.getStreamType() != IjkMediaAsset.StreamType.DASH_AUDIO) {
                            stream = s;
                            break;
                        }
                    }
                }
            }
            mVideoStream = stream;
            mDataSource = stream == null || stream.getSegments().isEmpty() ? null : stream.getSegments().get(0).getUrl();
            mDuration = stream == null ? 0 : stream.getDurationMs();
            mStartWhenPrepared = mItem.getConfig().mStartOnPrepared;
            start = mItem.getStartPosition();
        } else if (mDataSource != null) {
            mDuration = 0;
        } else {
            throw new IllegalStateException("prepareAsync() without a data source or item");
        }
        mBasePosition = mDuration > 0 ? Math.min(start, mDuration) : start;
        mRenderingReported = false;
        changeState(STATE_PREPARING);
        if (mDataSource == null || mDataSource.isEmpty()) {
            post(() -> {
                changeState(STATE_ERROR);
                notifyOnError(MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
            });
            return;
        }
        post(() -> {
            if (mState != STATE_PREPARING) return;
            changeState(STATE_PREPARED);
            if (mStartWhenPrepared) startClock();
            notifyOnPrepared();
        });
    }

    // ---- playback -----------------------------------------------------------------------------

    @Override
    public void start() {
        checkNotReleased();
        if (mState == STATE_PREPARING) {
            mStartWhenPrepared = true;
            return;
        }
        if (mState == STATE_COMPLETED) mBasePosition = 0;
        if (mState == STATE_PREPARED || mState == STATE_PAUSED || mState == STATE_COMPLETED) startClock();
    }

    @Override
    public void pause() {
        if (mState == STATE_PREPARING) {
            mStartWhenPrepared = false;
            return;
        }
        if (mState != STATE_PLAYING) return;
        stopClock();
        changeState(STATE_PAUSED);
        notifyOnPlayerClockChangedListener(0f, mBasePosition);
    }

    @Override
    public void stop() {
        if (mState == STATE_END) return;
        stopClock();
        changeState(STATE_STOPPED);
    }

    @Override
    public void seekTo(long msec) {
        seekTo(msec, false);
    }

    public void seekTo(long msec, boolean accurate) {
        if (mState == STATE_PREPARING || mState == STATE_INITIALIZED) {
            mBasePosition = Math.max(0, msec);
            return;
        }
        if (mState != STATE_PREPARED && mState != STATE_PLAYING && mState != STATE_PAUSED && mState != STATE_COMPLETED) {
            return;
        }
        long target = Math.max(0, mDuration > 0 ? Math.min(msec, mDuration) : msec);
        mBasePosition = target;
        mClockStart = SystemClock.uptimeMillis();
        if (mState == STATE_COMPLETED && (mDuration <= 0 || target < mDuration)) changeState(STATE_PAUSED);
        scheduleEndCheck();
        post(() -> {
            notifyOnSeekComplete();
            notifyOnPlayerClockChangedListener(mPlaying ? mSpeed : 0f, getCurrentPosition());
        });
    }

    @Override
    public long getCurrentPosition() {
        if (!mPlaying) return mBasePosition;
        long position = mBasePosition + (long) ((SystemClock.uptimeMillis() - mClockStart) * mSpeed);
        return mDuration > 0 ? Math.min(position, mDuration) : position;
    }

    @Override
    public long getDuration() {
        return mDuration;
    }

    @Override
    public boolean isPlaying() {
        return mPlaying;
    }

    public void setSpeed(float speed) {
        if (speed <= 0f) return;
        if (mPlaying) {
            mBasePosition = getCurrentPosition();
            mClockStart = SystemClock.uptimeMillis();
        }
        mSpeed = speed;
        if (mPlaying) {
            scheduleEndCheck();
            notifyOnPlayerClockChangedListener(mSpeed, mBasePosition);
        }
    }

    public float getSpeed(float defaultSpeed) {
        return mSpeed;
    }

    /** Bytes per second read from the network: this player reads none. */
    public long getTcpSpeed() {
        return 0L;
    }

    public void setAudioOnly(boolean audioOnly) {
        mAudioOnly = audioOnly;
    }

    /** Automatic DASH switching picks a stream by measured bandwidth; nothing is measured here. */
    public void setDashAuto(boolean auto, int minQuality, int maxQuality) {
        mDashAuto = auto;
    }

    /** Switches to the current asset's video stream of this quality and reports the result (info 10107). */
    public void switchDashVideoStream(int quality) {
        IjkMediaAsset asset = mItem == null ? null : mItem.getAsset();
        IjkMediaAsset.MediaAssetStream next = asset == null ? null : asset.findVideoStream(quality);
        int current = mVideoStream == null ? 0 : mVideoStream.getQualityId();
        Bundle args = new Bundle();
        args.putInt("cur_id", current);
        args.putInt("next_id", quality);
        args.putInt("auto_switch", mDashAuto ? 1 : 0);
        if (next != null && !next.getSegments().isEmpty()) {
            mVideoStream = next;
            mDataSource = next.getSegments().get(0).getUrl();
            if (next.getDurationMs() > 0) mDuration = next.getDurationMs();
            args.putInt("error", 0);
        } else {
            args.putInt("error", -1);
        }
        post(() -> notifyOnInfo(MEDIA_INFO_QUALITY_SWITCHED, 0, args));
    }

    public void setOption(int category, String name, String value) {
        // Options are only stored in this stub and nothing reads them back, unlike ijkplayer,
        // which passes them to the native player.
        mOptions.put(category + ":" + name, value);
    }

    public void setOption(int category, String name, long value) {
        mOptions.put(category + ":" + name, value);
    }

    public void setOnNativeInvokeListener(OnNativeInvokeListener listener) {
        mNativeInvokeListener = listener;
    }

    @Override
    public void release() {
        stopClock();
        mHandler.removeCallbacksAndMessages(null);
        mItem = null;
        mSurface = null;
        mSurfaceHolder = null;
        mState = STATE_END;
        resetListeners();
    }

    @Override
    public void reset() {
        stopClock();
        mHandler.removeCallbacksAndMessages(null);
        mItem = null;
        mDataSource = null;
        mVideoStream = null;
        mDuration = 0;
        mBasePosition = 0;
        mState = STATE_IDLE;
    }

    // ---- output -------------------------------------------------------------------------------

    @Override
    public void setDisplay(SurfaceHolder sh) {
        mSurfaceHolder = sh;
        mSurface = sh == null ? null : sh.getSurface();
    }

    @Override
    public void setSurface(Surface surface) {
        mSurface = surface;
        mSurfaceHolder = null;
    }

    @Override
    public int getVideoWidth() {
        // Width and height are always 0 in this stub, unlike ijkplayer, which reports the decoded
        // video size.
        return 0;
    }

    @Override
    public int getVideoHeight() {
        return 0;
    }

    @Override
    public int getVideoSarNum() {
        // This stub reports a fixed 1:1 aspect ratio instead of the stream's own.
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
    }

    @Override
    public int getAudioSessionId() {
        return 0;
    }

    @Override
    public MediaInfo getMediaInfo() {
        MediaInfo info = new MediaInfo();
        // This stub gives "none" as both decoders, unlike ijkplayer, which names the decoders in
        // use.
        info.mMediaPlayerName = "ijkplayer";
        info.mVideoDecoder = "none";
        info.mAudioDecoder = "none";
        return info;
    }

    @Override
    public void setLogEnabled(boolean enable) {
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    @Override
    public void setAudioStreamType(int streamtype) {
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {
    }

    @Override
    public void setWakeMode(Context context, int mode) {
    }

    @Override
    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    @Override
    public boolean isLooping() {
        return mLooping;
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        // This stub always returns an empty array instead of the stream's tracks.
        return new ITrackInfo[0];
    }

    // ---- clock --------------------------------------------------------------------------------

    private void startClock() {
        if (mDuration > 0 && mBasePosition >= mDuration) mBasePosition = 0;
        mClockStart = SystemClock.uptimeMillis();
        mPlaying = true;
        changeState(STATE_PLAYING);
        notifyOnPlayerClockChangedListener(mSpeed, mBasePosition);
        if (!mRenderingReported) {
            mRenderingReported = true;
            post(() -> notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0, null));
        }
        scheduleEndCheck();
    }

    private void stopClock() {
        if (mPlaying) mBasePosition = getCurrentPosition();
        mPlaying = false;
        mHandler.removeCallbacks(mEndCheck);
    }

    private void scheduleEndCheck() {
        mHandler.removeCallbacks(mEndCheck);
        if (!mPlaying || mDuration <= 0) return;
        long left = mDuration - getCurrentPosition();
        mHandler.postDelayed(mEndCheck, Math.max(0, (long) Math.ceil(left / mSpeed)));
    }

    private void checkEnd() {
        if (!mPlaying) return;
        if (getCurrentPosition() < mDuration) {
            scheduleEndCheck();
            return;
        }
        if (mLooping) {
            mBasePosition = 0;
            mClockStart = SystemClock.uptimeMillis();
            scheduleEndCheck();
            return;
        }
        mPlaying = false;
        mBasePosition = mDuration;
        changeState(STATE_COMPLETED);
        notifyOnPlayerClockChangedListener(0f, mDuration);
        notifyOnCompletion();
    }

    private void changeState(int state) {
        if (mState == state) return;
        mState = state;
        post(() -> notifyOnInfo(MEDIA_INFO_PLAYER_STATE_CHANGED, state, null));
    }

    private void post(Runnable r) {
        mHandler.post(() -> {
            if (mState != STATE_END) r.run();
        });
    }

    private void checkNotReleased() {
        if (mState == STATE_END) throw new IllegalStateException("player released");
    }
}
