/*
 * Builds the dialog once in the constructor; show then wires each switch to UserManager and the
 * buttons to the callback. Each switch starts at the stored value and writes every change straight
 * back, and the music switch also starts or stops playback. The return button is hidden unless
 * showReturn was set.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CompoundButton;

import java.util.function.Consumer;

import app.callback.DialogCallback;
import app.core.MusicPlayer;
import app.core.UserManager;
import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

/**
 * Music, sound and vibration switches kept per user; return (when offered), exit and close.
 */
public class SettingDialog {
    public final Dialog dialog;
    public final boolean showReturn;

    public SettingDialog(Activity activity, boolean showReturn) {
        this.showReturn = showReturn;
        dialog = new Dialog(activity, StyleIds.Theme_LinePaintZoomDialog);
        dialog.setContentView(LayoutIds.dialog_setting);
    }

    public static SettingDialog create(Activity activity, boolean showReturn) {
        return new SettingDialog(activity, showReturn);
    }

    public void show(DialogCallback callback) {
        UserManager user = UserManager.getInstance();
        // Music applies at once: turning it on starts playback with the application context, which
        // outlives the dialog.
        bindSwitch(ViewIds.setting_mus_switch, user.isMusicOn(), on -> {
            user.setMusicOn(on);
            if (on) {
                MusicPlayer.getInstance().playBackgroundMusic(dialog.getContext().getApplicationContext());
            } else {
                MusicPlayer.getInstance().pauseAndRelease();
            }
        });
        bindSwitch(ViewIds.setting_sound_switch, user.isSoundOn(), user::setSoundOn);
        bindSwitch(ViewIds.setting_vib_switch, user.isVibOn(), user::setVibOn);

        View restart = dialog.findViewById(ViewIds.setting_restart);
        // GONE rather than INVISIBLE, so the hidden button takes no space in the layout.
        restart.setVisibility(showReturn ? View.VISIBLE : View.GONE);
        restart.setOnClickListener(v -> {
            // Each leave button dismisses the dialog first, then calls the callback.
            dialog.dismiss();
            callback.onReturn();
        });
        dialog.findViewById(ViewIds.setting_exit).setOnClickListener(v -> {
            dialog.dismiss();
            callback.onExit();
        });
        dialog.findViewById(ViewIds.setting_close_iv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public final void bindSwitch(int id, boolean on, Consumer<Boolean> toggle) {
        CompoundButton button = dialog.findViewById(id);
        // The stored value is set before the listener is attached, so setting it does not fire
        // toggle.
        button.setChecked(on);
        button.setOnCheckedChangeListener((b, checked) -> toggle.accept(checked));
    }
}
