package app.render.gl;

import static android.opengl.GLES20.*;

import android.animation.TimeInterpolator;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Handler;
import android.view.MotionEvent;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Random;
import java.util.concurrent.ConcurrentLinkedQueue;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import anim.ProgressListener;
import app.core.AppUtils;

/**
 * Joins RenderState, StepController and the programs into the game. Stage 1 lays the strokes
 * while a finger is held, stage 2 fills the areas by rubbing, and the end saves the picture.
 * Touches arrive on the UI thread, where RenderState's callbacks must run; frames are drawn on
 * the GL thread.
 */
public class DrawController {

    /**
     * Asks the view for frames: GLView implements it.
     */
    public interface AnimationScheduler {
        void queueAndRender(Runnable r);

        void animate(String key, float delaySeconds, Runnable glTask, Runnable done);

        void animateProgress(String key, float seconds, TimeInterpolator interpolator, ProgressListener listener);
    }

    /**
     * A rubbed spot waiting for the GL thread: the round dab that covers the block paintAt
     * counted there, and the rectangle of the area it was counted for.
     */
    public static class Dab {
        public final float x, y, size;
        public final RectF area;

        public Dab(float x, float y, float size, RectF area) {
            this.x = x;
            this.y = y;
            this.size = size;
            this.area = area;
        }
    }

    public static final Runnable NOTHING = () -> {
    };
    public static final float[] WHITE = new float[]{1, 1, 1, 1};

    public final RenderState state;
    public final Handler handler;
    public final AnimationScheduler scheduler;
    public final StepController stepController = new StepController();
    public final Random random = new Random();
    public final float[] identity = new float[16];
    public final float[] projection = new float[16];
    public final ConcurrentLinkedQueue<Dab> dabs = new ConcurrentLinkedQueue<>();

    public BackgroundProgram background;
    public FboMixProgram fboMix;
    public ParticleMixProgram particleMix;
    public LargeParticleProgram lineParticles;
    public LargeParticleProgram areaParticles;
    public HuabiParticleProgram brush;
    public ParticleProgram sparks;
    public SmallParticleSystem dots;
    public SingleParticleProgram areaMarker;
    public RenderTarget lineTarget;
    public RenderTarget areaTarget;
    public RenderTarget resultTarget;
    public ParticleRender particleTarget;

    public GLSurfaceView.Renderer renderer;
    public boolean surfaceReady;
    /**
     * Set while a finished stroke waits for state.advance() on the UI thread.
     */
    public volatile boolean advancing;
    public float markerScale = 1f;
    public int viewWidth, viewHeight;

    public DrawController(RenderState state, Handler handler, AnimationScheduler scheduler) {
        this.state = state;
        this.handler = handler;
        this.scheduler = scheduler;
        Matrix.setIdentityM(identity, 0);
        Matrix.setIdentityM(projection, 0);
    }

    public int getBackgroundColor() {
        return Color.rgb(255, 248, 225);
    }

    public GLSurfaceView.Renderer createRenderer() {
        if (renderer == null) {
            renderer = new GLSurfaceView.Renderer() {
                @Override
                public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                    createPrograms();
                }

                @Override
                public void onSurfaceChanged(GL10 gl, int width, int height) {
                    onSizeChanged(width, height);
                }

                @Override
                public void onDrawFrame(GL10 gl) {
                    drawFrame();
                }
            };
        }
        return renderer;
    }

    public void createPrograms() {
        background = new BackgroundProgram(state);
        fboMix = new FboMixProgram(state);
        particleMix = new ParticleMixProgram(state);
        lineParticles = new LargeParticleProgram(state);
        areaParticles = new LargeParticleProgram(state);
        brush = new HuabiParticleProgram(state);
        sparks = new ParticleProgram(state, 64);
        dots = new SmallParticleSystem(state);
        areaMarker = new SingleParticleProgram(state);
        ShaderProgram[] programs = {background, fboMix, particleMix, lineParticles, areaParticles,
                brush, sparks, dots, areaMarker};
        for (ShaderProgram program : programs) {
            program.linkProgram();
        }
        lineTarget = new RenderTarget(state);
        areaTarget = new RenderTarget(state);
        resultTarget = new RenderTarget(state);
        particleTarget = new ParticleRender(state);
        RenderTarget[] targets = {lineTarget, areaTarget, resultTarget, particleTarget};
        for (RenderTarget target : targets) {
            target.create();
        }
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        surfaceReady = true;
    }

    /**
     * Fits the square canvas into the view, centred.
     */
    public void onSizeChanged(int w, int h) {
        if (w <= 0 || h <= 0) {
            return;
        }
        viewWidth = w;
        viewHeight = h;
        float side = Math.min(w, h);
        Matrix.setIdentityM(projection, 0);
        Matrix.scaleM(projection, 0, side / w, side / h, 1f);
    }

    /**
     * A view pixel as a canvas pixel.
     */
    public float[] toCanvas(float x, float y) {
        float side = Math.min(viewWidth, viewHeight);
        float left = (viewWidth - side) / 2f;
        float top = (viewHeight - side) / 2f;
        return new float[]{(x - left) / side * state.canvasWidth, (y - top) / side * state.canvasHeight};
    }

    public boolean onTouchEvent(MotionEvent event) {
        if (viewWidth == 0 || state.stage == 0) {
            return true;
        }
        float[] p = toCanvas(event.getX(), event.getY());
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                state.onTouchDown(p[0], p[1]);
                paint(p);
                break;
            case MotionEvent.ACTION_MOVE:
                state.onTouchMove(p[0], p[1]);
                paint(p);
                break;
            case MotionEvent.ACTION_UP:
                release();
                break;
            case MotionEvent.ACTION_CANCEL:
                state.onTouchCancel(p[0], p[1]);
                release();
                break;
            default:
                break;
        }
        scheduler.queueAndRender(NOTHING);
        return true;
    }

    public void paint(float[] canvasPoint) {
        if (state.stage == 2) {
            float[] position = {canvasPoint[0] / state.canvasWidth, canvasPoint[1] / state.canvasHeight};
            state.paintAt(position);
            Bitmap mask = state.maskBitmap;
            if (mask != null) {
                // paintAt counts the 10x10 mask pixels from 5 before the touched one to 4 after, a
                // block centred on the touched pixel's corner; the dab's diameter is its diagonal.
                float x = (int) (position[0] * mask.getWidth()) / (float) mask.getWidth();
                float y = (int) (position[1] * mask.getHeight()) / (float) mask.getHeight();
                float size = (float) Math.hypot(10f * state.canvasWidth / mask.getWidth(),
                        10f * state.canvasHeight / mask.getHeight());
                dabs.add(new Dab(x, y, size, state.getAreaRect()));
            }
        }
    }

    public void release() {
        int stage = state.stage;
        int result = state.onTouchUp();
        if (stage == 1) {
            // A few more frames let the sparks fade.
            scheduler.animate("release", 0.5f, NOTHING, NOTHING);
        } else if (stage == 2 && result == 1) {
            state.nextArea();
            markArea();
        } else if (stage == 2 && result == 2) {
            state.finishStage();
            scheduler.queueAndRender(this::saveResult);
        }
    }

    /**
     * The current area's marker grows in.
     */
    public void markArea() {
        markerScale = 0f;
        scheduler.animateProgress("area", 0.6f, null, progress -> markerScale = progress);
    }

    /**
     * GLView.resumeRender: draw again.
     */
    public void resetViews() {
        scheduler.queueAndRender(NOTHING);
    }

    /**
     * GLView.pauseRender: the running particle animations stop.
     */
    public void resetAnimations() {
        scheduler.queueAndRender(() -> {
            sparks.clearParticles();
            dots.clearParticles();
        });
    }

    public void drawFrame() {
        if (!surfaceReady) {
            return;
        }
        glEnable(GL_BLEND);
        blendOver();
        particleTarget.clear();
        if (state.stage == 1 && state.pressed && !advancing) {
            drawStroke();
            // Frames go on while the finger is held.
            scheduler.queueAndRender(NOTHING);
        } else if (state.stage == 2) {
            drawArea();
        }
        particleTarget.bind();
        sparks.draw(identity, background.getColorTexture(), state.canvasWidth, 0);
        dots.draw(identity, 0, state.canvasWidth, 0);

        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        glViewport(0, 0, viewWidth, viewHeight);
        int bg = getBackgroundColor();
        glClearColor(Color.red(bg) / 255f, Color.green(bg) / 255f, Color.blue(bg) / 255f, 1f);
        glClear(GL_COLOR_BUFFER_BIT);
        drawScene(projection);
    }

    /**
     * Stage 1: the next points of the current stroke become line particles, with the brush at
     * the head and sparks around it.
     */
    public void drawStroke() {
        stepController.onProgress(state.getProgress());
        ArrayList<Point> points = state.nextPoints();
        float side = Math.min(viewWidth, viewHeight);
        float lineSize = state.getLineWidth() * state.canvasWidth / side;
        for (Point point : points) {
            lineParticles.addPointFromPixels(point, AppUtils.colorBlack, lineSize);
        }
        lineTarget.bind();
        lineParticles.draw(identity, background.getMaskTexture(), state.canvasWidth, state.canvasWidth);
        // The line target keeps what is drawn, so each point goes there once.
        lineParticles.clearParticles();

        if (!points.isEmpty()) {
            Point head = points.get(points.size() - 1);
            particleTarget.bind();
            brush.addPointFromPixels(head, AppUtils.colorBlack, lineSize * 4);
            brush.draw(identity, background.getPointTexture(), state.canvasWidth, 0);
            float vx = (random.nextFloat() - 0.5f) * 0.2f;
            float vy = (random.nextFloat() - 0.5f) * 0.2f;
            sparks.emitParticleAt(head, vx, vy, AppUtils.colorYellow, 0.6f, 0f, lineSize * 2, 0.2f);
            dots.addPointFromPixels(new Point(head.x + random.nextInt(41) - 20, head.y + random.nextInt(41) - 20),
                    AppUtils.colorRed, lineSize);
        }

        if (state.getProgress() >= 1f) {
            // Each frame at the stroke's end: the done sound plays once, and the next stroke may
            // vibrate again at its start.
            stepController.onStep(state.getProgress(), state.isFinished());
        }
        if (state.isFinished()) {
            dots.clearParticles();
            advancing = true;
            handler.post(() -> {
                if (state.advance() == 2) {
                    markArea();
                }
                advancing = false;
            });
        }
    }

    /**
     * Stage 2: the current area is marked, and the picked colour goes where the finger rubbed.
     */
    public void drawArea() {
        drawDabs();
        RectF rect = state.getAreaRect();
        particleTarget.bind();
        Point center = new Point((int) rect.centerX(), (int) rect.centerY());
        areaMarker.emitParticleDefault(center, AppUtils.colorGray, 1f,
                Math.min(rect.width(), rect.height()) * 0.25f * markerScale, 1f);
        areaMarker.draw(identity, background.getAreaTexture(), state.canvasWidth, 0);
    }

    /**
     * Each waiting dab is drawn once into the area target, inside its own area.
     */
    public void drawDabs() {
        areaTarget.bind();
        glEnable(GL_SCISSOR_TEST);
        Dab dab;
        while ((dab = dabs.poll()) != null) {
            areaParticles.addPoint(dab.x, dab.y, state.nextBlendColor().clone(), dab.size);
            glScissor((int) dab.area.left, (int) dab.area.top, (int) dab.area.width(), (int) dab.area.height());
            areaParticles.draw(identity, 0, state.canvasWidth, 0);
            areaParticles.clearParticles();
        }
        glDisable(GL_SCISSOR_TEST);
    }

    /**
     * The background, the areas under the lines, then the particles.
     */
    public void drawScene(float[] matrix) {
        background.draw(matrix, WHITE);

        fboMix.useWithMatrix(matrix);
        glActiveTexture(GL_TEXTURE0);
        glBindTexture(GL_TEXTURE_2D, lineTarget.texture);
        glUniform1i(fboMix.pointFboLocation, 0);
        glActiveTexture(GL_TEXTURE1);
        glBindTexture(GL_TEXTURE_2D, areaTarget.texture);
        glUniform1i(fboMix.areaFboLocation, 1);
        fboMix.bindAttributes();
        fboMix.draw();

        // The particle target holds colours already multiplied by their alpha.
        glBlendFunc(GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
        particleMix.drawMix(matrix, particleTarget.texture, lineTarget.texture);
        blendOver();
        glActiveTexture(GL_TEXTURE0);
    }

    /**
     * Plain colours go over what a target holds, which keeps them multiplied by their alpha.
     */
    public static void blendOver() {
        glBlendFuncSeparate(GL_SRC_ALPHA, GL_ONE_MINUS_SRC_ALPHA, GL_ONE, GL_ONE_MINUS_SRC_ALPHA);
    }

    /**
     * The end: the composed picture is read back and saved as the work.
     */
    public void saveResult() {
        drawDabs();
        // The work holds the background, the lines and the areas: no marker, brush or sparks.
        particleTarget.clear();
        resultTarget.bind();
        glClearColor(1, 1, 1, 1);
        glClear(GL_COLOR_BUFFER_BIT);
        drawScene(identity);
        int w = state.canvasWidth;
        int h = state.canvasHeight;
        ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4).order(ByteOrder.nativeOrder());
        glReadPixels(0, 0, w, h, GL_RGBA, GL_UNSIGNED_BYTE, pixels);
        glBindFramebuffer(GL_FRAMEBUFFER, 0);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        pixels.rewind();
        bitmap.copyPixelsFromBuffer(pixels);
        state.saveBitmap(bitmap);
    }
}
