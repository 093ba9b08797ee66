package app.core;

import android.graphics.Color;

public class ColorUtils {
    /**
     * Fills texts[0..3] with red, green, blue and alpha, each scaled to 0..1, so texts needs at
     * least four slots. For example, "#FF8000" gives 1, 0.502, 0, 1.
     */
    public static void parseColorToFloats(float[] texts, String color) {
        int color1 = Color.parseColor(color);
        texts[0] = Color.red(color1) / 255f;
        texts[1] = Color.green(color1) / 255f;
        texts[2] = Color.blue(color1) / 255f;
        texts[3] = Color.alpha(color1) / 255f;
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
