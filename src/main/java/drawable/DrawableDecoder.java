/*
 * Glide decoder that passes an existing Drawable straight through: it accepts every source and
 * wraps it as a DrawableResource, ignoring width, height and options.
 */
package drawable;

import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;

import com.bumptech.glide.load.engine.Resource;

public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {


  @Override
  public boolean handles(@NonNull Drawable source, @NonNull Options options) {
    return true;
  }

  @Override
  @Nullable
  public Resource<Drawable> decode(
      @NonNull Drawable source, int width, int height, @NonNull Options options) {
    // wrap returns null only when the source is null.
    return DrawableResource.wrap(source);
  }
}
