/*
 * Plays short sound effects from assets through one lazily built SoundPool. If the asset's sound
 * ID is cached in loadedSoundIds, playSound plays it at once. Otherwise it starts a load and
 * records the pending ID in loadingSounds, and the load-complete listener then caches the ID and
 * plays it. playLoadedSound scales the volume from the system music level and records each asset's
 * stream in playingStreams.
 */
package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quarolix.rander.act.RanderApp;

import java.util.HashMap;
import java.util.Map;

public class SoundManager {
    public static SoundManager instance = null;

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    public SoundPool soundPool;
    public final Map<String, Integer> loadedSoundIds = new HashMap<>();
    public final Map<String, Integer> playingStreams = new HashMap<>();
    public final Map<Integer, String> loadingSounds = new HashMap<>();

    public final SoundPool getOrCreatePool() {
        if (soundPool == null) {
            soundPool = createSoundPool();
        }
        return soundPool;
    }

    public final SoundPool createSoundPool() {
        AudioAttributes attrs = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build();
        SoundPool.Builder builder = new SoundPool.Builder();
        // At most two streams sound at once; beyond that, SoundPool stops one to make room.
        builder.setMaxStreams(2);
        builder.setAudioAttributes(attrs);
        return builder.build();
    }

    public void release() {
        if (soundPool != null) {
            soundPool.release();
            // Cached IDs belong to the released pool, so they are dropped, and the next playSound
            // loads from assets again into a new pool.
            loadedSoundIds.clear();
            soundPool = null;
        }
    }

    public void playSound(String assets) {
        try {
            if (loadedSoundIds.containsKey(assets) && loadedSoundIds.get(assets) != null) {
                Integer soundId = loadedSoundIds.get(assets);
                playLoadedSound(assets, getOrCreatePool(), soundId);
                return;
            }

            // The pool keeps its own copy of the descriptor, so afd is closed here.
            try (AssetFileDescriptor afd = RanderApp.instance.getAssets().openFd(assets)) {
                // load returns the new sound ID at once, before decoding finishes; mapping the ID
                // to the asset tells the listener which file completed.
                loadingSounds.put(getOrCreatePool().load(afd, 1), assets);
            }
            // The pool holds one listener. Each uncached call replaces it, and the latest listener
            // handles every completion that follows, so it finds each sound's asset by its ID.
            getOrCreatePool().setOnLoadCompleteListener(
                    new SoundPool.OnLoadCompleteListener() {
                        @Override
                        public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                            String loaded = loadingSounds.remove(soundId);
                            loadedSoundIds.put(loaded, soundId);
                            playLoadedSound(loaded, getOrCreatePool(), soundId);
                        }
                    }
            );

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final void playLoadedSound(String assets, SoundPool pool, int soundId) {
        try {
            AudioManager audioManager = (AudioManager) RanderApp.instance.getSystemService(Context.AUDIO_SERVICE);
            final int streamType = AudioManager.STREAM_MUSIC;
            float vol = audioManager.getStreamVolume(streamType);
            float maxVol = audioManager.getStreamMaxVolume(streamType);
            // Volume is the music stream's level divided by its maximum, then tripled: level 5 of
            // 15 gives 0.333 and then 1.0, and level 10 of 15 gives 2.0.
            vol = Math.min((vol / maxVol), 1.0f);
            vol = Math.min(vol, 1f);
            vol = vol * 3;
            // Priority 1, no loop (0) and normal rate (1).
            int streamId = pool.play(soundId, vol, vol, 1, 0, 1);
            // Only the latest stream ID per asset is kept; an earlier stream for the same asset is
            // overwritten.
            playingStreams.put(assets, streamId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
