/*
 * Loads every listed sound id from the assets into one SoundPool when built and keeps a map from
 * sound id to pool id. play looks the id up and plays it unless sound is switched off. stop and
 * release pass straight to the pool, and release must come last.
 */
package com.mars.cfwefas02.game;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.SoundPool;

import com.mars.cfwefas02.xiaomi.GameApplication;

import java.util.HashMap;
import java.util.Map;

/**
 * Plays the game's sounds, one asset sound/&lt;id&gt;.wav a sound id, all loaded up front.
 */
public class SoundPlayer {
    /**
     * GameApplication.WIN_SOUND is listed here so that its looping sound is loaded with the rest.
     */
    public static final int[] SOUND_IDS = {1, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 30,
            GameApplication.WIN_SOUND, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 47, 60, 61, 62};

    public SoundPool pool;
    public Map<Integer, Integer> sounds = new HashMap<Integer, Integer>();

    public SoundPlayer(Context context) {
        // At most eight streams play at once.
        pool = new SoundPool.Builder().setMaxStreams(8)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_GAME).build())
                .build();
        for (int id : SOUND_IDS) {
            // try-with-resources closes the descriptor after loading. A missing or unreadable
            // asset is only logged, so that id stays out of the map and play returns 0 for it.
            try (AssetFileDescriptor fd = context.getAssets().openFd("sound/" + id + ".wav")) {
                sounds.put(id, pool.load(fd, 1));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * loop -1 plays until stopped. Returns the stream id, or 0 when sound is off.
     */
    public int play(int soundId, int loop) {
        Integer sound = sounds.get(soundId);
        if (!GameApplication.getInstance().isSoundEnabled() || sound == null) {
            return 0;
        }
        // Plays at full volume on both channels, with priority 1 and normal rate.
        return pool.play(sound, 1.0f, 1.0f, 1, loop, 1.0f);
    }

    public void stop(int streamId) {
        pool.stop(streamId);
    }

    public void release() {
        pool.release();
    }
}
