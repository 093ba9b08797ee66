/*
 * Drives the in-game screen for one source item. bindPanel stores the work id, starts the board
 * load and wires the views. Render callbacks then fill the color bar, reveal the area-done overlay
 * and trigger celebrations. A click on that overlay with a positive result records the work,
 * unlocks the next source and fades in the finish buttons, while a negative result pauses
 * rendering. Views are looked up into public fields that later callbacks and listeners read.
 */
package app.game;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.quarolix.rander.act.GLView;
import com.quarolix.rander.act.RanderAct;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.ColorArea;
import com.quarolix.rander.bean.ColorBean;
import com.quarolix.rander.bean.SourceListBean;
import com.quarolix.rander.bean.User;

import app.adapter.ColorAdapter;
import app.callback.DialogCallback;
import app.render.callback.RenderCallback;
import app.core.AppUtils;
import app.core.ColorGradient;
import app.core.ColorUtils;
import app.core.ShareHelper;
import app.core.SoundManager;
import app.core.SourceListManager;
import app.core.UserManager;
import app.dialog.ReviewDialog;
import app.dialog.SettingDialog;
import app.render.gl.RenderState;

import res.StringIds;
import res.ViewIds;

import java.util.ArrayList;
import java.util.Random;
import java.util.UUID;

public class GamePanel {
    /**
     * Set first in bindPanel and read at click time by the share and settings-return handlers and
     * by the finish-screen restart handler, so rebinding changes what they act on.
     */
    public String workId;
    /**
     * Assigned in onReady; ResultClickListener resumes or pauses rendering through it.
     */
    public GLView glView;
    public View bgView;
    public View borderView;
    public View restartButton;
    public View nextButton;
    public View shareButton;
    public View areaDoneView;
    public TextView bubbleText;
    public ImageView bubbleIcon;
    public LottieAnimationView celebrateAnim;
    public LottieAnimationView panClickAnim;
    public View bubbleBg;
    public RecyclerView colorRecycler;
    public ColorAdapter colorAdapter;
    public boolean hasPicked = false;
    /**
     * Guards playCelebrate: once true, later calls return without replaying the animation.
     */
    public boolean celebrating = false;

    public void stopPanClick() {
        if (panClickAnim == null) return;
        panClickAnim.cancelAnimation();
        // Listeners are dropped along with the cancel so the end listener added by playCelebrate
        // does not stay attached for the next playback.
        panClickAnim.removeAllAnimatorListeners();
        panClickAnim.setVisibility(View.GONE);
    }

    public void showFinishButtons() {
        // Checking bgView alone relies on bindFinishViews assigning all five finish views
        // together.
        if (bgView != null) {
            // Alpha is zeroed before the view is made visible, so fadeIn animates from 0 to 1
            // without a flash at full opacity.
            bgView.setAlpha(0);
            bgView.setVisibility(View.VISIBLE);
            borderView.setAlpha(0);
            borderView.setVisibility(View.VISIBLE);

            restartButton.setAlpha(0);
            restartButton.setVisibility(View.VISIBLE);
            nextButton.setAlpha(0);
            nextButton.setVisibility(View.VISIBLE);
            shareButton.setAlpha(0);
            shareButton.setVisibility(View.VISIBLE);

            // All five start together after a 500 ms delay and reach full alpha at 1000 ms.
            fadeIn(bgView, 500);
            fadeIn(borderView, 500);
            fadeIn(restartButton, 500);
            fadeIn(nextButton, 500);
            fadeIn(shareButton, 500);
        }
        if (bubbleBg != null) {
            bubbleBg.setVisibility(View.GONE);
            bubbleText.setVisibility(View.GONE);
            bubbleIcon.setVisibility(View.GONE);
        }
    }

    public void fadeIn(View view, long delay) {
        // Starts from the current alpha, so a view already at 1 does not visibly change; delay is
        // the start delay, while the duration is fixed at 500 ms.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "alpha", view.getAlpha(), 1.0f);
        anim.setDuration(500);
        anim.setStartDelay(delay);
        anim.start();
    }

    public void slideUp(View view) {
        // Moves the view 200 dp below its laid-out position, the same offset bindColorBar starts
        // the color bar at.
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), AppUtils.dpToPx(RanderApp.instance, 200));
        anim.setDuration(300);
        anim.start();
    }

    public void slideBack(View view) {
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationY",
                view.getTranslationY(), AppUtils.dpToPx(RanderApp.instance, 0));
        anim.setDuration(300);
        anim.start();
    }

    public void playCelebrate() {
        // Skips while a previous animation is still running or after a celebration has started.
        if (panClickAnim == null || celebrating || panClickAnim.isAnimating()) return;
        celebrating = true;
        // Clears any running playback and stale listeners before the delayed replay.
        panClickAnim.cancelAnimation();
        panClickAnim.removeAllAnimatorListeners();
        // Posted on the animation view itself, so playback starts about 200 ms after this call.
        panClickAnim.postDelayed(() -> {
            panClickAnim.setVisibility(View.VISIBLE);
            panClickAnim.playAnimation();
            // The end listener hides the view again; stopPanClick removes it if a color is tapped
            // first.
            panClickAnim.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    panClickAnim.setVisibility(View.GONE);
                }
            });
        }, 200);
    }

    // Shows the review dialog on every third call while no star count has been recorded.
    public void maybeShowTip(Handler handler, String uid) {
        if (UserManager.getInstance().getReviewClickStarCount() > 0) {
            return;
        }
        // The count is read before the increment, so the first call (stored count 0) shows the
        // dialog; counts 0, 3 and 6 show it, while 1, 2, 4 and 5 do not.
        final int count = UserManager.getInstance().getReviewShowCount();
        UserManager.getInstance().setReviewShowCount(count + 1);
        if (count % 3 == 0) {
            // Shown one second later on the given handler, against the activity's static instance.
            handler.postDelayed(() -> ReviewDialog.show(RanderAct.instance), 1000L);
        }
    }

    /**
     * Click handler for the area-done overlay; result is the flag captured from the
     * onAreaCompleted call that showed the overlay.
     */
    public class ResultClickListener implements View.OnClickListener {
        public final boolean result;
        public final LevelLoadCallback loadCallback;

        public ResultClickListener(LevelLoadCallback callback, boolean result) {
            this.loadCallback = callback;
            this.result = result;
        }

        @Override
        public void onClick(View v) {
            // Hiding the overlay lets the next onAreaCompleted show it again with a fresh
            // listener.
            loadCallback.panel.areaDoneView.setVisibility(View.GONE);
            if (result) {
                ColorGradient.getInstance().setSelectedColor(ColorGradient.getInstance().getDefaultColor());
                // The work is recorded before the next source is unlocked; both use the source ids
                // held by the load callback.
                UserManager.getInstance().addWork(loadCallback.bean.uid, loadCallback.workId);
                SourceListBean nextSrcItem = SourceListManager.getInstance().getNextSource(loadCallback.bean);
                UserManager.getInstance().unlockUid(nextSrcItem.uid);
                loadCallback.panel.glView.resumeRender();
            } else {
                loadCallback.panel.glView.pauseRender();
            }

            // The color bar slides off only on success; after a failure it stays in place.
            if (loadCallback.panel.colorRecycler != null && result) {
                loadCallback.panel.slideUp(loadCallback.panel.colorRecycler);
            }

            if (result) {
                if (loadCallback.panel.celebrateAnim != null) {
                    loadCallback.panel.celebrateAnim.setVisibility(View.VISIBLE);
                    loadCallback.panel.celebrateAnim.playAnimation();
                    // The completion sound depends on the sound setting and on celebrateAnim being
                    // bound.
                    if (UserManager.getInstance().isSoundOn()) {
                        SoundManager.getInstance().playSound(AppUtils.getWoSoundPath());
                    }
                }
                loadCallback.panel.showFinishButtons();
                // Passes the load callback's handler, so the review dialog is posted on the same
                // handler the board load uses.
                loadCallback.panel.maybeShowTip(loadCallback.handler, loadCallback.bean.uid);
            }
        }
    }

    /**
     * loadBoard starts before bindColorBar, but onReady and onGroupCompleted dereference colorAdapter,
     * so those callbacks must arrive after bindPanel returns.
     */
    public void bindPanel(FragmentActivity activity, Handler handler, SourceListBean itemBean, String workId, View rootView) {
        this.workId = workId;
        loadBoard(activity, handler, itemBean, workId, rootView);
        bindSettingButton(activity, handler, itemBean, rootView);
        bindColorBar(activity, handler, itemBean, rootView);
        bindCelebrate(activity, handler, itemBean, rootView);
        bindFinishViews(activity, handler, itemBean, rootView);
        bindAreaDone(activity, handler, itemBean, rootView);
        bindBubble(activity, handler, itemBean, rootView);
        bindLevelTitle(activity, handler, itemBean, rootView);
        bindHomeButton(activity, handler, itemBean, rootView);
    }

    /**
     * Only stores the overlay; onAreaCompleted shows it and attaches its click listener.
     */
    public final void bindAreaDone(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        areaDoneView = parent.findViewById(ViewIds.game_area_done);
    }

    public final void bindCelebrate(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        celebrateAnim = parent.findViewById(ViewIds.game_pan_celebrate);
        celebrateAnim.setVisibility(View.GONE);
    }

    /**
     * Inner class so the dialog's return action reads the enclosing panel's current workId.
     */
    public class PanelSettingClickListener implements View.OnClickListener {
        public final FragmentActivity activity;
        public final SourceListBean itemBean;

        public PanelSettingClickListener(FragmentActivity activity, SourceListBean itemBean) {
            this.activity = activity;
            this.itemBean = itemBean;
        }

        @Override
        public void onClick(View v) {
            // Passes true where the library page passes false; this callback handles both return
            // and exit.
            SettingDialog.create(activity, true)
                    .show(new PanelSettingDialogCallback(v, this));
        }

        public class PanelSettingDialogCallback implements DialogCallback {
            public final View view;
            public final PanelSettingClickListener listener;

            public PanelSettingDialogCallback(View view, PanelSettingClickListener listener) {
                this.view = view;
                this.listener = listener;
            }

            @Override
            public void onReturn() {
                // Replays the same item, reading workId from the enclosing panel rather than from
                // the listener.
                AppUtils.returnToGameAgain(view, listener.itemBean, workId);
            }

            @Override
            public void onExit() {
                listener.activity.finish();
            }
        }
    }

    public final void bindFinishViews(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        bgView = parent.findViewById(ViewIds.finish_bg_v);
        borderView = parent.findViewById(ViewIds.finish_border_iv);

        restartButton = parent.findViewById(ViewIds.finish_restart);
        nextButton = parent.findViewById(ViewIds.finish_next);
        shareButton = parent.findViewById(ViewIds.finish_share);

        // All finish views start hidden; showFinishButtons makes them visible with a fade.
        bgView.setVisibility(View.GONE);
        borderView.setVisibility(View.GONE);
        restartButton.setVisibility(View.GONE);
        nextButton.setVisibility(View.GONE);
        shareButton.setVisibility(View.GONE);

        // These listeners read workId when clicked, not when bound.
        restartButton.setOnClickListener(v -> AppUtils.returnToGameAgain(v, itemBean, workId));
        nextButton.setOnClickListener(v -> {
            // Next reopens the next source's first saved work if it has one, and otherwise starts
            // that source with a new random id.
            SourceListBean nextSrcItem = SourceListManager.getInstance().getNextSource(itemBean);
            ArrayList<User.Work> works = UserManager.getInstance().getWorks(nextSrcItem.uid);
            String nextWorkId = works != null && !works.isEmpty() ? works.get(0).workId : UUID.randomUUID().toString();
            AppUtils.returnToGame(v, nextSrcItem, nextWorkId);
        });
        shareButton.setOnClickListener(v -> {
            // Shares the image stored for this item and the current workId.
            String imgFile = AppUtils.getWorkPath(itemBean.uid, workId);
            ShareHelper.share(RanderAct.instance, imgFile);
        });
    }

    public void loadBoard(Activity activity, Handler handler, SourceListBean itemBean, String workId, View rootView) {
        RenderState state = new RenderState();

        // getWidth is 0 before the root view has been laid out, so the screen width is used
        // instead.
        int width = rootView.getWidth();
        if (width == 0) {
            width = AppUtils.getScreenWidth(activity);
        }
        // The callback keeps this panel, the render state and the load arguments so later render
        // events can reach the views.
        RenderCallback cb = new LevelLoadCallback(this, rootView, activity, state, handler, itemBean, workId);
        state.start(activity, handler, itemBean, workId, width, cb);
    }

    /**
     * Receives render events for one load; its workId is the value passed to loadBoard, which
     * ResultClickListener records as the finished work.
     */
    public class LevelLoadCallback implements RenderCallback {
        public final GamePanel panel;
        public final View view;
        public final Activity activity;
        public final RenderState state;
        public final Handler handler;
        public final SourceListBean bean;
        public final String workId;

        public LevelLoadCallback(GamePanel panel, View view, Activity activity, RenderState state, Handler handler, SourceListBean bean, String workId) {
            this.panel = panel;
            this.view = view;
            this.activity = activity;
            this.state = state;
            this.handler = handler;
            this.bean = bean;
            this.workId = workId;
        }

        @Override
        public void onAreaCompleted(boolean result) {
            // The visibility check lets the fade and listener binding happen only once until the
            // overlay is hidden again, so a second call while it is shown keeps the first result.
            if (panel.areaDoneView.getVisibility() != View.VISIBLE) {
                panel.areaDoneView.setAlpha(0f);
                panel.areaDoneView.setVisibility(View.VISIBLE);
                panel.fadeIn(panel.areaDoneView, 0);
                panel.areaDoneView.setOnClickListener(new ResultClickListener(this, result));
            }
        }

        @Override
        public void onReady(boolean result) {
            // A new GLView is created on each load and fills the frame.
            FrameLayout frameLayout = view.findViewById(ViewIds.game_gl_rl);
            panel.glView = new GLView(activity, state, handler);
            frameLayout.addView(panel.glView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

            // Each color area of the loaded source becomes one solid entry, with start and end set
            // to the same hex string.
            ArrayList<ColorArea> areas = state.loadSource(bean).colorAreas;
            ArrayList<ColorBean> pickedColors = new ArrayList<>();
            for (ColorArea area : areas) {
                ColorBean item = new ColorBean();
                String hex = ColorUtils.toHexColor(area.color);
                item.startColor = item.endColor = hex;
                pickedColors.add(item);
            }

            // Source colors come first, followed by the shared gradient list.
            ArrayList<ColorBean> nonPickedColors = ColorGradient.getInstance().getColorList();
            ArrayList<ColorBean> data = panel.colorAdapter.getData();
            // The adapter's own list is cleared and refilled in place, then the whole adapter is
            // refreshed.
            data.clear();
            data.addAll(pickedColors);
            data.addAll(nonPickedColors);
            panel.colorAdapter.notifyDataSetChanged();
        }

        @Override
        public void onPressed() {

        }

        @Override
        public void onGroupCompleted(boolean result) {
            if (result) {
                panel.playCelebrate();
                panel.colorAdapter.notifyDataSetChanged();
            }
        }

        @Override
        public void onReleased() {

        }

        @Override
        public void onBitmapSaved(String path) {

        }
    }

    public final void bindHomeButton(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        parent.findViewById(ViewIds.game_home).setOnClickListener(v -> {
            if (AppUtils.isDoubleClick()) return;
            AppUtils.navigateHome(v);
        });
    }

    public final void bindColorBar(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        panClickAnim = parent.findViewById(ViewIds.game_pan_click);
        panClickAnim.setVisibility(View.GONE);

        // The adapter starts empty; onReady fills its list once the board is loaded.
        ArrayList<ColorBean> colorList = new ArrayList<>();
        colorAdapter = new ColorAdapter(colorList);
        colorAdapter.setOnItemClickListener((index, item) -> {
            stopPanClick();
            if (!hasPicked) {
                hasPicked = true;
            }
        });

        colorRecycler = parent.findViewById(ViewIds.game_pan_bar);
        colorRecycler.setAdapter(colorAdapter);
        colorRecycler.setLayoutManager(new LinearLayoutManager(RanderApp.instance,
                RecyclerView.HORIZONTAL, false));
        // The bar starts 200 dp down and slides back to its place one second later.
        colorRecycler.setTranslationY(AppUtils.dpToPx(RanderApp.instance, 200));

        handler.postDelayed(() -> slideBack(colorRecycler), 1000);
    }

    public final void bindBubble(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        bubbleBg = parent.findViewById(ViewIds.game_qipao_bg);
        bubbleText = parent.findViewById(ViewIds.game_qipao_tv);
        bubbleIcon = parent.findViewById(ViewIds.game_qipao_iv);

        // One of six hint strings is picked at random on each bind; nextInt(6) yields an index
        // from 0 to 5.
        int[] bubbleTexts = new int[]{
                StringIds.l0011,
                StringIds.l0012,
                StringIds.l0013,
                StringIds.l0014,
                StringIds.l0015,
                StringIds.l0016
        };
        int index = new Random().nextInt(bubbleTexts.length);
        bubbleText.setText(bubbleTexts[index]);

        String cdnUrl = AppUtils.getMinAssetUrl(activity, itemBean);
        // Glide loads the image at the URL returned for this item into the bubble icon, tied to
        // the activity's lifecycle.
        Glide.with(activity).load(cdnUrl).into(bubbleIcon);
    }

    public final void bindSettingButton(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        parent.findViewById(ViewIds.game_setting)
                .setOnClickListener(new PanelSettingClickListener(activity, itemBean));
    }

    public final void bindLevelTitle(FragmentActivity activity, Handler handler, SourceListBean itemBean, View parent) {
        TextView titleTv = parent.findViewById(ViewIds.game_title_tv);
        // The index is shown plus one, so index 0 reads LEVEL 1 and index 4 reads LEVEL 5.
        int position = SourceListManager.getInstance().indexOfSource(itemBean);
        titleTv.setText("LEVEL " + (position + 1));
    }

}
