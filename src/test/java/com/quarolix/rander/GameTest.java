package com.quarolix.rander;

import static org.junit.Assert.*;

import android.graphics.RectF;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.act.GLView;
import com.quarolix.rander.act.GameFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import app.core.AppUtils;
import app.core.UserManager;
import app.render.gl.DrawController;
import app.render.gl.RenderState;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    @Test
    public void playsFirstLevelToTheSavedWork() {
        AppDriver app = AppDriver.startToLibrary();
        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.tap(lib.findViewHolderForAdapterPosition(0).itemView.findViewById(ViewIds.lib_item_card));
        assertTrue(app.current() instanceof GameFrg);
        GameFrg game = (GameFrg) app.current();
        ViewGroup frame = app.view(ViewIds.game_gl_rl);
        app.waitFor("the level to load", () -> frame.getChildCount() > 0);
        GLView glView = (GLView) frame.getChildAt(0);
        app.idle(1000);
        DrawController dc = GLView.getRenderer(glView);
        RenderState state = dc.state;
        GLSurfaceView.Renderer renderer = dc.createRenderer();
        renderer.onSurfaceCreated(null, null);
        renderer.onSurfaceChanged(null, glView.getWidth(), glView.getHeight());

        int frames = 0;
        while (state.stage == 1) {
            if (!state.pressed) {
                AppDriver.touch(glView, MotionEvent.ACTION_DOWN, 10, 10);
            }
            renderer.onDrawFrame(null);
            app.idle(20);
            assertTrue("strokes never end", ++frames < 2000);
        }
        assertEquals(2, state.stage);

        int areas = state.loadSource(state.sourceList).colorAreas.size();
        for (int a = 0; a < areas; a++) {
            RectF r = state.getAreaRect();
            rub(app, glView, dc, renderer, r);
        }
        File work = new File(AppUtils.getWorkPath(state.sourceList.uid, game.workId));
        app.waitFor("work.png", work::exists);
        View overlay = app.view(ViewIds.game_area_done);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        app.tap(overlay);
        assertTrue(UserManager.getInstance().hasWorks(state.sourceList.uid));
        assertEquals(View.VISIBLE, app.view(ViewIds.finish_next).getVisibility());
    }

    static void rub(AppDriver app, GLView glView, DrawController dc, GLSurfaceView.Renderer renderer, RectF area) {
        float side = Math.min(glView.getWidth(), glView.getHeight());
        float left = (glView.getWidth() - side) / 2f, top = (glView.getHeight() - side) / 2f;
        float scale = side / dc.state.canvasWidth;
        boolean down = false;
        for (float y = area.top; y <= area.bottom; y += 40) {
            for (float x = area.left; x <= area.right; x += 40) {
                AppDriver.touch(glView, down ? MotionEvent.ACTION_MOVE : MotionEvent.ACTION_DOWN, left + x * scale, top + y * scale);
                down = true;
            }
            renderer.onDrawFrame(null);
        }
        AppDriver.touch(glView, MotionEvent.ACTION_UP, left + area.right * scale, top + area.bottom * scale);
        app.idle(20);
    }
}
