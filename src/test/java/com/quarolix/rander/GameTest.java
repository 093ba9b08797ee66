/*
 * Plays levels through GameFrg and GamePanel. A level is opened from the library and its GLView's
 * DrawController is found. The test then calls the renderer's onSurfaceCreated, onSurfaceChanged
 * and onDrawFrame itself, with touches sent to the view. RenderState shows progress: stage 1 while
 * strokes are drawn, 2 while areas are rubbed, and 3 after a level's last area. Helpers draw every
 * stroke and rub an area, and they can swap the controller's programs and targets for recording
 * ones, so tests can count what is drawn and check the order of passes.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.RectF;
import android.net.Uri;
import android.media.SoundPool;
import android.opengl.GLSurfaceView;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.quarolix.rander.act.FinishFrg;
import com.quarolix.rander.act.GLView;
import com.quarolix.rander.act.GameFrg;
import com.quarolix.rander.act.LibFrg;
import com.quarolix.rander.bean.ColorBean;
import com.quarolix.rander.view.PanView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSoundPool;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.adapter.ColorAdapter;
import app.core.AppUtils;
import app.core.ColorGradient;
import app.core.SoundManager;
import app.core.UserManager;
import app.render.gl.DrawController;
import app.render.gl.LargeParticleProgram;
import app.render.gl.ParticleRender;
import app.render.gl.RenderTarget;
import app.render.gl.SingleParticleProgram;
import app.render.gl.RenderState;
import res.StringIds;
import res.ViewIds;

/**
 * The game screen as GameFrg binds it, with the renderer driven as GLSurfaceView would drive it.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /**
     * Every sound path played since openLevel installed the recording SoundManager, in order.
     */
    final List<String> sounds = new ArrayList<>();
    AppDriver app;
    GameFrg game;
    GLView glView;
    /**
     * The GLView's DrawController; some tests replace its programs and targets before drawing.
     */
    DrawController dc;
    RenderState state;
    /**
     * The renderer the test calls by hand in place of GLSurfaceView's render thread.
     */
    GLSurfaceView.Renderer renderer;

    /**
     * Opens the first level from the library and waits for it to load; the GL surface is
     * created and sized.
     */
    void openFirstLevel() {
        openLevel(0);
    }

    void openLevel(int position) {
        app = AppDriver.startToLibrary();
        // Installed after start-up but before the level opens, so the game's sounds pass through
        // the recorder; it still calls the real playSound.
        SoundManager.instance = new SoundManager() {
            @Override
            public void playSound(String assets) {
                sounds.add(assets);
                super.playSound(assets);
            }
        };
        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.tap(lib.findViewHolderForAdapterPosition(position).itemView.findViewById(ViewIds.lib_item_card));
        game = (GameFrg) app.current();
        ViewGroup frame = app.view(ViewIds.game_gl_rl);
        // The GLView is added to game_gl_rl once the level has loaded. waitFor also sleeps in real
        // time in case loading runs on another thread.
        app.waitFor("the level to load", () -> frame.getChildCount() > 0);
        glView = (GLView) frame.getChildAt(0);
        app.idle(1000);
        dc = glView.renderer;
        state = dc.state;
        // The surface calls follow the order GLSurfaceView uses. They pass the view's own size, so
        // touches map onto the canvas as they would on screen.
        renderer = dc.createRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());
    }

    /**
     * Holds a finger on the canvas, frame after frame, until every stroke is drawn.
     */
    void drawStrokes() {
        int frames = 0;
        while (state.stage == 1) {
            // A DOWN is sent only when the state shows no press, since each stroke advances while
            // a finger is held. The loop ends once stage leaves 1.
            if (!state.pressed) {
                AppDriver.touch(glView, MotionEvent.ACTION_DOWN, 10, 10);
            }
            renderer.onDrawFrame(null);
            app.idle(20);
            // Gives up after 2000 frames, so a stroke that never ends fails the test instead of
            // hanging it.
            assertTrue("strokes never end", ++frames < 2000);
        }
    }

    /**
     * Rubs over the part of the area's rectangle above the given fraction of its height.
     */
    void rub(RectF area, float part) {
        // The canvas is drawn as a centred square of the view's shorter side, so canvas (x, y)
        // lies at view (left + x*scale, top + y*scale). For example, a 1000x2000 view gives side
        // 1000 and top 500, and with a 2048-pixel canvas the scale is about 0.488, so canvas
        // (1024, 1024) is view (500, 1000).
        float side = Math.min(glView.getWidth(), glView.getHeight());
        float left = (glView.getWidth() - side) / 2f, top = (glView.getHeight() - side) / 2f;
        float scale = side / state.canvasWidth;
        boolean down = false;
        // Rows and columns are 40 canvas pixels apart and cover only the top part of the rectangle
        // (part times its height), so part 1 rubs all of it. A frame is drawn after each row so
        // the points are taken row by row.
        for (float y = area.top; y <= area.top + area.height() * part; y += 40) {
            for (float x = area.left; x <= area.right; x += 40) {
                AppDriver.touch(glView, down ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, left + x * scale, top + y * scale);
                down = true;
            }
            renderer.onDrawFrame(null);
        }
        // The finger lifts at the rectangle's bottom-right corner, and the idle then lets work
        // posted by the touch run.
        AppDriver.touch(glView, MotionEvent.ACTION_UP, left + area.right * scale, top + area.bottom * scale);
        app.idle(20);
    }

    /**
     * Finishes a level with a single area: every stroke, then the whole of the current area.
     */
    void playToTheEnd() {
        drawStrokes();
        rub(state.getAreaRect(), 1f);
    }

    @Test
    public void showsTheLevelAndItsColourBar() {
        openFirstLevel();
        assertEquals("LEVEL 1", ((TextView) app.view(ViewIds.game_title_tv)).getText().toString());
        String tip = ((TextView) app.view(ViewIds.game_qipao_tv)).getText().toString();
        List<String> tips = new ArrayList<>();
        // The bubble's text must be one of these six strings.
        for (int id : new int[]{StringIds.l0011, StringIds.l0012, StringIds.l0013, StringIds.l0014, StringIds.l0015, StringIds.l0016}) {
            tips.add(app.act.getString(id));
        }
        assertTrue(tip, tips.contains(tip));
        ImageView bubble = app.view(ViewIds.game_qipao_iv);
        app.waitFor("the tip's picture", () -> bubble.getDrawable() != null);
        ColorAdapter bar = (ColorAdapter) ((RecyclerView) app.view(ViewIds.game_pan_bar)).getAdapter();
        ArrayList<ColorBean> colors = bar.getData();
        // The bar starts with one extra entry whose start and end colours match. Every
        // ColorGradient entry follows in order, as the same objects.
        assertEquals("#e53935", colors.get(0).startColor);
        assertEquals("#e53935", colors.get(0).endColor);
        assertEquals(1 + ColorGradient.getInstance().getColorList().size(), colors.size());
        assertSame(ColorGradient.getInstance().getColorList().get(0), colors.get(1));

        // Home leaves the game for the library.
        app.tap(app.view(ViewIds.game_home));
        assertTrue(app.current() instanceof LibFrg);
    }

    @Test
    public void strokesVibrateAtTheStartAndSoundAtTheEndThenTheHintPlays() {
        openFirstLevel();
        Vibrator vibrator = (Vibrator) app.act.getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        // The first held frame vibrates with a click effect while nothing has sounded yet.
        AppDriver.touch(glView, MotionEvent.ACTION_DOWN, 10, 10);
        renderer.onDrawFrame(null);
        assertTrue(shadowOf(vibrator).isVibrating());
        assertEquals(VibrationEffect.EFFECT_CLICK, shadowOf(vibrator).getEffectId());
        assertTrue(sounds.isEmpty());
        // One sound is expected per stroke group that loadSource reports, and the first is the
        // done sound.
        int strokes = state.loadSource(state.sourceList).groups.size();
        LottieAnimationView hint = app.view(ViewIds.game_pan_click);
        int[] hintFrames = {0};
        hint.addAnimatorUpdateListener(a -> hintFrames[0]++);
        drawStrokes();
        assertEquals(2, state.stage);
        assertEquals(strokes, sounds.size());
        assertEquals(AppUtils.getDoneSoundPath(), sounds.get(0));
        // Robolectric plays the looping hint through at once, so it is seen by its frames.
        app.idle(200);
        assertTrue(hintFrames[0] > 0);

        RecyclerView bar = app.view(ViewIds.game_pan_bar);
        ColorAdapter adapter = (ColorAdapter) bar.getAdapter();
        // The hint has already run through under Robolectric, so it is shown again by hand;
        // picking a colour must hide it.
        hint.setVisibility(View.VISIBLE); // as on a device, where it loops until a colour is picked
        // Position 0 is the extra solid entry, so position 2 is the second gradient. Picking it
        // raises its crayon with a negative translationY and leaves position 1 flat.
        app.tap(bar.findViewHolderForAdapterPosition(2).itemView);
        assertSame(adapter.getData().get(2), ColorGradient.getInstance().getSelectedColor());
        assertTrue(bar.findViewHolderForAdapterPosition(2).itemView.findViewById(ViewIds.item_pan).getTranslationY() < 0);
        assertEquals(0f, bar.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.item_pan).getTranslationY(), 0f);
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void lettingGoBeforeTheStrokeEndsHoldsItAndAPartRubDoesNotFillTheArea() {
        openFirstLevel();
        AppDriver.touch(glView, MotionEvent.ACTION_DOWN, 10, 10);
        for (int i = 0; i < 8; i++) {
            renderer.onDrawFrame(null);
        }
        // The finger lifts after eight frames; eight more frames must neither move progress nor
        // pass to the next group.
        AppDriver.touch(glView, MotionEvent.ACTION_UP, 10, 10);
        float progress = state.getProgress();
        for (int i = 0; i < 8; i++) {
            renderer.onDrawFrame(null);
        }
        assertEquals(progress, state.getProgress(), 0f);
        assertEquals(0, state.groupIndex);

        drawStrokes();
        // Rubbing the top 30% leaves progress below 0.6, so stage stays 2 and the done overlay
        // stays hidden. A full rub afterwards ends the level at stage 3.
        rub(state.getAreaRect(), 0.3f);
        assertTrue(state.progress < 0.6f);
        assertEquals(2, state.stage);
        assertEquals(View.GONE, app.view(ViewIds.game_area_done).getVisibility());
        rub(state.getAreaRect(), 1f);
        assertEquals(3, state.stage);
    }

    @Test
    public void aCancelledTouchReleasesOnlyAHeldPress() {
        openFirstLevel();
        // A cancel with no press held leaves pressed false; after a real DOWN, a cancel clears it.
        state.onTouchCancel(10, 10);
        assertFalse(state.pressed);
        AppDriver.touch(glView, MotionEvent.ACTION_DOWN, 10, 10);
        state.onTouchCancel(10, 10);
        assertFalse(state.pressed);
    }

    @Test
    public void strokesEndingLevelOrStandingStillEndToo() {
        openFirstLevel();
        ArrayList<Point> level = state.loadSource(state.sourceList).groups.get(0).points;
        ArrayList<Point> still = state.loadSource(state.sourceList).groups.get(1).points;
        Point a = level.get(level.size() - 1), b = still.get(still.size() - 1);
        // Four points are added past each end: 20 px steps along x for the first group, and copies
        // of the last point for the second. Drawing must still reach stage 2.
        for (int k = 1; k <= 4; k++) {
            level.add(new Point(a.x + 20 * k, a.y));
            still.add(new Point(b));
        }
        drawStrokes();
        assertEquals(2, state.stage);
    }

    @Test
    @Config(shadows = LoadingSoundPool.class)
    public void soundsLoadingTogetherAreEachKeptUnderTheirOwnName() {
        // Built without a level; Config puts LoadingSoundPool behind its pool.
        SoundManager manager = new SoundManager();
        manager.playSound(AppUtils.getDoneSoundPath());
        manager.playSound(AppUtils.getWoSoundPath());
        LoadingSoundPool pool = Shadow.extract(manager.soundPool);
        // Both loads are pending when the first one completes. Ids 1 and 2 must map to the done
        // and wo paths, in the order they were played.
        pool.listener.onLoadComplete(manager.soundPool, 1, 0);
        pool.listener.onLoadComplete(manager.soundPool, 2, 0);
        assertEquals(Integer.valueOf(1), manager.loadedSoundIds.get(AppUtils.getDoneSoundPath()));
        assertEquals(Integer.valueOf(2), manager.loadedSoundIds.get(AppUtils.getWoSoundPath()));
    }

    /**
     * A pool whose loads get the ids 1, 2, ... and finish when the test says so.
     */
    @Implements(SoundPool.class)
    public static class LoadingSoundPool extends ShadowSoundPool {
        /**
         * Counts load calls, so the first returns 1 and the second 2.
         */
        int loads;
        SoundPool.OnLoadCompleteListener listener;

        @Implementation
        protected int load(AssetFileDescriptor afd, int priority) {
            return ++loads;
        }

        @Implementation
        @Override
        protected void setOnLoadCompleteListener(SoundPool.OnLoadCompleteListener listener) {
            // Kept so the test can fire each completion when it chooses.
            this.listener = listener;
        }
    }

    @Test
    public void touchesMapFromTheViewOntoTheCentredCanvas() {
        openFirstLevel();
        // In a 1000x2000 view the square canvas takes the 1000-pixel width and starts 500 px down.
        // So view (0, 500) is canvas (0, 0), (500, 1000) is its centre (1024, 1024), and (1000,
        // 1500) is its far corner (2048, 2048).
        dc.onSizeChanged(1000, 2000);
        assertArrayEquals(new float[]{0, 0}, dc.toCanvas(0, 500), 0.01f);
        assertArrayEquals(new float[]{1024, 1024}, dc.toCanvas(500, 1000), 0.01f);
        assertArrayEquals(new float[]{2048, 2048}, dc.toCanvas(1000, 1500), 0.01f);
    }

    @Test
    public void completingTheLevelSavesAndRecordsTheWork() {
        openFirstLevel();
        playToTheEnd();
        File work = new File(AppUtils.getWorkPath("level1", game.workId));
        // The finished picture is written to the work path; waitFor gives that time before the
        // overlay is checked.
        app.waitFor("work.png", work::exists);
        View overlay = app.view(ViewIds.game_area_done);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Nothing is unlocked until the done overlay is tapped. The tap then records the work
        // under level1, unlocks level2, plays the wo sound and shows the finish screen's buttons.
        assertFalse(UserManager.getInstance().isUnlocked("level2"));
        app.tap(overlay);
        assertEquals(game.workId, UserManager.getInstance().getWorks("level1").get(0).workId);
        assertTrue(UserManager.getInstance().isUnlocked("level2"));
        assertTrue(sounds.contains(AppUtils.getWoSoundPath()));
        assertEquals(View.VISIBLE, app.view(ViewIds.game_pan_celebrate).getVisibility());
        for (int id : new int[]{ViewIds.finish_restart, ViewIds.finish_next, ViewIds.finish_share}) {
            assertEquals(View.VISIBLE, app.view(id).getVisibility());
        }

        app.tap(app.view(ViewIds.finish_share));
        // Share starts a chooser that wraps an ACTION_SEND of a PNG given as a content Uri.
        Intent chooser = shadowOf(app.act).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());

        // Next opens level2 in the game with a new work id.
        app.tap(app.view(ViewIds.finish_next));
        GameFrg next = (GameFrg) app.current();
        assertEquals("level2", next.source.uid);
        assertNotEquals(game.workId, next.workId);
    }

    @Test
    public void eachAreaOfALevelFollowsTheOneBefore() {
        // Done before openLevel, whose fresh driver drops this UserManager; the unlock reaches the
        // next run through what UserManager stores.
        UserManager.getInstance().unlockUid("level2");
        openLevel(1);
        assertEquals("level2", state.sourceList.uid);
        drawStrokes();
        View overlay = app.view(ViewIds.game_area_done);
        rub(state.getAreaRect(), 1f);
        // After the first area, areaIndex moves to 1 and the overlay shows. Tapping it hides it,
        // keeps stage 2 and records no work yet.
        assertEquals(1, state.areaIndex);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        app.tap(overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(UserManager.getInstance().hasWorks("level2"));
        assertEquals(2, state.stage);

        rub(state.getAreaRect(), 1f);
        // The second area writes the work file, and tapping the overlay then records the work and
        // unlocks level3.
        app.waitFor("work.png", () -> new File(AppUtils.getWorkPath("level2", game.workId)).exists());
        app.tap(overlay);
        assertTrue(UserManager.getInstance().hasWorks("level2"));
        assertTrue(UserManager.getInstance().isUnlocked("level3"));
    }

    @Test
    public void finishScreenRestartsTheLevelAndGoesHome() {
        openFirstLevel();
        playToTheEnd();
        app.waitFor("work.png", () -> new File(AppUtils.getWorkPath("level1", game.workId)).exists());
        app.tap(app.view(ViewIds.game_area_done));
        // Restart from the finish screen opens a new GameFrg with the same work id.
        app.tap(app.view(ViewIds.finish_restart));
        GameFrg replay = (GameFrg) app.current();
        assertNotSame(game, replay);
        assertEquals(game.workId, replay.workId);
        app.tap(app.view(ViewIds.game_home));
        assertTrue(app.current() instanceof LibFrg);

        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.tap(lib.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.lib_item_card));
        // With the work saved, level1's card now opens the finish screen for that work.
        FinishFrg finish = (FinishFrg) app.current();
        assertEquals(game.workId, finish.workId);
        app.tap(app.view(ViewIds.finish_restart));
        assertEquals(game.workId, ((GameFrg) app.current()).workId);
        // Home drops a second tap within 200 ms of the wall clock, which the looper does not move.
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        app.tap(app.view(ViewIds.game_home));
        assertTrue(app.current() instanceof LibFrg);
    }

    /**
     * Records each dab the area target gets: its centre in canvas pixels and its size.
     */
    List<float[]> recordDabs() {
        List<float[]> dabs = new ArrayList<>();
        // Replaces the area program with one that records instead of drawing. Each particle's
        // position, in -1..1 units, maps to canvas pixels as (p + 1) / 2 times the canvas size;
        // e.g. x 0 on a 2048 canvas is 1024. The size is kept as the dab's diameter.
        dc.areaParticles = new LargeParticleProgram(state) {
            @Override
            public void draw(float[] matrix, int maskTexture, float fboSize, float maskSize) {
                for (int i = 0; i < count; i++) {
                    Particle p = particles.get(i);
                    dabs.add(new float[]{(p.position.x + 1) / 2 * state.canvasWidth,
                            (p.position.y + 1) / 2 * state.canvasHeight, p.size});
                }
            }
        };
        return dabs;
    }

    @Test
    public void eachRubbedSpotIsPaintedOnceOverWhatItCountedAndInItsOwnArea() {
        UserManager.getInstance().unlockUid("level2");
        openLevel(1);
        drawStrokes();
        List<float[]> dabs = recordDabs();
        // A copy of the mask before the rub. A pixel that held targetColor here and is white
        // afterwards is one the rub counted.
        Bitmap before = state.maskBitmap.copy(Bitmap.Config.ARGB_8888, false);
        int target = RenderState.targetColor;
        rub(state.getAreaRect(), 1f);
        renderer.onDrawFrame(null);
        assertEquals(1, state.areaIndex);
        // One mask pixel's width in canvas pixels. Each counted pixel's four corners must lie
        // within half the size of some dab.
        float cell = state.canvasWidth / (float) before.getWidth();
        int counted = 0;
        for (int i = 0; i < before.getWidth(); i++) {
            for (int j = 0; j < before.getHeight(); j++) {
                if (before.getPixel(i, j) != target || state.maskBitmap.getPixel(i, j) != Color.WHITE) {
                    continue;
                }
                counted++;
                for (float[] corner : new float[][]{{i, j}, {i + 1, j}, {i, j + 1}, {i + 1, j + 1}}) {
                    boolean covered = false;
                    for (float[] dab : dabs) {
                        covered |= Math.hypot(corner[0] * cell - dab[0], corner[1] * cell - dab[1]) <= dab[2] / 2;
                    }
                    assertTrue("mask pixel " + i + "," + j + " counted but not painted", covered);
                }
            }
        }
        assertTrue(counted > 0);

        // The next area's partial rub must give only dabs within one cell of its top-left bounds,
        // so none come from the area just finished.
        dabs.clear();
        RectF next = state.getAreaRect();
        rub(next, 0.3f);
        renderer.onDrawFrame(null);
        assertFalse(dabs.isEmpty());
        for (float[] dab : dabs) {
            assertTrue("a dab from the area before", dab[1] >= next.top - cell && dab[0] >= next.left - cell);
        }
    }

    @Test
    public void strokePointsAreDrawnOnceAndScreenMarksStayOutOfTheWork() {
        openFirstLevel();
        // Each lineParticles draw records its particle count, which must not exceed the state's
        // point count.
        List<Integer> lineDraws = new ArrayList<>();
        dc.lineParticles = new LargeParticleProgram(state) {
            @Override
            public void draw(float[] matrix, int maskTexture, float fboSize, float maskSize) {
                lineDraws.add(count);
            }
        };
        List<String> log = new ArrayList<>();
        // Marker draws, particle-target clears and result-target binds go into one log so their
        // order can be checked.
        dc.areaMarker = new SingleParticleProgram(state) {
            @Override
            public void draw(float[] projection, int texture, float maskW, float maskH) {
                log.add("marker");
            }
        };
        dc.particleTarget = new ParticleRender(state) {
            @Override
            public void clear() {
                log.add("clear");
            }
        };
        dc.resultTarget = new RenderTarget(state) {
            @Override
            public void bind() {
                log.add("save");
            }
        };
        drawStrokes();
        assertFalse(lineDraws.isEmpty());
        for (int drawn : lineDraws) {
            assertTrue("points drawn again: " + drawn, drawn <= state.pointCount);
        }
        // No dots are left once the strokes end.
        assertEquals(0, dc.dots.count);

        rub(state.getAreaRect(), 1f);
        app.waitFor("work.png", () -> new File(AppUtils.getWorkPath("level1", game.workId)).exists());
        assertTrue(log.contains("marker"));
        // The area marker was drawn, and the last bind of the result target comes right after a
        // clear of the particle target.
        assertEquals("clear", log.get(log.lastIndexOf("save") - 1));
    }

    @Test
    public void thePickedCrayonStandsWholeWithItsTip() {
        openFirstLevel();
        RecyclerView bar = app.view(ViewIds.game_pan_bar);
        // Position 3 is the third gradient, whose first colour is yellow.
        ColorBean yellow = ((ColorAdapter) bar.getAdapter()).getData().get(3);
        assertEquals("#FFEB3B", yellow.startColor);
        app.tap(bar.findViewHolderForAdapterPosition(3).itemView);
        PanView pan = bar.findViewHolderForAdapterPosition(3).itemView.findViewById(ViewIds.item_pan);
        View root = app.act.getWindow().getDecorView();
        // Draws the whole window into a bitmap so a pixel of the crayon can be sampled at its
        // window position.
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        int[] at = new int[2];
        pan.getLocationInWindow(at);
        // A picked crayon is raised by 12 dp.
        int raised = AppUtils.dpToPx(app.act, 12);
        assertEquals(-raised, pan.getTranslationY(), 0f);
        // The tip runs from the top down to a fifth of the crayon, in its first colour.
        int tip = picture.getPixel(at[0] + pan.getWidth() / 2, at[1] + raised / 2);
        // Samples the crayon's centre, half the rise below its top edge. The pixel must be
        // yellowish: high red and green, low blue.
        assertTrue(Integer.toHexString(tip), Color.red(tip) > 200 && Color.green(tip) > 180 && Color.blue(tip) < 150);
    }
}
