/*
 * Fills the library grid with every source and opens an item only when it is unlocked. A source
 * with saved work reopens its finish screen; otherwise a new game starts with a random work id.
 */
package app.game;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.act.RanderAct;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.SourceListBean;
import com.quarolix.rander.bean.User;

import app.adapter.LibraryAdapter;
import app.callback.DialogCallback;
import app.core.AppUtils;
import app.core.SourceListManager;
import app.core.UserManager;
import app.dialog.SettingDialog;

import res.ViewIds;

import java.util.ArrayList;
import java.util.UUID;

public class LibraryPage {

    public void bind(View view) {
        bindLibraryList(view);
        bindSettingButton(view);
    }

    public void bindLibraryList(View view) {
        RecyclerView libRv = view.findViewById(ViewIds.lib_rv);
        ArrayList<SourceListBean> sources = SourceListManager.getInstance().getSourceList();

        ArrayList<SourceListBean> data = new ArrayList<>();
        // The adapter gets its own list, so later changes to it do not touch the manager's source
        // list.
        data.addAll(sources);

        LibraryAdapter adapter = new LibraryAdapter(data);
        adapter.setOnItemClickListener((index, item) -> {
            // Locked items ignore taps.
            if (!UserManager.getInstance().isUnlocked(item.uid)) {
                return;
            }
            // works.get(0) is read only after hasWorks confirms the item, and the finish screen
            // opens on that first saved work.
            if (UserManager.getInstance().hasWorks(item.uid)) {
                ArrayList<User.Work> works = UserManager.getInstance().getWorks(item.uid);
                AppUtils.navigateToFinish(view, item, works.get(0).workId);
            } else {
                AppUtils.navigateToGame(view, item, UUID.randomUUID().toString());
            }
        });

        libRv.setAdapter(adapter);
        // Two columns, scrolling vertically.
        libRv.setLayoutManager(new GridLayoutManager(RanderApp.instance, 2, RecyclerView.VERTICAL, false));
    }

    public final void bindSettingButton(View view) {
        view.findViewById(ViewIds.game_setting).setOnClickListener(v -> {
            // Passes false where the game screens pass true; return does nothing here, and exit
            // closes the activity.
            SettingDialog.create(RanderAct.instance, false)
                    .show(new DialogCallback() {
                        @Override
                        public void onReturn() {

                        }

                        @Override
                        public void onExit() {
                            RanderAct.instance.finish();
                        }
                    });
        });
    }
}
