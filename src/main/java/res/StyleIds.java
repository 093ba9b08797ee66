/*
 * Holds one compile-time style resource ID, copied into any code that uses it.
 */
package res;

public final class StyleIds {

    public static final int Theme_LinePaintZoomDialog = 2131886638;
}
