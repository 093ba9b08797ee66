/*
 * Checks two small library pieces under Robolectric. The first is the decoder that wraps a
 * drawable as a Glide resource, which holds a separate drawable over the same bitmap and reports
 * its class and byte size. The second is a paint that clamps alpha and keeps its transfer mode.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import drawable.DrawableDecoder;
import drawable.DrawableResource;
import paint.AlphaPaint;

@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    @Test
    public void drawableIsWrappedAsAGlideResource() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        BitmapDrawable picture = new BitmapDrawable(res, Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
        DrawableDecoder decoder = new DrawableDecoder();
        assertTrue(decoder.handles(picture, new Options()));
        // The 1 by 1 target size does not shrink anything: the size check below still sees the
        // full 100 by 50 bitmap.
        Resource<Drawable> resource = decoder.decode(picture, 1, 1, new Options());

        Drawable copy = resource.get();
        assertNotSame(picture, copy);
        assertSame(picture.getBitmap(), ((BitmapDrawable) copy).getBitmap());
        assertEquals(BitmapDrawable.class, resource.getResourceClass());
        // ARGB_8888 takes 4 bytes a pixel, so 100 × 50 × 4 = 20000 bytes.
        assertEquals(100 * 50 * 4, resource.getSize());
        ((DrawableResource) resource).initialize();

        // A shape has no size and no bitmap: the size floors at 1 and preparing does nothing.
        DrawableResource color = new DrawableResource(new ShapeDrawable());
        assertEquals(1, color.getSize());
        color.initialize();
        // wrap passes null through as null, while the constructor below rejects it with a
        // NullPointerException.
        assertNull(DrawableResource.wrap(null));
        try {
            new DrawableResource(null);
            fail("null accepted");
        } catch (NullPointerException expected) {
        }
    }

    @Test
    public void alphaIsClampedAndTheModeKept() {
        AlphaPaint paint = new AlphaPaint(PorterDuff.Mode.DST_OUT);
        assertTrue(paint.getXfermode() instanceof PorterDuffXfermode);
        paint.setColor(0xFF336699);
        // Out-of-range alpha is clamped, not wrapped: 300 becomes 255 and -20 becomes 0.
        paint.setAlpha(300);
        assertEquals(255, paint.getAlpha());
        paint.setAlpha(-20);
        assertEquals(0, paint.getAlpha());
        paint.setAlpha(128);
        // Alpha 128 (0x80) replaces only the top byte of the color, so 0x336699 stays.
        assertEquals(0x80336699, paint.getColor());
    }
}
