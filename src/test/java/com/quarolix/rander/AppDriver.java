package com.quarolix.rander;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.quarolix.rander.act.RanderAct;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.AppUtils;
import app.core.ColorGradient;
import app.core.MusicPlayer;
import app.core.SoundManager;
import app.core.SourceListManager;
import app.core.UserManager;
import res.ViewIds;

/**
 * Runs the app as a user would: RanderAct built by Robolectric, driven by taps and touches on
 * its own views. The device's media player is Robolectric's, told that every track lasts 4 s.
 */
public class AppDriver {
    public final ActivityController<RanderAct> controller;
    public final RanderAct act;

    public AppDriver() {
        this(true);
    }

    /**
     * fresh: a new process, so the app's singletons start empty; else they are kept as the
     * activity is built again.
     */
    public AppDriver(boolean fresh) {
        if (fresh) {
            UserManager.instance = null;
            MusicPlayer.instance = null;
            SoundManager.instance = null;
            ColorGradient.instance = null;
            SourceListManager.instance = null;
            AppUtils.lastClickTime = 0;
        }
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> new ShadowMediaPlayer.MediaInfo(4000, 0));
        controller = Robolectric.buildActivity(RanderAct.class).setup();
        act = controller.get();
    }

    /**
     * Started, with the splash gone on to the library.
     */
    public static AppDriver startToLibrary() {
        AppDriver app = new AppDriver();
        app.idle(300);
        return app;
    }

    public Fragment current() {
        NavHostFragment host = (NavHostFragment) act.getSupportFragmentManager().findFragmentById(ViewIds.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public <T extends View> T view(int id) {
        return current().requireView().findViewById(id);
    }

    public void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper, with short real sleeps for background threads, until the condition
     * holds; fails after 20 s.
     */
    public void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            idle(20);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public void tap(View v) {
        assertTrue("not clickable " + v, v.performClick());
        idle(50);
    }

    public static void touch(View v, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }
}
