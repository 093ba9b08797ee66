/*
 * Holds the app-wide selected color pair and turns it into a color that sweeps back and forth
 * between the pair's two ends. setSelectedColor parses the chosen ColorBean into startRgba and
 * endRgba. Each nextBlendColor call moves stepIndex one place and blends those arrays into the
 * shared blendBuffer. The color list is read once from data/colors.json.
 */
package app.core;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.ColorBean;

import java.util.ArrayList;

public class ColorGradient {
    public float[] startRgba = new float[]{0f, 0f, 0f, 0f}; // RGBA for start color
    public float[] endRgba = new float[]{0f, 0f, 0f, 0f};

    public static ColorGradient instance = null;

    public static ColorGradient getInstance() {
        if (instance == null) {
            synchronized (ColorGradient.class) {
                if (instance == null) {
                    instance = new ColorGradient();
                }
            }
        }
        return instance;
    }

    public ColorBean defaultColor;

    public ColorBean getDefaultColor() {
        if (defaultColor == null) {
            for (ColorBean colorBean : getColorList()) {
                if (colorBean.startColor.equals("#000000")) {
                    defaultColor = colorBean;
                    break;
                }
            }
        }

        // If no entry starts with black, a black-to-black bean is built, so this never returns
        // null.
        if (defaultColor == null) {
            defaultColor = new ColorBean();
            defaultColor.startColor = "#000000";
            defaultColor.endColor = "#000000";
        }
        return defaultColor;
    }

    public ColorBean selectedColor;

    public ColorBean getSelectedColor() {
        if (selectedColor == null) {
            // Falls back to the default without calling setSelectedColor, so startRgba and endRgba
            // keep their current values until setSelectedColor runs.
            selectedColor = getDefaultColor();
        }
        return selectedColor;
    }

    /**
     * Every blend call returns this same array and the next call overwrites it, so callers must
     * copy it to keep a value.
     */
    public float[] blendBuffer = new float[]{0f, 0f, 0f, 0f};

    public float[] nextBlendColor() {
        stepIndex += direction;
        // Starting from -1, stepIndex runs 0, 1, ..., 49, 48, ..., 0, 1, ... and turns at both
        // ends.
        stepIndex = stepIndex % steps;
        if (stepIndex == 0) {
            // reached the start, reverse
            direction = 1;
        } else if (stepIndex == steps - 1) {
            // reached the end, reverse
            direction = -1;
        }

        // The divisor is 49, so step 0 gives exactly the start color and step 49 exactly the end
        // color.
        float progress = stepIndex / ((steps - 1) * 1.0f);
        return blendColors(startRgba, endRgba, progress);
    }

    public int steps = 50;
    public int stepIndex = -1;
    public int direction = 1;


    public ArrayList<ColorBean> colorList;

    public ArrayList<ColorBean> getColorList() {
        if (colorList == null) {
            String s = AppUtils.readAssetText(RanderApp.instance, "data/colors.json");
            Gson gson = new Gson();
            colorList = gson.fromJson(s, new TypeToken<ArrayList<ColorBean>>() {
            }.getType());
        }
        return colorList;
    }

    public float lerp(float a, float b, float t) {
        return (1f - t) * a + t * b;
    }

    public float[] blendColors(float[] startRgba, float[] endRgba, float progress) {
        // Extract RGB components
        float startR = startRgba[0];
        float startG = startRgba[1];
        float startB = startRgba[2];
        float endR = endRgba[0];
        float endG = endRgba[1];
        float endB = endRgba[2];

        // Blend each color component
        float rBlended = lerp(startR, endR, progress);
        float gBlended = lerp(startG, endG, progress);
        float bBlended = lerp(startB, endB, progress);

        // Construct the result array
        blendBuffer[0] = rBlended;
        blendBuffer[1] = gBlended;
        blendBuffer[2] = bBlended;
        return blendBuffer;
    }

    public void setSelectedColor(ColorBean selectColorBean) {
        this.selectedColor = selectColorBean;

        // A null bean is stored, but the parsed arrays are left unchanged.
        if (selectColorBean != null) {
            ColorUtils.parseColorToFloats(startRgba, selectColorBean.startColor);
            ColorUtils.parseColorToFloats(endRgba, selectColorBean.endColor);
        }
    }
}
