/*
 * Checks start-up through AppDriver: the timing from splash to library, and the background music
 * across pause, resume, destroy and a player error. It also checks that the resource id constants
 * name the expected resources, and that the user's progress is read back after a fresh start. Each
 * test builds its own activity, and a fresh driver clears the singletons, so stored data is the
 * only thing that can carry over.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import com.quarolix.rander.act.LibFrg;
import com.quarolix.rander.act.SplashFra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import android.content.res.Resources;
import android.media.MediaPlayer;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.core.MusicPlayer;
import app.core.UserManager;
import app.render.gl.ShaderProgram;
import res.LayoutIds;
import res.ShaderIds;
import res.StringIds;
import res.StyleIds;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensOnSplashThenLibraryWithMusic() {
        AppDriver app = new AppDriver();
        assertTrue(app.current() instanceof SplashFra);
        // The splash still shows at 150 ms and is gone by 250 ms, so its switch to the library
        // lies between the two.
        app.idle(150);
        assertTrue(app.current() instanceof SplashFra);
        app.idle(100);
        assertTrue(app.current() instanceof LibFrg);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertTrue(MusicPlayer.getInstance().player.isLooping());
    }

    @Test
    public void musicPausesInBackgroundAndIsReleasedOnDestroy() {
        AppDriver app = AppDriver.startToLibrary();
        app.controller.pause();
        assertFalse(MusicPlayer.getInstance().isPlaying());
        // Pausing leaves the player able to resume, and destroy then clears currentPath.
        assertTrue(MusicPlayer.getInstance().canResume());
        app.controller.resume();
        assertTrue(MusicPlayer.getInstance().isPlaying());
        app.controller.pause().stop().destroy();
        assertNull(MusicPlayer.getInstance().currentPath);
    }

    @Test
    public void musicPlaysAgainAfterAnErrorWhilePreparing() {
        AppDriver app = new AppDriver();
        // Later sources take 500 ms to prepare, so the error below can arrive mid-preparation.
        // Calling playBackgroundMusic again must still reach STARTED within the next second.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(4000, 500));
        app.idle(250);
        shadowOf(MusicPlayer.getInstance().player).invokeErrorListener(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        MusicPlayer.getInstance().playBackgroundMusic(app.act);
        app.idle(1000);
        assertTrue(MusicPlayer.getInstance().isPlaying());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(MusicPlayer.getInstance().player).getState());
    }

    @Test
    public void pinnedIdsResolveToTheirResources() {
        AppDriver app = new AppDriver();
        Resources res = app.act.getResources();
        // Compares each constant with the entry name the resource table gives it, so a constant
        // pointing at the wrong resource fails here. The shader checks look for a word that each
        // raw file contains.
        assertEquals("fragment_game", res.getResourceEntryName(LayoutIds.fragment_game));
        assertEquals("adpater_pan", res.getResourceEntryName(LayoutIds.adpater_pan));
        assertEquals("game_pan_bar", res.getResourceEntryName(ViewIds.game_pan_bar));
        assertEquals("action_LibFrg", res.getResourceEntryName(ViewIds.action_LibFrg));
        assertEquals("Theme.LinePaintZoomDialog", res.getResourceEntryName(StyleIds.Theme_LinePaintZoomDialog));
        assertEquals("l0016", res.getResourceEntryName(StringIds.l0016));
        assertTrue(ShaderProgram.readRawResource(app.act, ShaderIds.texture_v).contains("vMatrix"));
        assertTrue(ShaderProgram.readRawResource(app.act, ShaderIds.point_mix_fbo).contains("addParticleFBO"));
    }

    @Test
    public void progressSurvivesARestart() {
        // This first driver is dropped, and the second AppDriver resets every singleton, so
        // everything asserted below is read back from storage.
        AppDriver.startToLibrary();
        UserManager users = UserManager.getInstance();
        String id = users.getUser().id;
        users.addWork("level1", "w1");
        users.unlockUid("level2");
        users.setReviewShowCount(4);
        users.setReviewClickStarCount(5);

        AppDriver again = AppDriver.startToLibrary();
        users = UserManager.getInstance();
        assertEquals(id, users.getUser().id);
        assertEquals("w1", users.getWorks("level1").get(0).workId);
        assertTrue(users.isUnlocked("level2"));
        assertFalse(users.isUnlocked("level3"));
        assertEquals(4, users.getReviewShowCount());
        assertEquals(5, users.getReviewClickStarCount());
        RecyclerView lib = again.view(ViewIds.lib_rv);
        // Position 1 is level2, unlocked above, so its lock icon must be hidden.
        View second = lib.findViewHolderForAdapterPosition(1).itemView;
        assertEquals(View.GONE, second.findViewById(ViewIds.lib_item_lock).getVisibility());
    }
}
