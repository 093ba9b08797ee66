/*
 * Hands a saved PNG to other apps through the system share chooser.
 */
package app.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;

public class ShareHelper {
    /**
     * Must match the authority the FileProvider is declared with, or getUriForFile throws.
     */
    public static final String AUTHORITY = "com.quarolix.rander.fileprovider";

    /**
     * Opens the system share sheet with the PNG at path, handed out through the FileProvider.
     */
    public static void share(Activity activity, String path) {
        File file = new File(path);
        // A null activity or a missing file makes the call do nothing.
        if (activity == null || !file.exists()) {
            return;
        }
        Uri uri = FileProvider.getUriForFile(activity, AUTHORITY, file);
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/png");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        // Lets the receiving app read the content URI without file access of its own.
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
