/*
 * Plays one looping background track through a single shared MediaPlayer. play builds a player
 * from an asset path and prepares it asynchronously. The prepared callback starts the track and
 * sets playing, so playing stays false until preparation finishes. pause and pauseForBackground
 * stop output and record the reason, resume restarts the same player, and release frees it and
 * clears currentPath.
 */
package app.core;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer {
    public MediaPlayer player;
    public static MusicPlayer instance;
    public boolean loading = false;
    public boolean playing = false;
    public boolean paused = false;
    public boolean pausedByUser = false;
    public boolean pausedByBackground = false;
    public String currentPath;

    public static MusicPlayer getInstance() {
        if (instance == null) {
            synchronized (MusicPlayer.class) {
                if (instance == null) {
                    instance = new MusicPlayer();
                }
            }
        }
        return instance;
    }

    public void pauseAndRelease(){
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pause();
            MusicPlayer.getInstance().release();
        }
    }

    public void play(Context context, String path) {
        try {
            // If the path matches and a player exists that is not marked playing, that player is
            // started again. If it is already playing, nothing changes. Any other path builds a
            // new player.
            if (path.equals(currentPath) && player != null && !paused && !playing) {
                MediaPlayerUtils.startPlayer(player);
                return;
            }
            if (path.equals(currentPath) && player != null && !paused && playing) {
                return;
            }

            loading = true;
            currentPath = path;
            paused = false;

            this.player = MediaPlayerUtils.createPlayer(context, path);
            prepareAndPlay();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean canResume() {
        // True only after pauseForBackground, because pause clears pausedByBackground and resume
        // clears both flags.
        return player != null && !playing && !paused && pausedByBackground;
    }

    public boolean isPlaying() {
        return player != null && playing && !paused;
    }

    public void release() {
        if (player != null) {
            // Clearing currentPath makes the next play build a fresh player instead of restarting
            // this released one.
            currentPath = null;
            MediaPlayerUtils.releasePlayer(player);
        }
    }

    public void pause() {
        // Does nothing unless playing is set; a player that is still preparing has playing false
        // and is not paused.
        if (player != null && !paused && playing) {
            MediaPlayerUtils.pausePlayer(player);
            playing = false;
            pausedByUser = true;
            pausedByBackground = false;
        }
    }

    public void pauseForBackground() {
        if (player != null && !paused && playing) {
            MediaPlayerUtils.pausePlayer(player);
            playing = false;
            // Unlike pause, this also sets pausedByBackground, which is the flag canResume checks.
            pausedByUser = true;
            pausedByBackground = true;
        }
    }

    public void playBackgroundMusic(Context context) {
        // Runs only when the music setting is on. A playing track is released first, which clears
        // currentPath, so play builds a new player for "mus/bg.mp3". A paused bg track is
        // restarted instead.
        if (UserManager.getInstance().isMusicOn()) {
            if (MusicPlayer.getInstance().isPlaying()) {
                MusicPlayer.getInstance().pause();
                MusicPlayer.getInstance().release();
            }
            MusicPlayer.getInstance().play(context, "mus/bg.mp3");
        }
    }

    public void prepareAndPlay() {
        try {
            player.prepareAsync();
            MediaPlayerUtils.setPlayerListeners(player, new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    MediaPlayerUtils.startPlayer(mediaPlayer);
                    // Looping makes the track repeat; this is the only place playing becomes true.
                    mediaPlayer.setLooping(true);
                    playing = true;
                }
            }, new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                    MediaPlayerUtils.releasePlayer(mediaPlayer);
                    // As after release, the next play builds a new player, even for this path.
                    currentPath = null;
                    playing = false;
                    return false;
                }
            }, new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void resume() {
        if (player != null && !paused && !playing) {
            MediaPlayerUtils.startPlayer(player);
            playing = true;
            pausedByUser = false;
            pausedByBackground = false;
        }
    }
}
