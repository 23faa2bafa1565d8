/*
 * Stand-in for ijkplayer's IjkAssetUpdateReason: why the player asks its item for a fresh asset (0 none,
 * 1 url expired, 2 network changed, 3 error, 4 live), and the network at that moment.
 */
package tv.danmaku.ijk.media.player;

public final class IjkAssetUpdateReason {
    private final int mReason;
    private final IjkNetworkUtils.NetWorkType mNetwork;

    public IjkAssetUpdateReason(int reason, IjkNetworkUtils.NetWorkType network) {
        mReason = reason;
        mNetwork = network;
    }

    public int getReason() {
        return mReason;
    }

    public IjkNetworkUtils.NetWorkType getCurrentNetWork() {
        return mNetwork;
    }
}
