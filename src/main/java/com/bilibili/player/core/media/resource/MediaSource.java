/*
 * Picks one video and one audio stream from candidate lists and turns the choice into a playable
 * URL, either directly or through a proxy server. start() moves a state machine from IDLE to
 * PREPARING and hands mPrepareTask to the player executor, which starts the proxy and ends in
 * PREPARED or ERROR; with no proxy it goes straight to PREPARED. Listeners learn the outcome
 * through notifyListeners, where null means failure. stop() returns to IDLE, and because the task
 * rechecks the state under mLock after the blocking server start, a stop that lands mid-start
 * discards the late result.
 */
package com.bilibili.player.core.media.resource;

import app.core.AudioStream;
import app.core.MediaServer;
import app.core.MediaServerFactory;
import app.core.MetaData;
import app.core.SourceInfo;
import app.core.ThreadPools;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ThreadPoolExecutor;

import tv.danmaku.android.log.BLog;

public class MediaSource implements IMediaSource {

    public enum State {
        STATE_IDLE,
        STATE_PREPARING,
        STATE_PREPARED,
        STATE_ERROR,
    }

    // 期望播放的视频质量
    public int mExpectedVideoId;
    // 期望播放的音频质量
    public int mExpectedAudioId;
    public MetaData mMetaData;

    /**
     * Chosen streams are cached, so selection runs only while they are null.
     */
    public VideoSource mVideoSource = null;
    public AudioStream mAudioSource = null;
    public List<VideoSource> mVideoList;
    public List<AudioStream> mAudioList;
    /**
     * Selection reads dolbyEnabled to pick the audio format, and hevcEnabled together with
     * hevcSupported to pick H265.
     */
    public final SourceInfo mConfigParams = new SourceInfo();

    public final Vector<MediaSourceListener> mListeners = new Vector<>();

    /**
     * Volatile so the executor thread sees changes made by start() and stop(); transitions that
     * may race stop() are made under mLock.
     */
    public volatile State mState = State.STATE_IDLE;
    public final Object mLock = new Object();

    /**
     * Created in start() and cleared in stop(); while PREPARED, null means the direct video URL is
     * served.
     */
    public MediaServer mProxyServer;
    public String mProxyUrl;

    public final ThreadPoolExecutor mExecutor;
    /**
     * The first check skips the work if stop() ran before the task began; the recheck under mLock
     * after the blocking server.start() drops a result that arrives after stop().
     */
    public final Runnable mPrepareTask = new Runnable() {
        @Override
        public void run() {
            if (mState != State.STATE_PREPARING) {
                BLog.w("MediaSource", "state error: mState: " + mState);
                return;
            }

            // Read into a local because stop() may null the field while this runs.
            MediaServer server = mProxyServer;
            if (server != null) {
                try {
                    BLog.i("MediaSource", "run(), startServer...");
                    String url = server.start();
                    synchronized (mLock) {
                        if (mState != State.STATE_PREPARING) {
                            BLog.w("MediaSource", "run(), startServer end, but state invalid: " + mState);
                            return;
                        }
                        mProxyUrl = url;
                        mState = State.STATE_PREPARED;
                    }
                    BLog.i("MediaSource", "run(), startServer end, mProxyUrl: " + mProxyUrl);
                    // Listeners run after mLock is released, so stop() is not held up by
                    // callbacks.
                    notifyListeners(url);
                } catch (IOException e) {
                    e.printStackTrace();
                    synchronized (mLock) {
                        if (mState != State.STATE_PREPARING) {
                            return;
                        }
                        // ERROR persists: later start() calls only report null until stop()
                        // returns the state to IDLE.
                        mState = State.STATE_ERROR;
                    }
                    notifyListeners(null);
                }
            }
        }
    };

    public boolean mStartPending = false;

    public MediaSource() {
        mExecutor = ThreadPools.getPlayerExecutor();
    }

    public MediaSource(VideoSource videoSource, AudioStream audioSource) {
        this();
        mVideoSource = videoSource;
        mAudioSource = audioSource;
    }

    @Override
    public void start() {
        // Only IDLE gets past this chain. PREPARED and ERROR report their result again, and any
        // other state, such as PREPARING, returns at once.
        if (mState == State.STATE_PREPARED) {
            // 重新start时，以及已经prepared
            notifyListeners(getUrl());
            return;
        } else if (mState == State.STATE_ERROR) {
            notifyListeners(null);
            return;
        } else if (mState != State.STATE_IDLE) {
            return;
        }

        // The proxy is reused across start() calls until stop() clears it; a null from the factory
        // selects the direct path below.
        if (mProxyServer == null) {
            mProxyServer = MediaServerFactory.create(this);
        }
        if (mProxyServer != null) {
            mState = State.STATE_PREPARING;
            mStartPending = true;
            mExecutor.execute(mPrepareTask);
        } else {
            // 没有代理
            mState = State.STATE_PREPARED;
            // Without a proxy, listeners are told synchronously on the caller's thread.
            notifyListeners(getUrl());
        }
    }

    @Override
    public void seekTo(long position) {
        MediaServer server = mProxyServer;
        if (server != null) {
            server.seekTo(position);
        }
    }

    @Override
    public void stop() {
        if (mState != State.STATE_IDLE) {
            synchronized (mLock) {
                // Setting IDLE under mLock makes the task's locked recheck fail, so a server start
                // already in progress cannot turn the state into PREPARED afterward.
                mState = State.STATE_IDLE;
            }
            // Removes the task only if it is still queued; a running task is stopped by its state
            // checks.
            mExecutor.remove(mPrepareTask);

            if (mProxyServer != null) {
                long t = System.currentTimeMillis();
                mProxyServer.stop();
                BLog.d("MediaSource", "stopServer cost: " + (System.currentTimeMillis() - t));
                mProxyServer = null;
            }
        }
    }

    @Override
    public void addListener(MediaSourceListener l) {
        if (!mListeners.contains(l)) mListeners.add(l);
    }

    @Override
    public boolean isPrepared() {
        return mState == State.STATE_PREPARED;
    }

    @Override
    public void removeListener(MediaSourceListener l) {
        mListeners.remove(l);
    }

    public final void notifyListeners(String url) {
        // Iterating an array snapshot lets a listener add or remove listeners inside onUrlReady
        // without disturbing this loop.
        for (IMediaSource.MediaSourceListener l : mListeners.toArray(new MediaSourceListener[0])) {
            l.onUrlReady(url);
        }
    }

    @Override
    public String getUrl() {
        // Outside PREPARED the result is the empty string; otherwise it is the proxy URL, or the
        // URL of the stream getVideoSource picks.
        if (mState == State.STATE_PREPARED) {
            synchronized (mLock) {
                return mProxyServer != null ? mProxyUrl : getVideoSource().getUrl();
            }
        }
        return "";
    }

    public void addAudioSource(AudioStream audioSource) {
        if (mAudioList == null) mAudioList = new ArrayList<>();
        mAudioList.add(audioSource);
    }

    public void addVideoSource(VideoSource videoSource) {
        if (mVideoList == null) mVideoList = new ArrayList<>();
        mVideoList.add(videoSource);
    }

    /**
     * Chooses once and caches in mAudioSource. Among streams whose id equals mExpectedAudioId (0
     * matches all), it takes the first with the preferred format, else the last match. Example:
     * for [id 2 AAC, id 2 DOLBY] with expected 2, Dolby off stops at the AAC stream, while Dolby
     * on passes it and stops at DOLBY. With no match the result is null and the next call scans
     * again.
     */
    public AudioStream selectAudioSource() {
        if (mAudioSource == null && mAudioList != null && !mAudioList.isEmpty()) {
            AudioStream src = null;
            AudioFormat format = AudioFormat.FORMAT_AAC;
            if (mConfigParams.dolbyEnabled) {
                format = AudioFormat.FORMAT_DOLBY;
            }
            // 根据期望的音质选择源
            for (AudioStream stream : mAudioList) {
                // 预期的ID无效，或ID匹配
                if (mExpectedAudioId == 0 || mExpectedAudioId == stream.getId()) {
                    src = stream;
                    if (src.getFormat() == format) {
                        break;
                    }
                }
            }
            mAudioSource = src;
        }
        return mAudioSource;
    }

    /**
     * Same scheme as selectAudioSource, but the id must equal mExpectedVideoId exactly, with no 0
     * wildcard. Example: expected 64 with [64 H264, 64 H265] picks the H265 entry when HEVC is
     * enabled and supported, otherwise the H264 entry.
     */
    @Override
    public VideoSource getVideoSource() {
        if (mVideoSource == null && mVideoList != null && !mVideoList.isEmpty()) {
            VideoSource src = null;
            IVideoSource.Codec codec = IVideoSource.Codec.CODEC_H264;
            if (mConfigParams.hevcEnabled && mConfigParams.hevcSupported) codec = IVideoSource.Codec.CODEC_H265;

            // 根据期望的画质选择源
            for (VideoSource source : mVideoList) {
                if (source.getId() == mExpectedVideoId) {
                    src = source;
                    if (src.getCodec() == codec) {
                        break;
                    }
                }
            }
            mVideoSource = src;
        }
        return mVideoSource;
    }

    public int getExpectedAudioId() {
        return mExpectedAudioId;
    }

    public int getExpectedVideoId() {
        return mExpectedVideoId;
    }

    /**
     * New expected ids only affect a selection that has not been cached yet.
     */
    public void setExpectedAudioId(int expectedAudioId) {
        mExpectedAudioId = expectedAudioId;
    }

    public void setExpectedVideoId(int expectedVideoId) {
        mExpectedVideoId = expectedVideoId;
    }

    public void setMetaData(MetaData metaData) {
        mMetaData = metaData;
    }

    @Override
    public SourceInfo getConfigParams() {
        return mConfigParams;
    }

    @Override
    public String toString() {
        return "MediaSource{" +
                "mExpectedVideoId=" + mExpectedVideoId +
                ", mExpectedAudioId=" + mExpectedAudioId +
                ", mMetaData=" + mMetaData +
                ", mVideoSource=" + mVideoSource +
                ", mAudioSource=" + mAudioSource +
                ", mVideoList=" + mVideoList +
                ", mAudioList=" + mAudioList +
                ", mConfigParams=" + mConfigParams +
                '}';
    }
}
