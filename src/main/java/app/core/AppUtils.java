/*
 * Shared stateless helpers for unit conversion, asset reading and bitmap decoding, file path
 * building, click debouncing, navigation between the library, game and finish screens, and a short
 * haptic tap. The asset helpers go through decodeAsset and readAssetText, which catch failures and
 * return null or partial text instead of throwing. Helpers that take no Context but touch assets,
 * files or services use RanderApp.instance, so it must be set before they run. The only mutable
 * state is lastClickTime, which isDoubleClick reads and writes.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.navigation.Navigation;

import res.ViewIds;

import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.SourceListBean;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

public class AppUtils {
    /**
     * RGBA components scaled to 0..1, in the order ColorUtils.parseColorToFloats fills; 227/255
     * gives about 0.890 for red.
     */
    public static float[] colorRed = new float[]{227 / 255f, 29 / 255f, 19 / 255f, 1};
    public static float[] colorYellow = new float[]{245 / 255f, 232 / 255f, 77 / 255f, 1};
    public static float[] colorBlack = new float[]{0, 0, 0, 1};
    public static float[] colorGray = new float[]{0.75f, 0.75f, 0.75f, 1};

    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to nearest instead of truncating: 10 dp at density
        // 2.75 is 27.5, plus 0.5 gives 28 px.
        return (int) (dp * density + 0.5f);
    }

    @Nullable
    public static String readPointData(Context context, SourceListBean source) {
        return readAssetText(context, source.pointDataJson);
    }

    public static String getSourceListPath() {
        return "data/sourceList.json";
    }

    public static String getMinAssetsPath(Context context, SourceListBean source) {
        return source.minAssetsPath;
    }

    public static String getMinAssetUrl(Context context, SourceListBean source) {
        return "file:///android_asset/" + getMinAssetsPath(context, source);
    }

    @Nullable
    public static Bitmap loadOrgBitmap(Context context, SourceListBean source) {
        return decodeAsset(context, source.orgAssetsPath, null);
    }

    @Nullable
    public static Bitmap loadSampledBitmap(Context context, SourceListBean source) {
        String orgAssetsPath = source.orgAssetsPath;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inMutable = true;
        // Each decoded side is a sixteenth of the source, so a 4096x4096 asset decodes to 256x256;
        // inMutable lets callers draw on the result.
        options.inSampleSize = 16;
        return decodeAsset(context, orgAssetsPath, options);
    }

    public static Bitmap loadGoodBitmap() {
        return decodeAsset(RanderApp.instance, "good.png", null);
    }

    public static Bitmap loadHuabiBitmap() {
        return decodeAsset(RanderApp.instance, "huabi.png", null);
    }

    public static Bitmap loadMosaicBitmap() {
        return decodeAsset(RanderApp.instance, "mosaic.png", null);
    }

    public static Bitmap loadRoundBitmap() {
        return decodeAsset(RanderApp.instance, "round.png", null);
    }

    public static String getLintDir(String uid) {
        return RanderApp.instance.getFilesDir().getPath() + "/lint/" + uid;
    }

    public static String getWorkPath(String curUid, String workId) {
        // For uid "a1" and workId "w7" this gives <filesDir>/lint/a1/w7/work.png, inside the
        // folder that getLintDir builds.
        return getLintDir(curUid) + "/" + workId + "/work.png";
    }

    public static String getDoneSoundPath() {
        return "mus/done.mp3";
    }

    public static String getWoSoundPath() {
        return "mus/wo.mp3";
    }

    /**
     * Epoch milliseconds of the last click that isDoubleClick accepted as a single click; every
     * caller shares it.
     */
    public static long lastClickTime;


    public static int getScreenWidth(Activity activity) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    public static boolean isDoubleClick() {
        long currentTimeMillis = System.currentTimeMillis();
        long elapsed = currentTimeMillis - lastClickTime;

        // A click within 200 ms of the last accepted one counts as a double and leaves
        // lastClickTime unchanged. Starting from 0, clicks at 1000, 1150 and 1250 ms give false,
        // true, false. An elapsed time of 0 or less counts as a single click.
        if (0 < elapsed && elapsed < 200) {
            return true;
        }
        lastClickTime = currentTimeMillis;
        return false;

    }


    @Nullable
    public static Bitmap decodeAsset(Context context, String assetName, BitmapFactory.Options options) {
        try {
            InputStream inputStream = context.getAssets().open(assetName);
            Bitmap bitmap = null;
            try {
                // An OutOfMemoryError is caught here, so the stream is still closed and null is
                // returned; a missing asset fails in open and reaches the outer catch, which also
                // returns null.
                bitmap = BitmapFactory.decodeStream(inputStream, null, options);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }
            inputStream.close();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String readAssetText(Context context, String assetsPath) {
        StringBuilder stringBuilder = new StringBuilder();
        try {
            // 1. 获取AssetManager对象
            AssetManager assetManager = context.getAssets();
            // 2. 打开assets目录下的文件（返回InputStream）
            InputStream inputStream = assetManager.open(assetsPath);
            // 3. 用BufferedReader逐行读取文本
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream))) {
                String line;
                // readLine drops line terminators and nothing adds them back, so "a\nb" comes back
                // as "ab". On failure the text read so far is returned, which is empty if the file
                // never opened.
                while ((line = reader.readLine()) != null) {
                    stringBuilder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    public static void logDebug(String msg) {
        Log.d("My", msg);
    }


    public static void navigateToFinish(View view, SourceListBean source, String workId) {
        try {
            Bundle bundle = new Bundle();
            // Both navigate helpers use the same keys: the SourceListBean under "curUid" and the
            // work ID under "workId".
            bundle.putSerializable("curUid", source);
            bundle.putString("workId", workId);
            // Failures, such as a view with no NavController or an action that is not valid from
            // the current destination, are printed and swallowed.
            Navigation.findNavController(view).navigate(ViewIds.action_FinishFrg, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void navigateToGame(View view, SourceListBean source, String workId) {
        try {
            Bundle bundle = new Bundle();
            bundle.putSerializable("curUid", source);
            bundle.putString("workId", workId);
            Navigation.findNavController(view).navigate(ViewIds.action_GameFrg, bundle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Pops back to the library, dropping the game or finish screens above it.
     */
    public static void navigateHome(View view) {
        // With inclusive false, LibFrg stays on screen. There is no try here, so a view without a
        // NavController throws to the caller.
        Navigation.findNavController(view).popBackStack(ViewIds.LibFrg, false);
    }

    public static void navigateUp(View view) {
        Navigation.findNavController(view).navigateUp();
    }

    public static void returnToGame(View view, SourceListBean source, String workId) {
        try {
            // Popping first makes the game screen replace the current one instead of stacking on
            // top of it.
            Navigation.findNavController(view).navigateUp();
            navigateToGame(view, source, workId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void returnToGameAgain(View view, SourceListBean source, String workId) {
        try {
            Navigation.findNavController(view).navigateUp();
            navigateToGame(view, source, workId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) RanderApp.instance.getSystemService(Context.VIBRATOR_SERVICE);
        // createPredefined exists only from API 29; older devices get a 10 ms vibration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Use the static method to create a predefined effect
            VibrationEffect effect = VibrationEffect.createPredefined(VibrationEffect.EFFECT_CLICK);
            vibrator.vibrate(effect);
        } else {
            // For older devices, fall back to a simple vibration
            vibrator.vibrate(10);
        }

    }
}
