/*
 * Compile-time int IDs for 23 string resources, named l0000 to l0022.
 */
package res;

public final class StringIds {

    /**
     * Each value is 2131820594 plus the name's number, e.g. l0010 is 2131820594 + 10 = 2131820604.
     */
    public static final int l0000 = 2131820594;

    public static final int l0001 = 2131820595;

    public static final int l0002 = 2131820596;

    public static final int l0003 = 2131820597;

    public static final int l0004 = 2131820598;

    public static final int l0005 = 2131820599;

    public static final int l0006 = 2131820600;

    public static final int l0007 = 2131820601;

    public static final int l0008 = 2131820602;

    public static final int l0009 = 2131820603;

    public static final int l0010 = 2131820604;

    public static final int l0011 = 2131820605;

    public static final int l0012 = 2131820606;

    public static final int l0013 = 2131820607;

    public static final int l0014 = 2131820608;

    public static final int l0015 = 2131820609;

    public static final int l0016 = 2131820610;

    public static final int l0017 = 2131820611;

    public static final int l0018 = 2131820612;

    public static final int l0019 = 2131820613;

    public static final int l0020 = 2131820614;

    public static final int l0021 = 2131820615;

    /**
     * Closes the run at 2131820616, which is 2131820594 + 22, one step after l0021.
     */
    public static final int l0022 = 2131820616;
}
