/*
 * Loads images into ImageViews through Glide and lets callers force a fresh load of a URL.
 * createVersionedUrl maps the URL to a timestamped variant in urlCache. loadImage passes the
 * mapped value as the Glide cache signature, so a new version misses the older cache entries.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import image.ImageTransformation;

import java.util.HashMap;

public class ImageLoader {
    public static String resolveUrl(String url) {
        if (urlCache == null) {
            urlCache = new HashMap<>();
        }
        if (urlCache.containsKey(url)) {
            url = urlCache.get(url);
        }
        return url;
    }

    public static HashMap<String, String> urlCache;

    public static void loadImage(Context context, String url, ImageView imageView) {
        // 如果 Activity 已销毁，不加载
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        Glide
                .with(context)
                .load(url)
                .signature(new ObjectKey(resolveUrl(url)))
                .into(imageView);
    }

    public static void loadCroppedImage(Context context, String url, ImageView imageView) {
        // 如果 Activity 已销毁，不加载
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed()) {
                return;
            }
        }

        RequestOptions options = new RequestOptions()
                .transform(new ImageTransformation());

        // No signature is set here, so versioning has no effect on cropped loads.
        Glide.with(context)
                .load(url)
                .apply(options)
                .into(imageView);
    }

    public static String createVersionedUrl(String url) {
        if (urlCache == null) {
            urlCache = new HashMap<>();
        }

        String versionedUrl = url + System.currentTimeMillis();
        urlCache.put(url, versionedUrl);
        return versionedUrl;
    }
}
