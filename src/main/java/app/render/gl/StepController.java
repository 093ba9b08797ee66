package app.render.gl;

import app.core.AppUtils;
import app.core.SoundManager;
import app.core.UserManager;

public class StepController {
    public boolean ready = true;
    public boolean pending = true;

    public void notifyRefresh() {
        // Plays the sound without checking the user's sound setting.
        SoundManager.getInstance()
                .playSound(AppUtils.getDoneSoundPath());
    }

    public void onProgress(float progress) {
        if (progress == 0.0f) {
            if (ready && UserManager.getInstance().isVibOn()) {
                // ready blocks repeat vibrations while progress stays at 0. Only onStep sets it
                // back.
                ready = false;
                AppUtils.vibrate();
            }
        }
    }

    public void onStep(float progress, boolean finished) {
        ready = true;
        if (progress >= 1.0f && !finished) {
            if (pending && UserManager.getInstance().isSoundOn()) {
                pending = false;
                SoundManager.getInstance()
                        .playSound(AppUtils.getDoneSoundPath());
            }
        } else {
            // pending is reset only by a call that misses the condition, so the sound plays once
            // for calls that meet it one after another.
            pending = true;
        }
    }
}
