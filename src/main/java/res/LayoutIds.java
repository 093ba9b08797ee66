/*
 * Compile-time int IDs for layout resources, copied by Java into each caller.
 */
package res;

public final class LayoutIds {

    /**
     * Values follow alphabetical order of the names. They rise by one up to adpater_pan, then jump
     * from 2131427358 to 2131427375 at dialog_exit.
     */
    public static final int activity_rander = 2131427356;

    public static final int adpater_lib = 2131427357;

    public static final int adpater_pan = 2131427358;

    public static final int dialog_exit = 2131427375;

    public static final int dialog_review = 2131427376;

    public static final int dialog_setting = 2131427377;

    public static final int dialog_test = 2131427378;

    public static final int fragment_all_list = 2131427379;

    public static final int fragment_finish = 2131427380;

    public static final int fragment_game = 2131427381;

    public static final int fragment_lib = 2131427382;

    public static final int fragment_splash = 2131427383;
}
