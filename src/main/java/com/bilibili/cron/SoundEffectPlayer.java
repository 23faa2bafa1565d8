/*
 * Wraps a SoundPool of up to five streams for short game sound effects and tracks which samples
 * are ready. load records each new sample ID as not ready, the pool's load-complete callback marks
 * it ready on success, and play ignores IDs that are not ready. The pool is set only by create, so
 * instances made with the public constructor have none.
 */
package com.bilibili.cron;

import android.media.AudioAttributes;
import android.media.SoundPool;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.ConcurrentHashMap;

class SoundEffectPlayer implements SoundPool.OnLoadCompleteListener {

    private static final int MAX_STREAM = 5;

    /**
     * Maps sample ID to whether loading finished; the callback updates only IDs still present, so
     * a sample unloaded before it finishes stays out of the map.
     */
    private final ConcurrentHashMap<Integer, Boolean> soundIds = new ConcurrentHashMap<>();

    @Nullable
    private SoundPool soundPool;

    public SoundEffectPlayer() {
    }

    private static SoundEffectPlayer create() {
        SoundPool soundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAM)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .setUsage(AudioAttributes.USAGE_GAME)
                        .build())
                .build();
        SoundEffectPlayer player = new SoundEffectPlayer();
        soundPool.setOnLoadCompleteListener(player);
        player.soundPool = soundPool;
        return player;
    }

    private int load(@NonNull String sound) {
        int soundId = soundPool.load(sound, 1);
        if (soundId == 0) {
            return 0;
        }
        soundIds.put(soundId, Boolean.FALSE);
        return soundId;
    }

    private void play(int soundId) {
        if (Boolean.TRUE.equals(soundIds.get(soundId))) {
            // Full volume on both channels, priority 1, no looping and normal playback rate.
            soundPool.play(soundId, 1, 1, 1, 0, 1);
        }
    }

    private void release() {
        soundIds.clear();
        soundPool.release();
    }

    private void unload(int soundId) {
        soundIds.remove(soundId);
        soundPool.unload(soundId);
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        // A status of 0 means the sample loaded successfully.
        if (soundIds.containsKey(sampleId) && status == 0) {
            soundIds.put(sampleId, Boolean.TRUE);
        }
    }
}
