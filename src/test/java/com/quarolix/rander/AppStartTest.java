package com.quarolix.rander;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.quarolix.rander.act.LibFrg;
import com.quarolix.rander.act.RanderAct;
import com.quarolix.rander.act.SplashFra;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import app.core.MusicPlayer;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void opensOnSplashThenLibrary() {
        ActivityController<RanderAct> controller = Robolectric.buildActivity(RanderAct.class).setup();
        RanderAct act = controller.get();
        assertTrue(current(act) instanceof SplashFra);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        assertTrue(current(act) instanceof LibFrg);
        assertNotNull(act.findViewById(ViewIds.lib_rv));
        System.out.println("music playing " + MusicPlayer.getInstance().isPlaying() + " " + MusicPlayer.getInstance().player);
    }

    static Fragment current(RanderAct act) {
        NavHostFragment host = (NavHostFragment) act.getSupportFragmentManager().findFragmentById(ViewIds.nav_host_fragment);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }
}
