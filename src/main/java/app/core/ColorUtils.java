package app.core;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Fills rgba[0..3] with red, green, blue and alpha, each scaled to 0..1, so rgba needs at
     * least four slots. For example, "#FF8000" gives 1, 0.502, 0, 1.
     */
    public static void parseColorToFloats(float[] rgba, String color) {
        int argb = Color.parseColor(color);
        rgba[0] = Color.red(argb) / 255f;
        rgba[1] = Color.green(argb) / 255f;
        rgba[2] = Color.blue(argb) / 255f;
        rgba[3] = Color.alpha(argb) / 255f;
    }

    public static String toHexColor(int selectedColor) {
        //数字 Color.red(selectedColor) 转16进制
        StringBuffer sb = new StringBuffer();
        String red = Integer.toHexString(Color.red(selectedColor));
        String green = Integer.toHexString(Color.green(selectedColor));
        String blue = Integer.toHexString(Color.blue(selectedColor));

        // toHexString drops leading zeros, so 10 becomes "a". Padding keeps each channel at two
        // digits. Alpha is not written.
        if (red.length() == 1)
            red = "0" + red;
        if (green.length() == 1)
            green = "0" + green;
        if (blue.length() == 1)
            blue = "0" + blue;

        return sb.append("#").append(red).append(green).append(blue).toString();
    }
}
