/*
 * Compile-time int IDs for drawable resources, one per image name, for use where Android APIs take
 * a drawable resource ID. These are static final fields with literal values, so Java copies each
 * value into the code that uses it. A changed value reaches that code only after it is recompiled.
 */
package res;

public final class DrawableIds {

    /**
     * The 25 values rise by one per constant, from this one to min at 2131558425, in alphabetical
     * order of the names.
     */
    public static final int icon_border = 2131558401;

    public static final int icon_close = 2131558402;

    public static final int icon_dialog_bg = 2131558403;

    public static final int icon_done = 2131558404;

    public static final int icon_exit = 2131558405;

    public static final int icon_home = 2131558406;

    public static final int icon_logo = 2131558407;

    public static final int icon_mus = 2131558408;

    public static final int icon_page_bg1 = 2131558409;

    public static final int icon_page_bg2 = 2131558410;

    public static final int icon_qipao = 2131558411;

    public static final int icon_restart = 2131558412;

    public static final int icon_right = 2131558413;

    public static final int icon_setting = 2131558414;

    public static final int icon_share = 2131558415;

    public static final int icon_sound = 2131558416;

    public static final int icon_star = 2131558417;

    public static final int icon_star_pre = 2131558418;

    public static final int icon_title_bg = 2131558419;

    public static final int icon_veb = 2131558420;

    public static final int icon_wenhao = 2131558421;

    public static final int icon_wenhao2 = 2131558422;

    public static final int icon_wenhao3 = 2131558423;

    public static final int logo_tv = 2131558424;

    public static final int min = 2131558425;
}
