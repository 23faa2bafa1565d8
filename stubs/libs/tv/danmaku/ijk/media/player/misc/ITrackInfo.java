/* Stand-in for ijkplayer's misc.ITrackInfo: describes one track of the media. */
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int getTrackType();

    String getLanguage();
}
