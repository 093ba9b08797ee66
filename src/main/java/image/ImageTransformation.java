/*
 * Centre-crops bitmaps for Glide. Every instance is equal, with one fixed hash and disk cache key,
 * so Glide can share cached results among them.
 */
package image;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Crops the picture to the target view's size around its centre.
 */
public class ImageTransformation extends BitmapTransformation {
    public static final String ID = "image.ImageTransformation";

    @Override
    public Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // centerCrop scales the bitmap until it covers the target size, then cuts the overflow
        // evenly; e.g. 200x100 into 100x100 keeps scale 1 and drops 50 px from each side.
        return TransformationUtils.centerCrop(pool, toTransform, outWidth, outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Glide reuses disk-cached results that have the same key, so this key has to change
        // whenever transform's output would.
        messageDigest.update(ID.getBytes(StandardCharsets.UTF_8));
    }
}
