/*
 * Drives the settings and review dialogs through their views. It covers the music, sound and
 * vibration switches and whether they persist, exit, the restart button on the game and finish
 * screens, and how the review dialog is offered and recorded. Settings opens from the game_setting
 * view of the current screen, and each dialog is found as the latest one Robolectric has seen.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.act.FinishFrg;
import com.quarolix.rander.act.GameFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.core.MusicPlayer;
import app.core.UserManager;
import app.dialog.ReviewDialog;
import app.game.GamePanel;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Fails unless the tap opened a dialog that is still showing.
     */
    static Dialog openSettings(AppDriver app) {
        app.tap(app.view(ViewIds.game_setting));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    @Test
    public void switchesFlipAndKeepTheSettings() {
        AppDriver app = AppDriver.startToLibrary();
        Dialog dialog = openSettings(app);
        // The library has no level to replay, so restart stays hidden there; on the game screen it
        // shows.
        assertEquals(View.GONE, dialog.findViewById(ViewIds.setting_restart).getVisibility());
        CompoundButton music = dialog.findViewById(ViewIds.setting_mus_switch);
        assertTrue(music.isChecked());
        music.performClick();
        assertFalse(UserManager.getInstance().isMusicOn());
        assertFalse(MusicPlayer.getInstance().isPlaying());
        // The idle gives the music time to start again before isPlaying is checked.
        music.performClick();
        app.idle(50);
        assertTrue(UserManager.getInstance().isMusicOn());
        assertTrue(MusicPlayer.getInstance().isPlaying());
        ((CompoundButton) dialog.findViewById(ViewIds.setting_sound_switch)).performClick();
        ((CompoundButton) dialog.findViewById(ViewIds.setting_vib_switch)).performClick();
        app.tap(dialog.findViewById(ViewIds.setting_close_iv));
        assertFalse(dialog.isShowing());

        // A new process: the switches are read back for the same user.
        AppDriver again = new AppDriver();
        assertFalse(UserManager.getInstance().isSoundOn());
        assertFalse(UserManager.getInstance().isVibOn());
        assertTrue(UserManager.getInstance().isMusicOn());
        // The splash must give way to the library before settings can be opened from it.
        again.idle(300);
        Dialog reopened = openSettings(again);
        assertFalse(((CompoundButton) reopened.findViewById(ViewIds.setting_sound_switch)).isChecked());
    }

    @Test
    public void exitFinishesTheActivity() {
        AppDriver app = AppDriver.startToLibrary();
        app.tap(openSettings(app).findViewById(ViewIds.setting_exit));
        assertTrue(app.act.isFinishing());
    }

    @Test
    public void returnOnTheGameScreenReplaysTheLevel() {
        AppDriver app = AppDriver.startToLibrary();
        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.tap(lib.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.lib_item_card));
        GameFrg first = (GameFrg) app.current();
        Dialog dialog = openSettings(app);
        View restart = dialog.findViewById(ViewIds.setting_restart);
        assertEquals(View.VISIBLE, restart.getVisibility());
        app.tap(restart);
        assertFalse(dialog.isShowing());
        GameFrg replay = (GameFrg) app.current();
        // Restart puts a new GameFrg on screen that carries the same work id and level as the
        // first.
        assertNotSame(first, replay);
        assertEquals(first.workId, replay.workId);
        assertEquals(first.source.uid, replay.source.uid);
    }

    @Test
    public void returnOnTheFinishScreenReplaysTheLevel() {
        AppDriver app = new AppDriver();
        // A saved work for level1 makes its card open the finish screen instead of the game.
        UserManager.getInstance().addWork("level1", "w1");
        app.idle(300);
        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.tap(lib.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.lib_item_card));
        assertTrue(app.current() instanceof FinishFrg);
        app.tap(openSettings(app).findViewById(ViewIds.setting_restart));
        GameFrg replay = (GameFrg) app.current();
        assertEquals("w1", replay.workId);
        assertEquals("level1", replay.source.uid);
    }

    @Test
    public void starRecordsTheCountAndStopsTheOffers() {
        AppDriver app = AppDriver.startToLibrary();
        GamePanel panel = new GamePanel();
        Handler handler = new Handler(Looper.getMainLooper());
        panel.maybeShowTip(handler, "level1");
        app.idle(1100);
        Dialog review = ShadowDialog.getLatestDialog();
        assertTrue(review.isShowing());
        // Two more calls while the dialog is up must not bring a second dialog.
        panel.maybeShowTip(handler, "level1");
        panel.maybeShowTip(handler, "level1");
        app.idle(1100);
        assertSame(review, ShadowDialog.getLatestDialog());

        ViewGroup stars = review.findViewById(ViewIds.star_bar_ll);
        assertEquals(5, stars.getChildCount());
        // Tapping the third star selects it, leaves the later stars unselected, closes the dialog
        // and stores 3 as the star count.
        app.tap(stars.getChildAt(2));
        assertTrue(stars.getChildAt(2).isSelected());
        assertFalse(stars.getChildAt(3).isSelected());
        assertFalse(review.isShowing());
        assertEquals(3, UserManager.getInstance().getReviewClickStarCount());

        // After a star has been given, a further call shows no new dialog, and the show count
        // reads 3 after these four calls.
        panel.maybeShowTip(handler, "level1");
        app.idle(1100);
        assertSame(review, ShadowDialog.getLatestDialog());
        assertEquals(3, UserManager.getInstance().getReviewShowCount());

        // Opens a review dialog directly, outside the tip path, to check that its close icon
        // dismisses it.
        Dialog closeable = ReviewDialog.show(app.act);
        app.tap(closeable.findViewById(ViewIds.review_close_iv));
        assertFalse(closeable.isShowing());
    }
}
