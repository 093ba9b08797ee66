/*
 * Shows the game screen. onCreate reads the chosen source and work id from the fragment arguments,
 * and onCreateView inflates the game layout. BaseFragment then calls onReady once the view exists,
 * and onReady hands both values, the main-thread handler and the view to a new GamePanel. onCreate
 * runs before onReady, so the panel sees the arguments.
 */
package com.quarolix.rander.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarolix.rander.bean.SourceListBean;

import app.game.GamePanel;
import base.BaseFragment;
import res.LayoutIds;

/**
 * Game screen. The source and workId arrive as fragment arguments and are handed to GamePanel
 * once the view exists.
 */
public class GameFrg extends BaseFragment {

    public String workId = "";
    public SourceListBean source;

    @Override
    public void onReady() {
        super.onReady();
        new GamePanel().bindPanel(getActivity(), getHandler(), source, workId, getView());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both fields are read only when curUid is present; otherwise workId stays empty, source
        // stays null, and GamePanel receives those.
        if (getArguments() != null && getArguments().containsKey("curUid")) {
            source = (SourceListBean) getArguments().getSerializable("curUid");
            workId = getArguments().getString("workId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(LayoutIds.fragment_game, container, false);
    }
}
