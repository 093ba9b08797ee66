/*
 * Wraps a GLSurfaceView that draws only on request around a DrawController. init configures a GLES
 * 2 context and an opaque surface with 8 bits per channel and a 16-bit depth buffer, then fades
 * the view's background away before passing the size to the controller. Work for the GL thread
 * goes through queueEvent, followed by requestRender. Timers and animators are kept by key, so a
 * new request under a key replaces the old one. Touches are forwarded to the controller.
 */
package com.quarolix.rander.act;

import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;

import app.render.gl.DrawController;
import app.render.gl.RenderState;

import anim.ProgressListener;

import java.util.HashMap;

public class GLView   extends GLSurfaceView implements DrawController.AnimationScheduler {

    public DrawController renderer;
    /**
     * Running progress animators by key; animateKey cancels an earlier animator under the same key
     * before storing the new one.
     */
    public HashMap<String, ValueAnimator> animators = new HashMap<>();
    /**
     * Pending done tasks posted by animate, by key, so a repeat call under the same key can remove
     * the older task first.
     */
    public HashMap<String, Runnable> delayedTasks = new HashMap<>();
    public HashMap<String, Runnable> pendingTasks = new HashMap<>();
    public Handler handler;
    /**
     * Created once and reused; while running it repeats every second and requests a frame on each
     * update.
     */
    public ValueAnimator loopAnimator;

    @Override
    public void queueAndRender(Runnable r) {
        queueEvent(r);
        requestRender();
    }


    @Override
    public void animate(final String key, float delaySeconds, Runnable glTask, final Runnable done) {
        queueEvent(glTask);
        startRenderLoop();
        if (delayedTasks.containsKey(key)) {
            handler.removeCallbacks(delayedTasks.get(key));
        }
        Runnable task = new Runnable() {
            @Override
            public void run() {
                delayedTasks.remove(key);
                queueEvent(done);
                requestRender();
                stopRenderLoop();
            }
        };
        delayedTasks.put(key, task);
        handler.postDelayed(task, (long) (delaySeconds * 1000));
    }

    @Override
    public void animateProgress(final String key, float duration, TimeInterpolator interpolator, final ProgressListener listener) {
        animateKey(key, duration, interpolator, listener);
    }

    public void resumeRender() {
        renderer.resetViews();
    }

    public void pauseRender() {
        renderer.resetAnimations();
    }

    /**
     * Fades the view's opaque background away after 300 ms over 500 ms, revealing the GL surface.
     * Alpha is 255*(1-fraction), so a fraction of 0.5 gives 127. At 1 the background becomes fully
     * transparent and onDone runs.
     */
    public void fadeBackground(final Runnable onDone) {
        final int red = Color.red(renderer.getBackgroundColor());
        final int green = Color.green(renderer.getBackgroundColor());
        final int blue = Color.blue(renderer.getBackgroundColor());
        ValueAnimator fade = ValueAnimator.ofFloat(0, 1);
        fade.setStartDelay(300);
        fade.setDuration(500);
        fade.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                int color = Color.argb((int) (255.0f * (1.0f - fraction)), red, green, blue);
                // On the last frame the computed color is not applied; the background is set fully
                // transparent and onDone runs instead.
                if (fraction >= 1) {
                    setBackgroundColor(Color.argb(0, 0, 0, 0));
                    onDone.run();
                } else {
                    setBackgroundColor(color);
                }
            }
        });
        fade.start();
    }

    /**
     * Does nothing while the loop is running; otherwise it adds a listener and starts, since in
     * RENDERMODE_WHEN_DIRTY frames come only from requestRender.
     */
    public final void startRenderLoop() {
        if (loopAnimator == null) {
            loopAnimator = ValueAnimator.ofFloat(0, 1);
        }
        if (!loopAnimator.isRunning()) {
            loopAnimator.setDuration(1000);
            loopAnimator.setRepeatCount(ValueAnimator.INFINITE);
            loopAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    requestRender();
                }
            });
            loopAnimator.start();
        }
    }

    /**
     * Animates 0 to 1 over duration seconds (1.5 gives 1500 ms), decelerating when interpolator is
     * null. Each update captures the current value, runs the listener with it on the GL thread and
     * requests a frame.
     */
    public void animateKey(final String key, float duration, TimeInterpolator interpolator, final ProgressListener listener) {
        if (animators.containsKey(key)) {
            ValueAnimator animator = animators.remove(key);
            if (animator != null) {
                animator.cancel();
                animator.removeAllListeners();
            }
        }

        ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
        animator.setDuration((long) (duration * 1000));
        if (interpolator == null) {
            animator.setInterpolator(new DecelerateInterpolator());
        } else {
            animator.setInterpolator(interpolator);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float progress = (float) animation.getAnimatedValue();
                queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        listener.onProgress(progress);
                    }
                });
                requestRender();
            }
        });
        animator.start();
        animators.put(key, animator);
    }

    public void stopRenderLoop() {
        if (loopAnimator != null && loopAnimator.isRunning()) {
            loopAnimator.removeAllListeners();
            loopAnimator.cancel();
        }
    }


    /**
     * GLSurfaceView needs the EGL settings before setRenderer and allows setRenderer only once, so
     * this runs once, from the constructor.
     */
    public void init(RenderState renderState, Handler handler) {
        this.handler = handler;
        renderer = new DrawController(renderState, handler, this);

        setEGLContextClientVersion(2);

        setEGLConfigChooser(8, 8, 8, 8, 16, 0);
        getHolder().setFormat(PixelFormat.OPAQUE);
        setBackgroundColor(renderer.getBackgroundColor());
        setZOrderOnTop(false);
        setRenderer(renderer.createRenderer());
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        // The controller gets the size only after the fade ends, about 800 ms after init, using
        // the laid-out width and height.
        fadeBackground(new Runnable() {
            @Override
            public void run() {
                int w = getWidth();
                int h = getHeight();
                renderer.onSizeChanged(w, h);
            }
        });
    }

    public GLView(Context context, RenderState renderState, Handler handler) {
        super(context);
        init(renderState, handler);
    }

    /**
     * Returns true for every event so the view keeps receiving the rest of each gesture, even
     * while no renderer exists.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (renderer != null) {
            renderer.onTouchEvent(event);
        }
        return true;
    }

}
