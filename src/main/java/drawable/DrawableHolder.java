/*
 * Base Glide resource around one non-null Drawable. get gives each caller a new instance built
 * from the drawable's constant state. initialize calls prepareToDraw on the bitmap behind a
 * BitmapDrawable or on a GifDrawable's first frame. Subclasses provide the resource class, the
 * size and the recycling.
 */
package drawable;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;

public abstract class DrawableHolder<T extends Drawable> implements Resource<T>,Initializable {
    public final T drawable;

    public DrawableHolder(T drawable) {
        // Glide's checkNotNull throws on a null drawable, so the field is never null.
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @NonNull
    @Override
    public final T get() {
        Drawable.ConstantState constantState = this.drawable.getConstantState();
        // A drawable with no constant state is returned as it is, so callers then share one
        // instance.
        return (T) (constantState == null ? this.drawable : constantState.newDrawable());
    }

    @Override
    public void initialize() {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
             bitmap= ((BitmapDrawable)drawable).getBitmap();
        } else {
            // Drawables other than bitmaps and GIFs are left without preparation.
            if (!(drawable instanceof GifDrawable)) {
                return;
            }

             bitmap=((GifDrawable)drawable).getFirstFrame();
        }
        bitmap.prepareToDraw();
    }
}
