/*
 * Drives the app to the level library and checks it through its views. The tests cover the grid's
 * items, which levels are locked, and what a tap opens. They also check how a finished work shows
 * on its level and leads to the finish screen and back. Each test gets its app from AppDriver and
 * finds views by the ids in ViewIds.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quarolix.rander.act.FinishFrg;
import com.quarolix.rander.act.GameFrg;
import com.quarolix.rander.act.LibFrg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.core.AppUtils;
import app.core.BitmapCache;
import app.core.UserManager;
import res.ViewIds;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {

    /**
     * Returns the row view bound at an adapter position. findViewHolderForAdapterPosition yields
     * null for a position that is not laid out, so callers ask only for rows already on screen.
     */
    static View item(AppDriver app, int position) {
        RecyclerView lib = app.view(ViewIds.lib_rv);
        return lib.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void showsLevelsWithNumbersAndLocks() {
        AppDriver app = AppDriver.startToLibrary();
        RecyclerView lib = app.view(ViewIds.lib_rv);
        assertEquals(3, lib.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) lib.getLayoutManager()).getSpanCount());
        for (int i = 0; i < 3; i++) {
            View item = item(app, i);
            assertEquals(String.valueOf(i + 1), ((TextView) item.findViewById(ViewIds.lib_item_tv)).getText().toString());
            // Only the first level is open: level 1 hides its lock and levels 2 and 3 show it. No
            // work is done yet, so the work picture stays hidden on every row.
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, item.findViewById(ViewIds.lib_item_lock).getVisibility());
            assertEquals(View.GONE, item.findViewById(ViewIds.lib_item_iv_work).getVisibility());
        }
        ImageView picture = item(app, 0).findViewById(ViewIds.lib_item_iv);
        // The picture appears later than the row, so the test waits for a drawable instead of
        // checking at once.
        app.waitFor("the level picture", () -> picture.getDrawable() != null);
    }

    @Test
    public void tapOnLockedLevelDoesNothingAndOnOpenOneStartsANewWork() {
        AppDriver app = AppDriver.startToLibrary();
        // Level 2 is locked, so this tap must leave the library as the current screen.
        app.tap(item(app, 1).findViewById(ViewIds.lib_item_card));
        assertTrue(app.current() instanceof LibFrg);
        app.tap(item(app, 0).findViewById(ViewIds.lib_item_card));
        GameFrg game = (GameFrg) app.current();
        assertEquals("level1", game.source.uid);
        // A fresh work gets a new id, and only its length of 36 characters is checked, not its
        // value.
        assertEquals(36, game.workId.length());
    }

    @Test
    public void doneLevelShowsItsWorkAndOpensTheFinishScreen() {
        AppDriver app = new AppDriver();
        Bitmap work = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        work.eraseColor(0xFF00FF00);
        // Saves a 64×64 green picture as work w1 of level1 and registers it. Level 1 then counts
        // as done before its row is read.
        assertTrue(BitmapCache.save(AppUtils.getWorkPath("level1", "w1"), work));
        UserManager.getInstance().addWork("level1", "w1");
        app.idle(300);
        View item = item(app, 0);
        ImageView workView = item.findViewById(ViewIds.lib_item_iv_work);
        assertEquals(View.VISIBLE, workView.getVisibility());
        app.waitFor("the work picture", () -> workView.getDrawable() != null);

        app.tap(item.findViewById(ViewIds.lib_item_card));
        FinishFrg finish = (FinishFrg) app.current();
        assertEquals("w1", finish.workId);
        ImageView picture = app.view(ViewIds.finish_iv);
        app.waitFor("the finish picture", () -> picture.getDrawable() != null);
        // Back from the finish screen returns to the library. Tapping the done level again and
        // then the home button must also lead back.
        app.act.getOnBackPressedDispatcher().onBackPressed();
        app.idle(50);
        assertTrue(app.current() instanceof LibFrg);

        app.tap(item(app, 0).findViewById(ViewIds.lib_item_card));
        assertTrue(app.current() instanceof FinishFrg);
        app.tap(app.view(ViewIds.game_home));
        assertTrue(app.current() instanceof LibFrg);
    }
}
