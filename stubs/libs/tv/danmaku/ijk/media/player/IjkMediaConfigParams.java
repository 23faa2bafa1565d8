/*
 * Stand-in for ijkplayer's IjkMediaConfigParams: the options the app sets on a media item. IjkMediaPlayer
 * here acts on mStartOnPrepared (start by itself once prepared) and mStartOfPostion (start position, ms);
 * the others are decoder and network options with nothing to act on without the native player.
 */
package tv.danmaku.ijk.media.player;

public class IjkMediaConfigParams {
    public boolean mEnableHwCodec;
    public boolean mEnableNewBackupurl;
    public long mTcpConnetTimeOut;
    public long mTcpReadWriteTimeOut;
    public boolean mEnableDecodeSwitch;
    public String mCodecFakeNameString;
    public boolean mUseNewFindStreamInfo;
    public boolean mForceRenderLastFrame;
    public boolean mEnableSyncRelease;
    public boolean mCsdEnable;
    public boolean mEnableHttpdns;
    public boolean mEnableIpv6;
    public int mStartOfPostion;
    public long mInitCacheTime;
    public boolean mEnableH265Codec;
    public boolean mEnableAudioTrackLatency;
    public boolean mDisableFileCache;
    public boolean mEnableVariableBuffer;
    public boolean mEnableVariableSeekBuffer;
    public String mVariableValue;
    public int mAccurateSeekTimeout;
    public int mIpv6FallbackMaxValue;
    public boolean mStartOnPrepared;
    public int mHdrVideoType;
    public String mAVid;
    public boolean mEnableP2PDownload;
    public boolean mEnableHwFallback;
    public boolean mEnableQualitySwitch;
    public boolean mEnableBufferWaterMark;
    public String mBufferWaterMarkValue;
    public int mUseStoryPreloadOptimized;
    public int mFirstHighWaterMark;
    public boolean mEnableMiniIjkPlayer;
    public String mReferer;
}
