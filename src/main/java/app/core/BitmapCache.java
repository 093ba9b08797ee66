/*
 * Saves a bitmap to a file as a lossless PNG.
 */
package app.core;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapCache {
    /**
     * Writes the bitmap as a PNG at path, making its folders first.
     */
    public static boolean save(String path, Bitmap bitmap) {
        File file = new File(path);
        File dir = file.getParentFile();
        // Folders are made only when missing; a failed mkdirs returns false before any file is
        // opened.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(file)) {
            // The result is compress's own success flag; the stream closes either way.
            return bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
