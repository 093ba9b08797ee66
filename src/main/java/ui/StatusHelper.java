/*
 * Gives the activity's content view a top padding equal to the status bar's height, keeping its
 * other paddings.
 */
package ui;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class StatusHelper {
    /**
     * Pads the activity's content by the status bar's height.
     */
    public static void applyTopInset(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(content);
        // Insets are null until the view is attached to a window, so a call made before then
        // leaves the padding unchanged.
        if (insets == null) {
            return;
        }
        Insets bar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
        content.setPadding(content.getPaddingLeft(), bar.top, content.getPaddingRight(),
                content.getPaddingBottom());
    }
}
