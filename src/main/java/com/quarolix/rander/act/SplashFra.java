/*
 * Splash screen: once its view exists it posts startMain on the fragment's handler with a 200 ms
 * delay. startMain then starts background music with the application instance and navigates to the
 * library screen through the action id.
 */
package com.quarolix.rander.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.navigation.fragment.NavHostFragment;

import base.BaseFragment;

import app.core.MusicPlayer;

import res.LayoutIds;
import res.ViewIds;

public class SplashFra extends BaseFragment {
    /**
     * Starts music before navigating, using RanderApp.instance, which RanderApp.onCreate sets.
     */
    public void startMain(){
        // 开始播放背景音乐
        MusicPlayer.getInstance().playBackgroundMusic(RanderApp.instance);
        NavHostFragment.findNavController(this).navigate(ViewIds.action_LibFrg);
    }
    @Override public
    void    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override public
    View    onCreateView(@NonNull LayoutInflater inflater,
                         @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {
        return    inflater.inflate(LayoutIds.fragment_splash, container, false);
    }

    @Override public
    void    onViewCreated(@NonNull View view,
                          @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Posted rather than run directly, so navigation happens only after the splash view has
        // been created.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startMain();
            }
        },200);
    }
}
