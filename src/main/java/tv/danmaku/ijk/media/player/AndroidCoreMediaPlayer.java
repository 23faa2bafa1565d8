/*
 * Drives android.media.MediaPlayer through an explicit state machine so it can serve as an
 * AbstractMediaPlayer: mCurrentState tracks what the platform player is doing, and mTargetState
 * tracks what the caller asked for. Platform callbacks arrive in AndroidMediaPlayerListenerProxy,
 * which updates the shared PlayerContext and the state, then forwards events through the notify
 * methods. A Handler on the constructing thread's looper runs the timed work: position polling
 * while playing, a fallback render-start event, a timeout for the start-position seek, and an
 * optional made-up completion. The expected order is setDataSource, optional setPlayParam, a
 * display, prepareAsync, then start.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.TimedText;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import tv.danmaku.android.log.BLog;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

/**
 * Core player to support formal or official MediaPlayer of Android for
 * adaption. The bottom-layer MediaPlayer here is android.media.MediaPlayer at
 * Android.
 *
 */
public class AndroidCoreMediaPlayer extends AbstractMediaPlayer {
    private static final String TAG = AndroidCoreMediaPlayer.class.getName();

    /**
     * Handler message codes. Each kind is removed by its what value, so one timed check can be
     * cancelled or rescheduled without touching the others.
     */
    private static final int KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION = 1;
    private static final int kMSG_COREPLAYER_FIRST_RENDER_CHECK = 2;
    private static final int kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY = 3;
    private static final int kMSG_COREPLAYER_ENDPOINT_CHECK = 4;
    private static final int kMSG_COREPLAYER_TAIL_CHECK = 5;

    /**
     * States mirror the lifecycle of android.media.MediaPlayer. STATE_END is entered only by
     * release(), and after that release() does nothing.
     */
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

    /**
     * Path given to setDataSource(String). While it is non-null, another call to that overload is
     * refused until reset() clears it. The other setDataSource overloads leave it untouched.
     */
    private String mDataSource = null;
    /**
     * What the platform player is in. It is changed only through setCurrentState, so position
     * polling and state notifications stay in step with it.
     */
    private volatile int mCurrentState = STATE_IDLE;
    /**
     * What the caller wants to reach. onPrepared and startPlay set it to STATE_PLAYING, and
     * doStartIfCheckPass acts on it once its gates pass.
     */
    private volatile int mTargetState = STATE_IDLE;

    /**
     * Deduplicates buffering start and end events. doStopCurrentPlay reads it to send a closing
     * buffering-end event.
     */
    private boolean mIsBuffering = false;
    private boolean mStoppedBySeekTo = false;
    /**
     * Cached position in ms returned by getCurrentPosition. It is refreshed every 500 ms while
     * playing and set directly to the target by doSeekTo.
     */
    private long mCurrentPosition;

    /**
     * Built lazily by getMediaInfo and shared by every instance.
     */
    private static MediaInfo sMediaInfo;

    private PlayerContext mCurrentPlayCtx;
    private DisplayWindow mDisplayWindow;

    private MediaPlayer mMediaPlayer;
    private Handler mMediaPlayerHandler;
    private final AndroidMediaPlayerListenerProxy mInternalListenerProxy;

    /**
     * Last config string applied by setPlayerConfig, so identical input is not parsed again.
     */
    private static String sconfigJson = "";
    /**
     * Keys read from the JSON passed to setPlayerConfig.
     */
    public static String KEY_SEEK_BEFORE_START = "seek_before_start";
    public static String KEY_RESET_INSTEAD_STOP = "reset_instead_stop";

    /**
     * Need re-prepare when set valid surface in STATE_PREPARING.
     */
    public static boolean mNeedWaitDisplayReadyWhenPrepare = true;

    /**
     * Whether MediaPlayer may do seekTo() when not started at STATE_PREPARED.
     */
    public static boolean mSupportSeekBeforeStart = true;

    /**
     * Whether MediaPlayer may call start() before onSeekComplete() at
     * STATE_PREPARED.
     */
    public static boolean mSupportStartBeforeSeekComplete = false;

    /**
     * Whether MediaPlayer may do seekTo() directly when at STATE_PLAYING. If
     * false, pause() is called before seekTo() and start() after it.
     */
    public static boolean mSupportSeekWithoutPause = true;

    /**
     * Whether to call reset() instead of stop().
     */
    public static boolean mNeedResetInsteadStop = false;

    /**
     * Whether to target STATE_PLAYING once prepared.
     */
    public static boolean mStartWhenPrepared = true;

    /**
     * Whether to make up onCompletion when the real one is lost.
     */
    public static boolean mNeedMakeUpCompletion = false;

    /**
     * Delay in ms between crossing the end point (duration minus 500 ms) and making up
     * onCompletion if the real one has not arrived by then.
     */
    public static long mMakeUpCompletionTimeOut = 5000;

    /**
     * The context argument is not used.
     */
    public static AndroidCoreMediaPlayer create(Context context) {
        return new AndroidCoreMediaPlayer();
    }

    /**
     * Creates the platform player and wires its callbacks to the proxy. The handler is bound to
     * the looper of the constructing thread, so every timed check runs on that thread.
     */
    public AndroidCoreMediaPlayer() {
        mCurrentPlayCtx = new PlayerContext();
        mDisplayWindow = new DisplayWindow();
        mMediaPlayer = new MediaPlayer();
        mInternalListenerProxy = new AndroidMediaPlayerListenerProxy(this);

        // Listeners are attached straight after the platform player is created, before any data
        // source or prepare call.
        attachInternalListeners();
        mMediaPlayerHandler = new MediaPlayerHandler(this, Looper.myLooper());
    }

    private void attachInternalListeners() {
        mMediaPlayer.setOnPreparedListener(mInternalListenerProxy);
        mMediaPlayer.setOnBufferingUpdateListener(mInternalListenerProxy);
        mMediaPlayer.setOnCompletionListener(mInternalListenerProxy);
        mMediaPlayer.setOnSeekCompleteListener(mInternalListenerProxy);
        mMediaPlayer.setOnVideoSizeChangedListener(mInternalListenerProxy);
        mMediaPlayer.setOnErrorListener(mInternalListenerProxy);
        mMediaPlayer.setOnInfoListener(mInternalListenerProxy);
        mMediaPlayer.setOnTimedTextListener(mInternalListenerProxy);
    }

    /**
     * A display counts as ready once a non-null Surface or SurfaceHolder has been stored. A null
     * one resets the window to Unknown.
     */
    private boolean isDisplayReady() {
        return mDisplayWindow.mType != DisplayWindow.WindowType_Unknown;
    }

    /**
     * Only records the target; nothing starts here. doStartIfCheckPass reads the value later.
     */
    private void setTargetState(int state) {
        if (state == mTargetState) {
            return;
        }

        mTargetState = state;
    }

    /**
     * Single entry point for state changes. Repeating the current state does nothing, so polling
     * is not restarted and no duplicate state event is sent.
     */
    private void setCurrentState(int state) {
        if (state == mCurrentState) {
            return;
        }

        BLog.i(TAG, "changeState from: " + getReadableState(mCurrentState)
                + " , to: " + getReadableState(state));
        // stop if going to changing the state from STATE_PLAYING
        if (mCurrentState == STATE_PLAYING) {
            stopUpdateCurrentPosition();
        }

        // start if changing the state to STATE_PLAYING
        if (state == STATE_PLAYING) {
            startUpdateCurrentPosition();
        }

        mCurrentState = state;
        // state changed info
        notifyOnInfo(10105, state, null);
    }

    /**
     * Names states for logs only. Values outside the table read as STATE_UNKNOWN.
     */
    private String getReadableState(int state) {
        switch (state) {
            case STATE_END:
                return "STATE_END";
            case STATE_IDLE:
                return "STATE_IDLE";
            case STATE_INITIALIZED:
                return "STATE_INITIALIZED";
            case STATE_PREPARING:
                return "STATE_PREPARING";
            case STATE_PREPARED:
                return "STATE_PREPARED";
            case STATE_PLAYING:
                return "STATE_PLAYING";
            case STATE_PAUSED:
                return "STATE_PAUSED";
            case STATE_COMPLETED:
                return "STATE_COMPLETED";
            case STATE_STOPPED:
                return "STATE_STOPPED";
            case STATE_ERROR:
                return "STATE_ERROR";
            default:
                return "STATE_UNKNOWN";
        }
    }

    /**
     * Applies a JSON config to static flags that affect every instance. A missing
     * seek_before_start leaves seeking before start on, while reset_instead_stop is on only when
     * present and true. For example, {"seek_before_start":false} turns both flags off. Empty
     * input, or the same string as last time, is ignored.
     */
    public static void setPlayerConfig(String json) throws JSONException {
        if (json.isEmpty() || json.equals(sconfigJson)) {
            return;
        }
        sconfigJson = json;
        JSONObject config = new JSONObject(sconfigJson);
        mSupportSeekBeforeStart = !config.has(AndroidCoreMediaPlayer.KEY_SEEK_BEFORE_START) || config.getBoolean(AndroidCoreMediaPlayer.KEY_SEEK_BEFORE_START);
        mNeedResetInsteadStop = config.has(AndroidCoreMediaPlayer.KEY_RESET_INSTEAD_STOP) && config.getBoolean(AndroidCoreMediaPlayer.KEY_RESET_INSTEAD_STOP);
    }

    /**
     * Static nested class that holds only a weak reference, so pending delayed messages do not
     * keep the player reachable. Messages that arrive after the player is collected are dropped.
     */
    public static class MediaPlayerHandler extends Handler {
        public final WeakReference<AndroidCoreMediaPlayer> mWeakMediaPlayer;

        public MediaPlayerHandler(AndroidCoreMediaPlayer mp, Looper looper) {
            super(looper);
            mWeakMediaPlayer = new WeakReference<AndroidCoreMediaPlayer>(mp);
        }

        @Override
        public void handleMessage(Message msg) {
            // Every case below reads and writes the player's fields on the handler's thread.
            AndroidCoreMediaPlayer mp = mWeakMediaPlayer.get();
            if (mp == null) {
                return;
            }

            switch (msg.what) {
                // Polling chain: each run reschedules itself 500 ms later until
                // stopUpdateCurrentPosition or a stop removes the message.
                case KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION:
                    mp.mCurrentPosition = mp.innerGetCurrentPosition();
                    mp.mMediaPlayerHandler.sendEmptyMessageDelayed(KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION, 500);
                    break;
                case kMSG_COREPLAYER_FIRST_RENDER_CHECK:
                    // Runs 1.5 s after start. If the platform never reported its first frame,
                    // render start is marked and the event is sent from here instead, and onInfo
                    // later consumes the real one.
                    if (!mp.mCurrentPlayCtx.isNotifiedRenderStart()) {
                        // fake notify onRenderStart
                        mp.mCurrentPlayCtx.notifyOnRenderStarted();
                        mp.updateCurrentMediaInfo();
                        mp.notifyOnInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0, null);
                    }
                    break;
                case kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY:
                    // one-shot timeout message
                    if (mp.mCurrentState == STATE_PREPARED) {
                        // If the start-position seek has not finished within 1 s while the player
                        // is still prepared, completion is simulated so that the deferred start
                        // can go ahead.
                        if (mp.mCurrentPlayCtx.isSeekInProgress()) {
                            mp.mInternalListenerProxy.onSeekComplete(mp.mMediaPlayer);
                        }
                    }
                    break;
                case kMSG_COREPLAYER_ENDPOINT_CHECK:
                    // Uses the cached position, so this check only advances while position polling
                    // runs.
                    long position = mp.getCurrentPosition();
                    // Once the end point is crossed, the checker goes dead and the chain switches
                    // to a single tail check after mMakeUpCompletionTimeOut. Otherwise it polls
                    // again in 500 ms.
                    if (position > 0 && mp.mCurrentPlayCtx.isEndPositionReached(position)) {
                        sendEmptyMessageDelayed(kMSG_COREPLAYER_TAIL_CHECK, mp.mMakeUpCompletionTimeOut);
                    } else {
                        sendEmptyMessageDelayed(kMSG_COREPLAYER_ENDPOINT_CHECK, 500);
                    }
                    break;
                case kMSG_COREPLAYER_TAIL_CHECK:
                    // A real onCompletion sets this flag and removes the endpoint chain, so the
                    // made-up call happens only when none arrived. This case falls into default,
                    // which does nothing.
                    if (!mp.mCurrentPlayCtx.isNotifiedOnCompleted()) {
                        BLog.w(TAG, "make up onCompletion at tail because Real-onCompletion lost");
                        mp.mInternalListenerProxy.onCompletion(mp.mMediaPlayer);
                    }
                default:
                    break;
            }
        }
    }

    /**
     * Holds the current render target. mType tells which of the two fields is in use, and a null
     * argument to update clears all three.
     */
    public class DisplayWindow {
        public static final int WindowType_Unknown = 0;
        public static final int WindowType_SurfaceHolder = 1;
        public static final int WindowType_Surface = 2;

        private int mType;
        private SurfaceHolder mSurfaceHolder;
        private Surface mSurface;

        public DisplayWindow() {
            reset();
        }

        public void reset() {
            mType = WindowType_Unknown;
            mSurface = null;
            mSurfaceHolder = null;
        }

        /**
         * A null holder clears the whole window back to Unknown.
         */
        public void update(SurfaceHolder surfaceHolder) {
            if (surfaceHolder == null) {
                reset();
            } else {
                mType = WindowType_SurfaceHolder;
                mSurfaceHolder = surfaceHolder;
            }
        }

        public void update(Surface surface) {
            if (surface == null) {
                reset();
            } else {
                mType = WindowType_Surface;
                mSurface = surface;
            }
        }

        /**
         * Overloads Object.equals rather than overriding it. It compares the type and the
         * references, and doSetDisplayWindow uses it to skip setting the same window twice.
         */
        public boolean equals(DisplayWindow other) {
            return mType == other.mType && mSurface == other.mSurface
                    && mSurfaceHolder == other.mSurfaceHolder;
        }
    }

    /**
     * Store current state about play, such as overall state about play and
     * process state in each method.
     */
    public class PlayerContext {
        /**
         * Set by the real render-start path or by the fallback check; whichever comes first wins.
         */
        public boolean mNotifiedRenderStart;
        /**
         * Guards against reporting completion twice, whether the platform sends it or the tail
         * check makes it up.
         */
        public boolean mNotifiedOnCompletion;

        /**
         * False while the platform prepareAsync is deferred waiting for a display.
         */
        public boolean mAndroidPlayerPreparedCalled;
        public boolean mIsLive;
        /**
         * Position in ms to seek to once prepared. prepareAsync zeroes it for live streams.
         */
        public long mStartPosition;
        /**
         * -1 until it is known, and it stays -1 for live streams.
         */
        public long mDuration;

        public int mVideoWidth;
        public int mVideoHeight;

        // target position of the seek in progress, -1 if none
        public long mTargetSeekPosition;
        /**
         * Created only by updateEndPositionMonitor, just before the endpoint chain that reads it
         * is started.
         */
        public PositionChecker mEndPositionChecker;

        public PlayerContext() {
            reset();
        }

        /**
         * Called on stop and release. Because the start position and live flag are cleared, a
         * later prepare starts from 0 as non-live unless setPlayParam is called again.
         */
        public void reset() {
            mNotifiedRenderStart = false;
            mNotifiedOnCompletion = false;

            mAndroidPlayerPreparedCalled = false;
            mIsLive = false;
            mTargetSeekPosition = -1;
            mStartPosition = 0;
            mDuration = -1;

            mVideoWidth = -1;
            mVideoHeight = -1;
            mEndPositionChecker = null;
        }

        public boolean isNotifiedRenderStart() {
            return mNotifiedRenderStart;
        }

        public boolean isNotifiedOnCompleted() {
            return mNotifiedOnCompletion;
        }

        public boolean isAndroidPlayerPreparedCalled() {
            return mAndroidPlayerPreparedCalled;
        }

        public boolean isLive() {
            return mIsLive;
        }

        /**
         * A seek counts as pending from notifyOnSeekStart until notifyOnSeekEnd.
         */
        public boolean isSeekInProgress() {
            return mTargetSeekPosition != -1;
        }

        public long getStartPosition() {
            return mStartPosition;
        }

        public long getVideoDuration() {
            return mDuration;
        }

        public int getVideoWidth() {
            return mVideoWidth;
        }

        public int getVideoHeight() {
            return mVideoHeight;
        }

        public void notifyOnRenderStarted() {
            mNotifiedRenderStart = true;
        }

        public void notifyOnCompleted() {
            mNotifiedOnCompletion = true;
        }

        public void notifyOnSeekStart(long position) {
            mTargetSeekPosition = position;
        }

        public void notifyOnSeekEnd() {
            mTargetSeekPosition = -1;
        }

        public void setIsLive(boolean isLive) {
            mIsLive = isLive;
        }

        public void setStartPosition(long position) {
            mStartPosition = position;
        }

        public void setAndroidPlayerPreparedCalled(boolean isCalled) {
            mAndroidPlayerPreparedCalled = isCalled;
        }

        public void setVideoDuration(long duration) {
            mDuration = duration;
        }

        public void setVideoWidth(int width) {
            mVideoWidth = width;
        }

        public void setVideoHeight(int height) {
            mVideoHeight = height;
        }

        public void setEndPositionChecker(long endPosition) {
            mEndPositionChecker = new PositionChecker(endPosition);
        }

        public boolean isEndPositionReached(long position) {
            return mEndPositionChecker.checkReached(position);
        }

        /**
         * Reports a single crossing of a target position, then stays silent.
         */
        public class PositionChecker {
            private boolean mIsDead;
            private long mTargetPosition;
            private long mLastCheckPosition;

            public PositionChecker(long position) {
                mTargetPosition = position;
                mIsDead = false;
                mLastCheckPosition = -1;
            }

            /**
             * Returns true only when the previous check was above 0 and below the target and this
             * one is at or past it; after that the checker is dead. With a target of 59500, checks
             * at 59000 and then 59600 give false and then true, and any later check gives false. A
             * first check already past the target returns false, because no earlier position was
             * recorded.
             */
            public boolean checkReached(long position) {
                if (mIsDead) {
                    return false;
                }

                // reached only once, when the target is crossed between two checks
                if (mLastCheckPosition > 0 && position >= mTargetPosition
                        && mLastCheckPosition < mTargetPosition) {
                    mLastCheckPosition = position;
                    mIsDead = true;
                    return true;
                }

                mLastCheckPosition = position;
                return false;
            }
        };
    }

    /**
     * Listener proxy for events of android.media.MediaPlayer to notify to
     * external listener to AbstractMediaPlayer.
     */
    public class AndroidMediaPlayerListenerProxy implements
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnBufferingUpdateListener,
            MediaPlayer.OnSeekCompleteListener,
            MediaPlayer.OnVideoSizeChangedListener,
            MediaPlayer.OnErrorListener,
            MediaPlayer.OnInfoListener,
            MediaPlayer.OnTimedTextListener {

        public final WeakReference<AndroidCoreMediaPlayer> mWeakMediaPlayer;

        public AndroidMediaPlayerListenerProxy(AndroidCoreMediaPlayer mp) {
            mWeakMediaPlayer = new WeakReference<AndroidCoreMediaPlayer>(mp);
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }

            wp.notifyOnBufferingUpdate(percent);
        }

        @Override
        public void onCompletion(MediaPlayer mp) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }

            if (wp.mCurrentPlayCtx.isLive()) {
                // completion for live-streaming should be error indeed
                BLog.w(TAG, "onCompletion(), exception in live mode, change to error state");
                setCurrentState(STATE_ERROR);
                notifyOnError(200, 0);
                return;
            }

            // The endpoint watch is not needed once completion arrives, whether real or made up.
            wp.mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_ENDPOINT_CHECK);
            // Duplicate guard, so listeners see at most one completion per play even when the tail
            // check and the platform both call in.
            if (wp.mCurrentPlayCtx.isNotifiedOnCompleted()) {
                BLog.w(TAG, "onCompletion(), has notified onCompletion");
                return;
            }
            wp.mCurrentPlayCtx.notifyOnCompleted();
            wp.notifyOnCompletion();
            setCurrentState(STATE_COMPLETED);
        }

        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();

            // The state becomes error even when the player has been collected. When this returns
            // false, the platform player calls onCompletion next.
            setCurrentState(STATE_ERROR);
            if (wp != null && wp.notifyOnError(what, extra)) {
                return true;
            }

            return false;
        }

        @Override
        public boolean onInfo(MediaPlayer mp, int what, int extra) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            switch (what) {
                case MediaPlayer.MEDIA_INFO_BUFFERING_START:
                    // Only the flag is deduplicated here. The event is still forwarded below in
                    // both branches.
                    if (!mIsBuffering) {
                        mIsBuffering = true;
                    } else {
                        BLog.i(TAG, "has been at buffering state, no need notify buffer start");
                    }
                    break;

                case MediaPlayer.MEDIA_INFO_BUFFERING_END:
                    if (mIsBuffering) {
                        mIsBuffering = false;
                    } else {
                        BLog.i(TAG, "has not at buffering state, no need notify buffer end");
                    }
                    break;

                case MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START:
                    // The real event cancels the 1.5 s fallback. If the fallback already fired,
                    // the event is consumed here and not forwarded again.
                    mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_FIRST_RENDER_CHECK);
                    if (mCurrentPlayCtx.isNotifiedRenderStart()) {
                        return true;
                    }

                    // Duration and size are read again at the first frame, before listeners hear
                    // of it.
                    updateCurrentMediaInfo();
                    mCurrentPlayCtx.notifyOnRenderStarted();
                    break;

                default:
                    break;
            }

            if (wp != null && wp.notifyOnInfo(what, extra, null)) {
                return true;
            }

            return false;
        }

        @Override
        public void onPrepared(MediaPlayer mp) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }
            // Media info is read before listeners are told, so getDuration and the size getters
            // already hold values inside their onPrepared.
            updateCurrentMediaInfo();

            notifyOnPrepared();

            setCurrentState(STATE_PREPARED);

            // Seeks to the start position before starting. The seek is marked in progress so that
            // doStartIfCheckPass waits, and a 1 s timeout releases that wait if onSeekComplete
            // never comes. The position is cast to int because MediaPlayer.seekTo takes an int.
            if (mSupportSeekBeforeStart && mCurrentPlayCtx.getStartPosition() > 0 ) {
                mCurrentPlayCtx.notifyOnSeekStart(mCurrentPlayCtx
                        .getStartPosition());
                // sendMessage for one-shot timeout message
                mMediaPlayerHandler.sendEmptyMessageDelayed(
                        kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY,
                        1000);
                mMediaPlayer.seekTo((int) mCurrentPlayCtx.getStartPosition());
            }

            // With mStartWhenPrepared false, the target stays as prepareAsync set it, unless
            // start() was called during preparing.
            if (mStartWhenPrepared) {
                setTargetState(STATE_PLAYING);
            }

            // The start attempt runs last so the seek and the end monitor are set up first. It may
            // do nothing if a seek is pending or no display is set, in which case onSeekComplete
            // or a later start() retries it.
            updateEndPositionMonitor();
            doStartIfCheckPass(false);
        }

        @Override
        public void onSeekComplete(MediaPlayer mp) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }

            // Any completion, real or simulated by the timeout, cancels the timeout so it cannot
            // fire afterwards.
            mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY);
            switch (mCurrentState) {
                case STATE_PREPARED:
                    // seek issued at prepared state has finished, try to start now
                    mCurrentPlayCtx.notifyOnSeekEnd();
                    // Passing true stops doStartIfCheckPass from issuing the start-position seek
                    // again.
                    doStartIfCheckPass(true);
                    break;

                // doSeekTo stopped position polling and set the cached position to the target;
                // polling resumes here while playing, and on start when paused.
                case STATE_PLAYING:
                case STATE_PAUSED:
                    if (mCurrentState == STATE_PLAYING) {
                        startUpdateCurrentPosition();
                    }
                    // Only seeks made while playing or paused reach listeners. The start-position
                    // seek at prepared stays internal.
                    notifyOnSeekComplete();
                    break;

                default:
                    BLog.w(TAG, "SeekComplete(), invalid state: " + getReadableState(mCurrentState));
                    break;
            }
        }

        @Override
        public void onVideoSizeChanged(MediaPlayer mp, int width,
                                       int height) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }

            // Sample aspect ratio is passed as 1:1, the same values getVideoSarNum and
            // getVideoSarDen return.
            wp.notifyOnVideoSizeChanged(width, height, 1, 1);
        }

        @Override
        public void onTimedText(MediaPlayer mp, TimedText text) {
            AndroidCoreMediaPlayer wp = mWeakMediaPlayer.get();
            if (wp == null) {
                return;
            }

            IjkTimedText ijkText = null;
            // A null TimedText is forwarded as null.
            if (text != null) {
                ijkText = new IjkTimedText(text.getBounds(), text.getText());
            }

            wp.notifyOnTimedText(ijkText);
        }
    }

    @Override
    public void release() {
        // After STATE_END, further calls return at once.
        if (mCurrentState == STATE_END) {
            return;
        }

        // Pending messages are removed first, so no timed check touches the released player.
        mMediaPlayerHandler.removeCallbacksAndMessages(null);
        mCurrentPlayCtx.reset();
        mIsBuffering = false;
        mMediaPlayer.release();
        mDisplayWindow.reset();

        setCurrentState(STATE_END);

        setTargetState(STATE_IDLE);
    }

    @Override
    public void reset() {
        BLog.i(TAG, "reset(), mCurrentState: " + getReadableState(mCurrentState));
        // Failures from the platform reset are logged and swallowed. The state still goes to idle,
        // but the stored path is cleared only when the reset succeeds.
        try {
            mMediaPlayer.reset();
            mDataSource = null;
        } catch (Exception e) {
            BLog.d(TAG, "reset:" + e.getMessage());
        } catch (Error e) {
            BLog.d(TAG, "reset:" + e.getMessage());
        }

        setCurrentState(STATE_IDLE);
    }

    @Override
    public void setLooping(boolean looping) {
        mMediaPlayer.setLooping(looping);
    }

    @Override
    public void setDataSource(Context context, Uri uri,
                              Map<String, String> headers) throws IOException,
            IllegalArgumentException, SecurityException,
            IllegalStateException {
        BLog.i(TAG, "playing url: " + uri);

        mMediaPlayer.setDataSource(context, uri, headers);

        setCurrentState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(String path) throws IOException,
            IllegalArgumentException, IllegalStateException {
        // A second call before reset() is logged and ignored rather than thrown.
        if (mDataSource != null) {
            BLog.e(TAG, "setDataSource(), illegal state: " + getReadableState(mCurrentState));
            return;
        }

        if (TextUtils.isEmpty(path)) {
            throw new IllegalArgumentException("url is empty or null.");
        }

        mDataSource = path;
        Uri uri = Uri.parse(mDataSource);
        String scheme = uri.getScheme();

        BLog.i(TAG, "setDataSource url:" + path);
        if (!TextUtils.isEmpty(scheme) && scheme.equalsIgnoreCase("file")) {
            mMediaPlayer.setDataSource(uri.getPath());
        } else {
            mMediaPlayer.setDataSource(path);
        }

        setCurrentState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(Context context, Uri uri)
            throws IOException, IllegalArgumentException,
            SecurityException, IllegalStateException {
        BLog.i(TAG, "setDataSource uri: " + mMediaPlayer + " " + uri);

        mMediaPlayer.setDataSource(context, uri);

        setCurrentState(STATE_INITIALIZED);
    }

    @Override
    public void setDataSource(FileDescriptor fd) throws IOException,
            IllegalArgumentException, IllegalStateException {
        BLog.i(TAG, "setDataSource FileDescriptor:" + fd);

        mMediaPlayer.setDataSource(fd);

        setCurrentState(STATE_INITIALIZED);
    }

    /**
     * Call this before prepareAsync. The start position is read in onPrepared and
     * doStartIfCheckPass, and live mode blocks seeking and keeps the duration at -1.
     */
    public void setPlayParam(long startPosition, boolean isLive) {
        mCurrentPlayCtx.setStartPosition(startPosition);
        mCurrentPlayCtx.setIsLive(isLive);
    }

    /**
     * Maps each state to an action: prepared starts through the gated path, preparing only records
     * the wish, paused resumes, and completed restarts from 0.
     */
    private void startPlay() {
        switch (mCurrentState) {
            case STATE_PREPARED:
                setTargetState(STATE_PLAYING);
                doStartIfCheckPass(false);
                break;

            case STATE_PREPARING:
                setTargetState(STATE_PLAYING);
                break;

            case STATE_PLAYING:
                BLog.d(TAG, "startPlay(), already at STATE_PLAYING state");
                break;

            case STATE_PAUSED:
                mMediaPlayer.start();
                setCurrentState(STATE_PLAYING);
                break;

            case STATE_COMPLETED:
                // Rewinds to 0 so a completed play starts again from the beginning.
                mMediaPlayer.seekTo(0);
                mMediaPlayer.start();
                setCurrentState(STATE_PLAYING);
                break;

            default:
                BLog.w(TAG, "startPlay(), invalid state: " + getReadableState(mCurrentState));
                break;
        }
    }

    @Override
    public void start() throws IllegalStateException {
        startPlay();
    }

    /**
     * Gatekeeper for starting from prepared. It refuses while the start seek is pending (unless
     * mSupportStartBeforeSeekComplete is set), while no display is set, or while the target is not
     * playing. A refusal leaves the state at prepared so the start can be retried later.
     */
    private void doStartIfCheckPass(boolean afterSeekComplete) {
        BLog.i(TAG, "doStartIfCheckPass(), isFromSeekComplete: "
                + afterSeekComplete + " , targetState: "
                + getReadableState(mTargetState) + " , isDisplayReady: "
                + isDisplayReady());

        switch (mCurrentState) {
            case STATE_PREPARED:
                if (!mSupportStartBeforeSeekComplete && mCurrentPlayCtx.isSeekInProgress()) {
                    BLog.w(TAG, "doStartIfCheckPass(), seeking in progress at prepared state, can't call start");
                    return;
                }

                if (!isDisplayReady()) {
                    BLog.w(TAG, "doStartIfCheckPass(), display not ready, so can't call start");
                    return;
                }

                if (mTargetState == STATE_PLAYING) {
                    // check the first render within 1.5s
                    mMediaPlayerHandler.sendEmptyMessageDelayed(kMSG_COREPLAYER_FIRST_RENDER_CHECK, 1500);
                    mMediaPlayer.start();
                    setCurrentState(STATE_PLAYING);
                    // When seeking before start is off, the start-position seek is issued after
                    // start instead. The state is already playing, so its onSeekComplete takes the
                    // playing branch, and the timeout message finds nothing to do. Passing true
                    // skips this so a finished seek is not repeated.
                    if (!afterSeekComplete && mCurrentPlayCtx.getStartPosition() > 0) {
                        if (!mSupportSeekBeforeStart) {
                            mCurrentPlayCtx.notifyOnSeekStart(mCurrentPlayCtx.getStartPosition());
                            mMediaPlayerHandler.sendEmptyMessageDelayed(kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY, 1000);
                            mMediaPlayer.seekTo((int) mCurrentPlayCtx.getStartPosition());
                        }
                    }
                }
                break;

            case STATE_PLAYING:
                BLog.v(TAG, "doStartIfCheckPass(), already at STATE_PLAYING state");
                break;

            default:
                BLog.w(TAG, "doStartIfCheckPass(), invalid state: " + getReadableState(mCurrentState));
                break;
        }
    }

    /**
     * Queries the platform only in the states where a position is valid. Any other state, or an
     * exception, yields 0.
     */
    private long innerGetCurrentPosition() {
        switch (mCurrentState) {
            case STATE_PREPARED:
            case STATE_PLAYING:
            case STATE_PAUSED:
                try {
                    return mMediaPlayer.getCurrentPosition();
                } catch (Exception e) {
                    BLog.e(TAG, "getCurrentPosition error" + e.getMessage());
                }
                break;

            default:
                BLog.w(TAG, "getCurrentPosition(), invalid state" + getReadableState(mCurrentState));
                break;
        }

        return 0;
    }

    @Override
    public long getDuration() {
        return mCurrentPlayCtx.getVideoDuration();
    }

    @Override
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * The display is attached before prepareAsync, so the platform player has its target when
     * preparation starts. The result arrives in onPrepared or onError.
     */
    private void prepareAndroidPlayer() {
        if (isDisplayReady()) {
            if (mDisplayWindow.mType == DisplayWindow.WindowType_Surface) {
                mMediaPlayer.setSurface(mDisplayWindow.mSurface);
            } else if (mDisplayWindow.mType == DisplayWindow.WindowType_SurfaceHolder) {
                mMediaPlayer.setDisplay(mDisplayWindow.mSurfaceHolder);
            }
        }

        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.prepareAsync();
    }

    /**
     * Prepares from idle, initialized, completed or stopped. When waiting for a display is on and
     * none is set, the platform prepareAsync is deferred until doSetDisplayWindow supplies one,
     * yet the state still moves to preparing.
     */
    private void doPrepareMovie() {
        switch (mCurrentState) {
            case STATE_IDLE:
            case STATE_INITIALIZED:
            case STATE_COMPLETED:
            case STATE_STOPPED:
                if (!mNeedWaitDisplayReadyWhenPrepare || isDisplayReady()) {
                    prepareAndroidPlayer();
                    mCurrentPlayCtx.setAndroidPlayerPreparedCalled(true);
                } else {
                    BLog.w(TAG, "doPrepareMovie(), not prepare MediaPlayer because of display not ready");
                    mCurrentPlayCtx.setAndroidPlayerPreparedCalled(false);
                }

                mStoppedBySeekTo = false;
                setCurrentState(STATE_PREPARING);
                break;

            default:
                BLog.e(TAG, "doPrepareMovie(), invalid state: " + getReadableState(mCurrentState));
                break;
        }
    }

    /**
     * Targets at or past the end are clamped to one second before it: with a duration of 60000, a
     * seek to 65000 becomes 59000.
     */
    private void doSeekTo(long position) {
        switch (mCurrentState) {
            // At prepared, the seek only replaces the start position, and only when seeking before
            // start is off, so the post-start seek in doStartIfCheckPass applies it. Otherwise
            // nothing is done here.
            case STATE_PREPARED:
                if (!mSupportSeekBeforeStart) {
                    long duration = mMediaPlayer.getDuration();
                    if (position >= duration) {
                        position = duration - 1000;
                    }

                    mCurrentPlayCtx.setStartPosition(position);
                }
                break;
            case STATE_PAUSED:
                long duration = mMediaPlayer.getDuration();
                if (position >= duration) {
                    position = duration - 1000;
                }

                // Polling stops and the cache jumps to the target, so getCurrentPosition reports
                // the target rather than the old position. onSeekComplete restarts polling while
                // playing.
                stopUpdateCurrentPosition();
                mCurrentPosition = position;
                mMediaPlayer.seekTo((int) position);
                break;

            case STATE_PLAYING:
                duration = mMediaPlayer.getDuration();
                if (position >= duration) {
                    position = duration - 1000;
                }

                stopUpdateCurrentPosition();
                mCurrentPosition = position;
                // Without seek-while-playing support, the player is paused around the seek. The
                // tracked state stays playing throughout.
                if (mSupportSeekWithoutPause) {
                    mMediaPlayer.seekTo((int) position);
                } else {
                    mMediaPlayer.pause();
                    mMediaPlayer.seekTo((int) position);
                    mMediaPlayer.start();
                }
                break;

            default:
                BLog.w(TAG, "seekTo(), invalid state: " + getReadableState(mCurrentState));
                break;
        }
    }

    @Override
    public void prepareAsync() throws IllegalStateException {
        BLog.i(TAG, "prepareAsync(), mCurrentState: " + getReadableState(mCurrentState));
        // A start position is dropped for live streams.
        if (mCurrentPlayCtx.isLive() && mCurrentPlayCtx.getStartPosition() > 0) {
            BLog.w(TAG, "prepareAsync(), why set startPosition when live playback? " + "So force clear startPosition");
            mCurrentPlayCtx.setStartPosition(0);
        }

        // Targets prepared, not playing. Playback is requested later by onPrepared when
        // mStartWhenPrepared is set, or by start().
        setTargetState(STATE_PREPARED);
        doPrepareMovie();
    }

    @Override
    public void pause() throws IllegalStateException {
        // Only a playing player pauses. Leaving playing stops position polling through
        // setCurrentState.
        switch (mCurrentState) {
            case STATE_PLAYING:
                mMediaPlayer.pause();
                setCurrentState(STATE_PAUSED);
                break;

            case STATE_PAUSED:
                BLog.w(TAG, "pause(), already at STATE_PAUSED");
                break;

            default:
                BLog.e(TAG, "pause(), invalid state: " + getReadableState(mCurrentState));
                break;
        }
    }

    @Override
    public void setAudioStreamType(int streamtype) {
        mMediaPlayer.setAudioStreamType(streamtype);
    }

    @Override
    public void setKeepInBackground(boolean keepInBackground) {

    }

    @Override
    public void setWakeMode(Context context, int mode) {
        mMediaPlayer.setWakeMode(context, mode);
    }

    @Override
    public void setScreenOnWhilePlaying(boolean screenOn) {
        mMediaPlayer.setScreenOnWhilePlaying(screenOn);
    }

    @Override
    public ITrackInfo[] getTrackInfo() {
        return null;
    }

    @Override
    public int getVideoWidth() {
        return mCurrentPlayCtx.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mCurrentPlayCtx.getVideoHeight();
    }

    /**
     * Fixed 1:1 sample aspect ratio, the same values onVideoSizeChanged reports.
     */
    @Override
    public int getVideoSarNum() {
        return 1;
    }

    @Override
    public int getVideoSarDen() {
        return 1;
    }

    @Override
    public boolean isPlaying() {
        // An IllegalStateException from the platform is reported as not playing.
        try {
            return mMediaPlayer.isPlaying();
        } catch (IllegalStateException e) {
            BLog.w(TAG, "isPlaying:" + e.getMessage());
            return false;
        }
    }

    @Override
    public void seekTo(long msec) throws IllegalStateException {
        // Seeks are ignored for live playback.
        if (mCurrentPlayCtx.isLive()) {
            BLog.w(TAG, "live playback do not support seekto, why came in here??");
        } else {
            doSeekTo(msec);
        }
    }

    @Override
    public void stop() throws IllegalStateException {
        doStopCurrentPlay(true);
    }

    /**
     * Cancels every timed check first so none fires on a stopped player, then resets the play
     * context, which drops the start position and the live flag.
     */
    private void doStopCurrentPlay(boolean needChangeState) {
        mMediaPlayerHandler.removeMessages(KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION);
        mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_FIRST_RENDER_CHECK);
        mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_SEEKCOMPLETECHECK_FOR_STARTPLAY);
        mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_ENDPOINT_CHECK);
        mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_TAIL_CHECK);

        mCurrentPlayCtx.reset();
        // A buffering start with no matching end would leave listeners in buffering, so an end
        // event is sent through the proxy. The flag is cleared first, so the proxy only logs and
        // forwards the event.
        if (mIsBuffering) {
            BLog.w(TAG, "doStopCurrentPlay(), at buffering state, should notify buffer end at once.");
            mIsBuffering = false;
            mInternalListenerProxy.onInfo(mMediaPlayer, MediaPlayer.MEDIA_INFO_BUFFERING_END, 0);
        }

        // States where the platform has nothing to stop only log.
        switch (mCurrentState) {
            case STATE_END:
            case STATE_IDLE:
            case STATE_INITIALIZED:
            case STATE_STOPPED:
                BLog.w(TAG, "doStopCurrentPlay(), do nothing at " + getReadableState(mCurrentState));
                break;

            // stop() is not a valid call in these states of android.media.MediaPlayer; reset()
            // is used instead.
            case STATE_PREPARING:
            case STATE_ERROR:
                mMediaPlayer.reset();
                if (needChangeState) {
                    setCurrentState(STATE_STOPPED);
                }
                break;

            case STATE_PREPARED:
            case STATE_PLAYING:
            case STATE_PAUSED:
            case STATE_COMPLETED:
                // mNeedResetInsteadStop swaps stop() for reset(). Either way the state becomes
                // stopped, a state doPrepareMovie accepts for the next prepare.
                if (!mStoppedBySeekTo) {
                    if (mNeedResetInsteadStop) {
                        mMediaPlayer.reset();
                    } else {
                        mMediaPlayer.stop();
                    }
                }

                // stop() passes true. With false, the tracked state is left as it is.
                if (needChangeState) {
                    setCurrentState(STATE_STOPPED);
                }
                break;

            default:
                BLog.e(TAG, "doStopCurrentPlay(), invalid state " + getReadableState(mCurrentState));
                break;
        }
    }

    @Override
    public void setDisplay(SurfaceHolder sh) {
        // Builds a temporary window from the argument to compare with the current one. A null
        // holder makes it Unknown, which then resets the stored window.
        DisplayWindow displayWindow = new DisplayWindow();
        displayWindow.update(sh);
        doSetDisplayWindow(displayWindow, DisplayWindow.WindowType_SurfaceHolder);
    }

    @Override
    public void setSurface(Surface surface) {
        DisplayWindow displayWindow = new DisplayWindow();
        displayWindow.update(surface);
        doSetDisplayWindow(displayWindow, DisplayWindow.WindowType_Surface);
    }

    private void doSetDisplayWindow(DisplayWindow displayWindow, int windowType) {
        // The same type and the same references mean there is nothing to do, which avoids
        // re-attaching the window or preparing again.
        if (displayWindow.equals(mDisplayWindow)) {
            BLog.w(TAG, "doSetDisplayWindow(), set the same display window");
            return;
        }

        if (windowType == DisplayWindow.WindowType_Surface) {
            mDisplayWindow.update(displayWindow.mSurface);
        } else if (windowType == DisplayWindow.WindowType_SurfaceHolder) {
            mDisplayWindow.update(displayWindow.mSurfaceHolder);
        } else {
            BLog.w(TAG, "doSetDisplayWindow(), set the invalid display window");
        }

        BLog.i(TAG, "doSetDisplayWindow(), set the valid display window at " + getReadableState(mCurrentState));
        switch (mCurrentState) {
            case STATE_PREPARING:
                // Hands the new window to the platform directly when prepare is already running,
                // when waiting for a display is off, or when the window was cleared. Otherwise
                // prepare was deferred in doPrepareMovie, and it starts now.
                if (!mNeedWaitDisplayReadyWhenPrepare || mCurrentPlayCtx.isAndroidPlayerPreparedCalled() || !isDisplayReady()) {
                    BLog.w(TAG, "doSetDisplayWindow(), set surface to mediaplayer in STATE_PREPARING");
                    if (windowType == DisplayWindow.WindowType_Surface) {
                        mMediaPlayer.setSurface(displayWindow.mSurface);
                    } else if (windowType == DisplayWindow.WindowType_SurfaceHolder) {
                        mMediaPlayer.setDisplay(displayWindow.mSurfaceHolder);
                    }
                } else {
                    BLog.w(TAG, "doSetDisplayWindow(), restore to prepare android player");
                    prepareAndroidPlayer();
                    mCurrentPlayCtx.setAndroidPlayerPreparedCalled(true);
                }
                break;

            case STATE_PREPARED:
            case STATE_ERROR:
            case STATE_COMPLETED:
            case STATE_STOPPED:
                if (windowType == DisplayWindow.WindowType_Surface) {
                    mMediaPlayer.setSurface(displayWindow.mSurface);
                } else if (windowType == DisplayWindow.WindowType_SurfaceHolder) {
                    mMediaPlayer.setDisplay(displayWindow.mSurfaceHolder);
                }
                break;

            // Changing the window while playing or paused is treated as an error. The stored
            // window is cleared, and the error path moves the state to STATE_ERROR and informs
            // listeners.
            case STATE_PLAYING:
            case STATE_PAUSED:
                BLog.e(TAG, "doSetDisplayWindow(), do not support set window at " + getReadableState(mCurrentState));
                mDisplayWindow.reset();
                mInternalListenerProxy.onError(mMediaPlayer, -1010, 0);
                break;

            default:
                break;
        }
    }

    @Override
    public int getAudioSessionId() {
        return mMediaPlayer.getAudioSessionId();
    }

    @Override
    public MediaInfo getMediaInfo() {
        // Double-checked lazy creation under the class lock. The info is fixed text, and every
        // instance gets the same object.
        if (sMediaInfo == null) {
            synchronized (AndroidCoreMediaPlayer.class) {
                if (sMediaInfo == null) {
                    MediaInfo mediaInfo = new MediaInfo();

                    mediaInfo.mMediaPlayerName = "V1: android";

                    mediaInfo.mVideoDecoder = "android";
                    mediaInfo.mVideoDecoderImpl = "HW";

                    mediaInfo.mAudioDecoder = "android";
                    mediaInfo.mAudioDecoderImpl = "HW";

                    sMediaInfo = mediaInfo;
                }
            }
        }

        return sMediaInfo;
    }

    @Override
    public boolean isLooping() {
        return mMediaPlayer.isLooping();
    }

    @Override
    public boolean isPlayable() {
        return true;
    }

    /**
     * Reports a clock rate of 1.0 at the cached position, then restarts the polling chain.
     * Removing the message first keeps a single chain, so updates stay at one per 500 ms.
     */
    private void startUpdateCurrentPosition() {
        notifyOnPlayerClockChangedListener(1.0f, getCurrentPosition());
        mMediaPlayerHandler.removeMessages(KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION);
        mMediaPlayerHandler.sendEmptyMessage(KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION);
    }

    /**
     * Reports a clock rate of 0 at the cached position and ends the polling chain.
     */
    private void stopUpdateCurrentPosition() {
        notifyOnPlayerClockChangedListener(0.0f, getCurrentPosition());
        mMediaPlayerHandler.removeMessages(KMSG_COREPLAYER_EVENT_UPDATECURRENTPOSITION);
    }

    @Override
    public void setLogEnabled(boolean enable) {

    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        BLog.i(TAG, "player setVolume()");
        mMediaPlayer.setVolume(leftVolume, rightVolume);
    }

    /**
     * Reads duration and size from the platform, and live streams keep a duration of -1. If these
     * calls throw IllegalStateException, the earlier values stay.
     */
    private void updateCurrentMediaInfo() {
        try {
            long duration = mCurrentPlayCtx.isLive() ? -1 : mMediaPlayer.getDuration();
            int width = mMediaPlayer.getVideoWidth();
            int height = mMediaPlayer.getVideoHeight();

            mCurrentPlayCtx.setVideoDuration(duration);
            mCurrentPlayCtx.setVideoWidth(width);
            mCurrentPlayCtx.setVideoHeight(height);
        } catch (IllegalStateException e) {
            BLog.w(TAG, "updateCurrentMediaInfo:" + e.getMessage());
        }
    }

    /**
     * Starts the made-up completion watch, only when it is enabled and the stream is not live. The
     * end point is 500 ms before the duration, so 60000 gives 59500, and media of 500 ms or less
     * gets no watch. Any running endpoint chain is replaced.
     */
    private void updateEndPositionMonitor() {
        if (mNeedMakeUpCompletion && !mCurrentPlayCtx.isLive()) {
            long endPosition = mMediaPlayer.getDuration() - 500;
            if (endPosition > 0) {
                mMediaPlayerHandler.removeMessages(kMSG_COREPLAYER_ENDPOINT_CHECK);
                mCurrentPlayCtx.setEndPositionChecker(endPosition);
                mMediaPlayerHandler.sendEmptyMessage(kMSG_COREPLAYER_ENDPOINT_CHECK);
            }
        }
    }
}
