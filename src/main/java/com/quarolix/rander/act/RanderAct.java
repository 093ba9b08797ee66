/*
 * Single host activity. onCreate stores itself in a static field, sets the layout and, on Android
 * 9 and later, lets content extend into short-edge display cutouts. The lifecycle callbacks drive
 * the shared music player: onPause pauses it if playing, onResume resumes it when it can, and
 * onDestroy releases both music and sounds.
 */
package com.quarolix.rander.act;

import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import app.core.MusicPlayer;
import app.core.SoundManager;

import res.LayoutIds;

public class RanderAct extends AppCompatActivity {

    /**
     * Set in onCreate and not cleared in this class; fragments reach the activity through it.
     */
    public static RanderAct instance;
    public final    void    initViews() {

    }

    @Override public void    onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;

        this.setContentView(LayoutIds.activity_rander);

//      设置全面屏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }

        initViews();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // 清理音乐资源
        MusicPlayer.getInstance().release();
        SoundManager.getInstance().release();

    }

    @Override
    public void onPause() {
        super.onPause();
        // 应用进入后台时暂停音乐
        if (MusicPlayer.getInstance().isPlaying()) {
            MusicPlayer.getInstance().pauseForBackground();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 应用回到前台时恢复音乐
        if (MusicPlayer.getInstance().canResume()) {
            MusicPlayer.getInstance().resume();
        }

    }

}
