/*
 * Compile-time int IDs for the shader resources, gathered in one class so that code can refer to
 * them by name.
 */
package res;

public final class ShaderIds {

    /**
     * The 21 values run consecutively from 2131755008 here to 2131755028 for texture_v, in
     * alphabetical order of the names. As static final literals they are copied into each caller
     * at compile time, so callers built against other values keep the old numbers.
     */
    public static final int arae_full_fbo = 2131755008;

    public static final int arae_mix_fbo = 2131755009;

    public static final int area_tip = 2131755010;

    public static final int color = 2131755011;

    public static final int fbo = 2131755012;

    public static final int mix_fbo = 2131755013;

    public static final int particle_area_f = 2131755014;

    public static final int particle_f = 2131755015;

    public static final int particle_f_celebrate = 2131755016;

    public static final int particle_f_huabi = 2131755017;

    public static final int particle_f_no_life = 2131755018;

    public static final int particle_fbo = 2131755019;

    public static final int particle_node_f = 2131755020;

    public static final int particle_node_v = 2131755021;

    public static final int particle_point_f = 2131755022;

    public static final int particle_point_v = 2131755023;

    public static final int particle_v = 2131755024;

    public static final int particle_v_no_life = 2131755025;

    public static final int point_del_fbo = 2131755026;

    public static final int point_mix_fbo = 2131755027;

    public static final int texture_v = 2131755028;
}
