/*
 * Library screen: onCreateView inflates the library layout, onReady binds a new LibraryPage to the
 * root view, and onEnter applies the top inset through the activity held in RanderAct.instance.
 */
package com.quarolix.rander.act;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.BaseFragment;

import ui.StatusHelper;

import app.game.LibraryPage;

import res.LayoutIds;

public class LibFrg extends BaseFragment {
    @Override public void    onEnter() {
        super.onEnter();
        // Relies on RanderAct.onCreate having set the static instance before this fragment is
        // entered.
        StatusHelper.applyTopInset(RanderAct.instance);

    }
    @Override
    public void onReady() {
        super.onReady();

        // A new page is bound each time onReady runs, and no reference to it is kept.
        LibraryPage page = new LibraryPage();
        page.bind(getView());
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

        return    inflater.inflate(LayoutIds.fragment_lib, container, false);
    }

    @Override public
    void    onViewCreated(@NonNull View view,
                          @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);



    }
}
