/* Stand-in for ijkplayer's IjkNetworkUtils: the network kinds the player reports with an asset update. */
package tv.danmaku.ijk.media.player;

public final class IjkNetworkUtils {
    public enum NetWorkType { NONE, WIFI, MOBILE }

    private IjkNetworkUtils() {
    }
}
