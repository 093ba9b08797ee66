package g0;

import android.graphics.Bitmap;

/**
 * A drawable that is not a BitmapDrawable but can hand out the bitmap it draws.
 */
public interface BitmapProvider {
    Bitmap getBitmap();
}
