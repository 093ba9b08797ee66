/*
 * Concrete holder for any Drawable, created through a factory that maps null to null.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

public final class DrawableResource extends DrawableHolder<Drawable> {
    public DrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Nullable
    public static Resource<Drawable> wrap(@Nullable Drawable drawable) {
        return drawable != null ? new DrawableResource(drawable) : null;
    }

    @Override
    @NonNull
    public Class<Drawable> getResourceClass() {
        // Reports the runtime subclass, such as BitmapDrawable, rather than Drawable itself.
        return (Class<Drawable>)this.drawable.getClass();
    }

    @Override
    public int getSize() {
        // Four bytes per intrinsic pixel, e.g. 100x50 gives 20000. A negative product, as when one
        // dimension is -1, becomes 1.
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() {
    }
}
