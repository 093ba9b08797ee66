/*
 * Opens the library and waits until every level picture on screen has a drawable. It then draws
 * the whole window into a bitmap of the same size and saves it as a PNG.
 */
package com.quarolix.rander;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;

import res.ViewIds;

/**
 * Starts the app as Android would, lets the splash go on, and writes a picture of the screen to
 * target/screen.png. Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver app = AppDriver.startToLibrary();
        RecyclerView lib = app.view(ViewIds.lib_rv);
        app.waitFor("the level pictures", () -> {
            // getChildCount counts only the item views currently attached, so off-screen levels
            // are not waited for.
            for (int i = 0; i < lib.getChildCount(); i++) {
                if (((ImageView) lib.getChildAt(i).findViewById(ViewIds.lib_item_iv)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
        View root = app.act.getWindow().getDecorView();
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        // The target directory must already exist, or FileOutputStream throws. PNG is lossless, so
        // the quality of 100 has no effect.
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
