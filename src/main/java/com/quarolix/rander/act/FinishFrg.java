/*
 * Finish screen for one work: onCreate takes the source record and work id from the arguments,
 * onCreateView inflates the finish layout, and onReady passes activity, handler, source, id and
 * root view to a new GameScreenBinder. onEnter calls AppUtils.navigateUp with the root view.
 */
package com.quarolix.rander.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quarolix.rander.bean.SourceListBean;

import base.BaseFragment;
import app.core.AppUtils;
import app.game.GameScreenBinder;
import res.LayoutIds;

public class FinishFrg extends BaseFragment {

    public String workId = "";
    public SourceListBean source;

    @Override public void    onEnter() {
        super.onEnter();
        AppUtils.navigateUp(getView());

    }

    @Override
    public void onReady() {
        super.onReady();

        GameScreenBinder binder = new GameScreenBinder();
        binder.bind(getActivity(),getHandler(), source,workId, getView());
    }

    @Override public
    void    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both values are read only when curUid is present; otherwise source stays null and workId
        // stays empty when the binder receives them.
        if(getArguments() !=null && getArguments().containsKey("curUid")){
            source = (SourceListBean) getArguments().getSerializable("curUid");
            workId = getArguments().getString("workId");
        }
    }

    @Nullable
    @Override public
    View    onCreateView(@NonNull LayoutInflater inflater,
                         @Nullable ViewGroup container,
                         @Nullable Bundle savedInstanceState) {

        return    inflater.inflate(LayoutIds.fragment_finish, container, false);
    }

    @Override public
    void    onViewCreated(@NonNull View view,
                          @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
}
