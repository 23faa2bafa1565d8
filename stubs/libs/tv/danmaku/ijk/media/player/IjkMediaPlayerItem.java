/*
 * Stand-in for ijkplayer's IjkMediaPlayerItem (bilibili build): one media item a player plays, made of an
 * IjkMediaAsset and its IjkMediaConfigParams. The native item opens and buffers its streams; this one only
 * holds what the app gives it (asset, options, start position, priority, listeners) for IjkMediaPlayer.
 */
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.os.Handler;

public class IjkMediaPlayerItem {
    public enum PlayerItemPriority {
        PLAYER_FOR_CURRENT_PRIORITY, PRIORITY_1, PRIORITY_2, PRIORITY_3, PRIORITY_4, PRIORITY_5, PRIORITY_6, PRIORITY_7
    }

    /** Asked by the player for a fresh asset when the current one can no longer be played. */
    public interface IjkMediaPlayerItemAssetUpdateListener {
        IjkMediaAsset onAssetUpdate(IjkAssetUpdateReason reason);

        String onMeteredNetworkUrlHook(String url, IjkNetworkUtils.NetWorkType type);
    }

    /** Receives the item's playback tracker reports. */
    public interface OnTrackerListener {
        void onTrackerReport(String event, String data);
    }

    private final Context mContext;
    private final Handler mHandler;
    private final int mDecodeType;
    private IjkMediaAsset mAsset;
    private IjkMediaConfigParams mConfig = new IjkMediaConfigParams();
    private long mPlayPosition = -1;
    private PlayerItemPriority mPriority = PlayerItemPriority.PLAYER_FOR_CURRENT_PRIORITY;
    private IjkMediaPlayerItemAssetUpdateListener mAssetUpdateListener;
    private OnTrackerListener mTrackerListener;
    private String mTrackerSession;
    private boolean mStarted;
    private boolean mReleased;

    public IjkMediaPlayerItem(IjkLibLoader loader, Context context, Handler handler, int decodeType) {
        mContext = context;
        mHandler = handler;
        mDecodeType = decodeType;
    }

    public void init(IjkMediaAsset asset, IjkMediaConfigParams params) {
        mAsset = asset;
        if (params != null) mConfig = params;
    }

    public void initIjkMediaPlayerTracker(String session, int trackerMode, Object extra, int type, String from,
                                          long avid, long cid, String channel) {
        mTrackerSession = session;
    }

    public void setPlayPosition(long position) {
        mPlayPosition = position;
    }

    public void setPlayerItemPriority(PlayerItemPriority priority, int bufferWhenIdle) {
        mPriority = priority;
    }

    public void setAssetUpdateListener(IjkMediaPlayerItemAssetUpdateListener listener) {
        mAssetUpdateListener = listener;
    }

    public void setOnTrackerListener(OnTrackerListener listener) {
        mTrackerListener = listener;
    }

    /** Starts loading ahead of play; there is nothing to load here. */
    public void start() {
        mStarted = true;
    }

    public void stop() {
        mStarted = false;
    }

    public void release() {
        mReleased = true;
        mStarted = false;
    }

    public boolean isReleased() {
        return mReleased;
    }

    public IjkMediaAsset getAsset() {
        return mAsset;
    }

    public void setAsset(IjkMediaAsset asset) {
        mAsset = asset;
    }

    public IjkMediaConfigParams getConfig() {
        return mConfig;
    }

    /** The start position: the one set on the item wins, else the config's mStartOfPostion (ms). */
    public long getStartPosition() {
        return mPlayPosition >= 0 ? mPlayPosition : Math.max(0, mConfig.mStartOfPostion);
    }

    public IjkMediaPlayerItemAssetUpdateListener getAssetUpdateListener() {
        return mAssetUpdateListener;
    }

    public int getDecodeType() {
        return mDecodeType;
    }

    @Override
    public String toString() {
        return "IjkMediaPlayerItem@" + Integer.toHexString(hashCode()) + "{" + mAsset + "}";
    }
}
