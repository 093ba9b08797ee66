/*
 * Holds 63 compile-time int ID constants, each with a distinct value, which Java copies into the
 * code that uses them. The declaration order does not follow the values. Sorted by value, the
 * constants follow alphabetical order of their names, with uppercase names first. For example,
 * SplashFra at 2131230735 sorts before all_rv at 2131230804, although it is declared much later.
 */
package res;

public final class ViewIds {

    /**
     * FinishFrg, GameFrg and LibFrg take three adjacent values, 2131230725 to 2131230727.
     */
    public static final int FinishFrg = 2131230725;

    public static final int GameFrg = 2131230726;
    public static final int LibFrg = 2131230727;
    /**
     * From here down to zy_nav_graph the declared values keep rising. Later declarations fall back
     * into the gaps between them.
     */
    public static final int auto_bar = 2131230819;
    public static final int bg_card = 2131230826;
    public static final int btn_asstes_json = 2131230834;
    public static final int game_title_iv = 2131230953;
    public static final int lib_item_card = 2131230993;
    public static final int lib_title_iv = 2131230999;
    public static final int lib_title_tv = 2131231000;
    public static final int mid_tv = 2131231037;
    public static final int nav_host_fragment = 2131231072;
    public static final int setting_bg = 2131231167;
    public static final int setting_mus_tv = 2131231171;
    public static final int setting_sound_tv = 2131231175;
    public static final int setting_top_title = 2131231176;
    public static final int setting_vib_tv = 2131231179;
    public static final int splash_logo_iv = 2131231200;
    public static final int splash_tv = 2131231201;
    public static final int top_iv = 2131231262;
    public static final int top_tv = 2131231263;
    public static final int zy_nav_graph = 2131231296;
    /**
     * The order restarts low here: 2131230735 is below every value above except the first three.
     */
    public static final int SplashFra = 2131230735;
    public static final int all_source_list_rv = 2131230805;
    public static final int all_rv = 2131230804;
    public static final int lib_item_iv = 2131230994;
    public static final int lib_item_iv_work = 2131230995;
    public static final int lib_item_lock = 2131230996;
    public static final int lib_item_tv = 2131230997;
    public static final int lib_rv = 2131230998;
    /**
     * The game_ names fill 2131230943 to 2131230954 without gaps, ordered by name, from
     * game_area_done up to game_title_tv.
     */
    public static final int game_gl_rl = 2131230944;
    public static final int game_title_tv = 2131230954;
    public static final int game_area_done = 2131230943;
    public static final int game_home = 2131230945;
    public static final int game_setting = 2131230952;
    public static final int game_pan_celebrate = 2131230947;
    public static final int game_qipao_iv = 2131230950;
    public static final int game_qipao_bg = 2131230949;
    public static final int game_qipao_tv = 2131230951;
    public static final int item_pan = 2131230984;
    public static final int game_pan_bar = 2131230946;
    /**
     * The setting_ names likewise fill 2131231167 to 2131231179, from setting_bg up to
     * setting_vib_tv.
     */
    public static final int setting_restart = 2131231173;
    public static final int setting_pp = 2131231172;
    public static final int setting_vib_switch = 2131231178;
    public static final int setting_sound_switch = 2131231174;
    public static final int setting_close_iv = 2131231168;
    public static final int setting_exit = 2131231169;
    public static final int setting_user_agreement = 2131231177;
    public static final int setting_mus_switch = 2131231170;
    public static final int star_bar_ll = 2131231212;
    /**
     * The finish_ names take 2131230925 to 2131230930, with finish_bg_v lowest and finish_share
     * highest.
     */
    public static final int finish_bg_v = 2131230925;
    public static final int finish_iv = 2131230927;
    public static final int finish_restart = 2131230929;
    public static final int finish_share = 2131230930;
    public static final int finish_next = 2131230928;
    public static final int finish_border_iv = 2131230926;
    public static final int review_close_iv = 2131231136;
    /**
     * The four action_ names sit at 2131230776 to 2131230779, with action_FinishFrg lowest and
     * action_SplashFra highest.
     */
    public static final int action_GameFrg = 2131230777;
    public static final int action_LibFrg = 2131230778;
    public static final int action_FinishFrg = 2131230776;
    public static final int bottom_btn = 2131230829;
    public static final int game_pan_click = 2131230948;
    public static final int action_SplashFra = 2131230779;
}
