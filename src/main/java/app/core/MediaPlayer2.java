package app.core;

import android.os.Bundle;

/**
 * The playing side of a player: it takes media items, plays, pauses, seeks, switches quality and
 * reports through its listeners. Media play adapters give one over their engine
 * ({@code IMediaPlayAdapter.asPlayer()}) and the player core ({@link PlayerCore}) is one over its
 * current adapter. Listeners are handed the player that fired.
 */
public interface MediaPlayer2 {
    void setMediaItem(MediaItem<?> mediaItem);

    void removeMediaItem(MediaItem<?> mediaItem);

    void resume();

    void pause();

    void seekTo(long position);

    /** quality 0 switches automatically between min and max; any other quality is fixed. */
    void setQuality(int quality, int min, int max);

    long getCurrentPosition();

    long getDuration();

    float getSpeed();

    void setPreparedListener(PreparedListener listener);

    void setCompletionListener(CompletionListener listener);

    void setErrorListener(ErrorListener listener);

    void setInfoListener(InfoListener listener);

    void setBufferingListener(BufferingUpdateListener listener);

    void setSeekCompleteListener(SeekCompleteListener listener);

    void setSpeedListener(ClockChangedListener listener);

    interface PreparedListener {
        void onPrepared(MediaPlayer2 player);
    }

    interface CompletionListener {
        void onCompletion(MediaPlayer2 player);
    }

    interface ErrorListener {
        boolean onError(MediaPlayer2 player, int what, int extra);
    }

    interface InfoListener {
        boolean onInfo(MediaPlayer2 player, int what, int extra, Bundle args);
    }

    interface BufferingUpdateListener {
        void onBufferingUpdate(MediaPlayer2 player, int percent);
    }

    interface SeekCompleteListener {
        void onSeekComplete(MediaPlayer2 player);
    }

    /** speed is 0 while stopped; position in ms. */
    interface ClockChangedListener {
        void onClockChanged(MediaPlayer2 player, float speed, long position);
    }
}
