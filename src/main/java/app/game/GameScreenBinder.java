package app.game;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.quarolix.rander.act.RanderAct;
import com.quarolix.rander.bean.SourceListBean;
import com.quarolix.rander.bean.User;

import app.callback.DialogCallback;
import app.core.AppUtils;
import app.core.ImageLoader;
import app.core.ShareHelper;
import app.core.SourceListManager;
import app.core.UserManager;
import app.dialog.SettingDialog;

import res.ViewIds;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Binds the finish screen's buttons and image for one source item. workId is kept on the
 * instance, so every listener reads the work id set by the latest bind call.
 */
public class GameScreenBinder {
    public String workId;

    /**
     * workId is stored first because loadFinishImage and the click listeners read the field, not
     * a parameter.
     */
    public void bind(FragmentActivity activity, Handler handler, SourceListBean item, String workId, View rootView) {
        this.workId = workId;
        bindSettingButton(activity, handler, item, rootView);
        bindFinishButtons(activity, handler, item, rootView);
        bindHomeButton(activity, handler, item, rootView);
        loadFinishImage(activity, handler, item, rootView);
    }

    public final void bindFinishButtons(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        View restartBtn = parent.findViewById(ViewIds.finish_restart);
        View nextBtn = parent.findViewById(ViewIds.finish_next);
        View shareBtn = parent.findViewById(ViewIds.finish_share);

        restartBtn.setOnClickListener(v -> AppUtils.returnToGameAgain(v, itemBean, workId));
        nextBtn.setOnClickListener(v -> {
            SourceListBean nextBean = SourceListManager.getInstance().getNextSource(itemBean);
            ArrayList<User.Work> works = UserManager.getInstance().getWorks(nextBean.uid);
            // Reuses the first stored work of the next source; a null or empty list gets a new
            // random UUID instead.
            String nextWorkId = works != null && !works.isEmpty() ? works.get(0).workId : UUID.randomUUID().toString();
            AppUtils.returnToGame(v, nextBean, nextWorkId);
        });
        shareBtn.setOnClickListener(v -> {
            // The share path is computed on click from the current workId, so a later bind
            // changes what gets shared.
            String imgFile = AppUtils.getWorkPath(itemBean.uid, workId);
            ShareHelper.share(RanderAct.instance, imgFile);
        });
    }

    /**
     * Non-static inner class so that the dialog callback can read the outer workId when the user
     * chooses return.
     */
    public class SettingClickListener implements View.OnClickListener {
        public final FragmentActivity activity;
        public final SourceListBean itemBean;

        public SettingClickListener(FragmentActivity activity, SourceListBean itemBean) {
            this.activity = activity;
            this.itemBean = itemBean;
        }

        @Override
        public void onClick(View v) {
            SettingDialog.create(activity, true)
                    .show(new SettingDialogCallback(v, this));
        }

        public class SettingDialogCallback implements DialogCallback {
            public final View view;
            public final SettingClickListener listener;

            public SettingDialogCallback(View view, SettingClickListener listener) {
                this.view = view;
                this.listener = listener;
            }

            @Override
            public void onReturn() {
                // Restarts the same item with the binder's workId as it is at the time of the
                // click.
                AppUtils.returnToGameAgain(view, listener.itemBean, workId);
            }

            @Override
            public void onExit() {
                listener.activity.finish();
            }
        }
    }

    public final void bindHomeButton(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        parent.findViewById(ViewIds.game_home).setOnClickListener(v -> {
            // A click that AppUtils reports as a double click is dropped, so navigation runs once.
            if (AppUtils.isDoubleClick()) return;
            AppUtils.navigateHome(v);
        });
    }

    public final void loadFinishImage(FragmentActivity activity, Handler handler, SourceListBean item, View rootView) {
        ImageView imageView = rootView.findViewById(ViewIds.finish_iv);
        String imgFile = AppUtils.getWorkPath(item.uid, workId);
        ImageLoader.loadImage(RanderAct.instance, imgFile, imageView);
    }

    public final void bindSettingButton(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        parent.findViewById(ViewIds.game_setting)
                .setOnClickListener(new SettingClickListener(activity, itemBean));
    }

}
