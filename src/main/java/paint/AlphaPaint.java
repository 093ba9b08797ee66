/*
 * A Paint that can be built with a Porter-Duff transfer mode already set. It clamps alpha to 0–255
 * and ignores text locale changes.
 */
package paint;

import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Build;
import android.os.LocaleList;

import androidx.annotation.NonNull;

import androidx.core.math.MathUtils;

public class AlphaPaint extends Paint {

    public AlphaPaint(PorterDuff.Mode mode) {
        super();
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint(int i, PorterDuff.Mode mode) {
        super(i);
        setXfermode(new PorterDuffXfermode(mode));
    }

    public AlphaPaint() {
        super();
    }

    public AlphaPaint(int i) {
        super(i);
    }

    @Override
    public void setAlpha(int a) {
        // Below API level R the alpha is merged into the top byte of the colour by hand, keeping
        // the RGB bits.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            int color = getColor();
            a = MathUtils.clamp(a, 0, 255);
            // e.g. a = 300 clamps to 255, and colour 0x80FF0000 becomes 0xFFFF0000.
            color = (a << 24) | (color & 0x00FFFFFF);
            setColor(color);
        } else {
            super.setAlpha(MathUtils.clamp(a, 0, 255));
        }
    }

    @Override
    public void setTextLocales(@NonNull LocaleList locales) {
        // intentionally ignored
    }
}
