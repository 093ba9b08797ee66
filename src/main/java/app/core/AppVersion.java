/*
 * Reads the app's own version name from the package manager.
 */
package app.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppVersion {
    /**
     * The manifest's versionName, or "" when the package cannot be read.
     */
    public static String getVersion(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            // A package without a versionName gives null, which becomes the empty string, so
            // callers need no null check.
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }
}
