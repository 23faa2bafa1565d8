package com.bilibili.cron;

import android.media.MediaPlayer;
import android.os.Build;

import java.io.IOException;

/**
 * Thin wrapper around {@link MediaPlayer} that also keeps track of the volume.
 */
class AudioPlayer {
	private final MediaPlayer player;
	/**
	 * Kept here because MediaPlayer offers no getter for its volume.
	 */
	private float volume;

	/**
	 * @param filePath
	 *          Absolute file path to audio file.
	 * @return
	 *          AudioPlayer instance, or null if the data source could not be set.
	 */
	private static AudioPlayer createFromAbsoluteFilePath(final String filePath) {
		MediaPlayer mediaPlayer = new MediaPlayer();
		try {
			mediaPlayer.setDataSource(filePath);
		} catch (IllegalStateException | IOException | IllegalArgumentException | SecurityException exception) {
			mediaPlayer.release();
			return null;
		}
		return new AudioPlayer(mediaPlayer);
	}

	private AudioPlayer (MediaPlayer mediaPlayer) {
		player = mediaPlayer;
		// Starts at full volume so the field and the player agree from the first call.
		volume = 1.0F;
		player.setVolume(volume, volume);
	}

	private void pause() {
		// Repeated pause or play calls become no-ops.
		if (!isPlaying()) return;
		player.pause();
	}

	private void play() {
		if (isPlaying()) return;
		player.start();
	}

	/**
	 * Seeks to the given position.
	 *
	 * @param time position in milliseconds
	 */
	private void setCurrentTime(int time) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// From API 26 the seek lands on the closest frame; older versions may land on a nearby
			// sync frame instead.
			player.seekTo(time, MediaPlayer.SEEK_CLOSEST);
		} else {
			player.seekTo(time);
		}
	}

	private void setVolume(float volume) {
		this.volume = volume;
		player.setVolume(volume, volume);
	}

	private int getCurrentTime() { return player.getCurrentPosition(); }

	private int getDuration() { return player.getDuration(); }

	private float getVolume() { return volume; }

	private boolean isPlaying() { return player.isPlaying(); }

	private boolean prepareToPlay() {
		// Prepares synchronously and blocks until ready; false means the player cannot start.
		try { player.prepare(); } catch (IllegalStateException | IOException exception) {
			return false;
		}
		return true;
	}

	private void release() {
		player.release();
	}
}
