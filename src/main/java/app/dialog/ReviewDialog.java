/*
 * Builds and shows a rating dialog and returns it to the caller.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;

import app.core.UserManager;
import res.LayoutIds;
import res.StyleIds;
import res.ViewIds;

/**
 * Asks for a rating: a tap on star n lights stars 1 to n, records n and closes.
 */
public class ReviewDialog {

    public static Dialog show(Activity activity) {
        Dialog dialog = new Dialog(activity, StyleIds.Theme_LinePaintZoomDialog);
        dialog.setContentView(LayoutIds.dialog_review);
        ViewGroup stars = dialog.findViewById(ViewIds.star_bar_ll);
        for (int i = 0; i < stars.getChildCount(); i++) {
            // Captured per star: the child at index i stands for a count of i + 1.
            final int count = i + 1;
            stars.getChildAt(i).setOnClickListener(v -> {
                for (int j = 0; j < stars.getChildCount(); j++) {
                    // The tapped star and those before it turn selected, the rest are cleared;
                    // tapping the third child gives count 3 and selects indices 0, 1 and 2.
                    stars.getChildAt(j).setSelected(j < count);
                }
                UserManager.getInstance().setReviewClickStarCount(count);
                dialog.dismiss();
            });
        }
        // Closing this way records no rating.
        dialog.findViewById(ViewIds.review_close_iv).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }
}
