package app.core;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerUtils {
    /**
     * Does nothing for null. If stop throws, the exception is printed and the player is still
     * released.
     */
    public static void releasePlayer(MediaPlayer player) {
        if (player != null) {
            try {
                player.stop();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                player.release();
            }
        }
    }

    /**
     * The player is returned with its data source set but not prepared. Callers must prepare it
     * before starting.
     */
    public static MediaPlayer createPlayer(Context context, String path) throws IOException {
        MediaPlayer player = new MediaPlayer();

        // Offset and length pick this asset's bytes out of the packaged file. openFd fails for
        // assets stored compressed.
        // The player keeps its own copy of the descriptor, so afd is closed here.
        try (AssetFileDescriptor afd = context.getAssets().openFd(path)) {
            player.setDataSource(
                    afd.getFileDescriptor(),
                    afd.getStartOffset(),
                    afd.getLength()
            );
        } catch (IOException | RuntimeException e) {
            player.release();
            throw e;
        }
        return player;
    }

    public static void pausePlayer(MediaPlayer player) {
        // Errors are printed, not thrown, so callers cannot tell whether the pause took effect.
        try {
            player.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void startPlayer(MediaPlayer player) {
        try {
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setPlayerListeners(MediaPlayer player, MediaPlayer.OnPreparedListener onPreparedListener, MediaPlayer.OnErrorListener onErrorListener, MediaPlayer.OnCompletionListener onCompletionListener) {
        player.setOnPreparedListener(onPreparedListener);
        player.setOnErrorListener(onErrorListener);
        player.setOnCompletionListener(onCompletionListener);
    }
}
