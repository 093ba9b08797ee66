/*
 * Holds the state of one coloring session: the source's point data and bitmaps, the current stroke
 * group and color area, touch state, progress and a callback listener. start loads the bitmaps and
 * parsed data on a background thread, then sets stage 1 and resets on the UI thread. In the stroke
 * stage, nextPoints walks the current group's points, returns nothing for a number of calls at the
 * head and tail, and extrapolates past the end. advance moves to the next group, or after the last
 * group sets stage 2 and prepares an area. In that stage, paintAt whitens matching mask pixels and
 * counts them toward progress, and onTouchUp reports completed areas.
 */
package app.render.gl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;

import com.quarolix.rander.act.RanderAct;
import com.quarolix.rander.act.RanderApp;
import com.quarolix.rander.bean.ColorArea;
import com.quarolix.rander.bean.Group;
import com.quarolix.rander.bean.SourceData;
import com.quarolix.rander.bean.SourceListBean;
import com.quarolix.rander.util.JsonParser;

import java.util.ArrayList;

import app.core.AppUtils;
import app.core.BitmapCache;
import app.core.ColorGradient;
import app.core.ImageLoader;
import app.game.BackgroundExecutor;
import app.render.callback.RenderCallback;

public class RenderState {
    /**
     * These static fields are shared by every RenderState instance.
     */
    public static float[] clearColor = new float[]{0, 0, 0, 0};

    public static int lastPickedColor = 0;
    public static int currentColor = 0;
    public static int targetColor;
    /**
     * Defaults to 2048 and is used to turn pixel points into fractions and to bound the tail
     * extrapolation.
     */
    public int canvasWidth = 2048, canvasHeight = 2048;

    public boolean finished;
    public boolean pathDone;
    public int stage = 0;
    public float progress;
    /**
     * Serves both as the multiplier for extrapolating past the last point and as the number of
     * final indices that snap to the last point.
     */
    public int searchStep = 2;
    /**
     * Number of points requested per nextPoints call. reset derives leadSkip as 4x this and
     * tailSkip as 8x, which is 16 and 32 with the default.
     */
    public int pointCount = 4;
    public int leadSkip = 0;// 粒子跳过头
    public int tailSkip = 0;// 粒子跳过尾
    public Point center;
    public int scaleFactor;

    public float pathProgress;
    public float touchX, touchY;

    public SourceListBean sourceList;
    public SourceData sourceData;
    public String workId;
    public Bitmap maskBitmap, sourceBitmap;
    public Handler handler;
    /**
     * prepareArea zeroes both and recounts areaCount from the mask.
     */
    public int areaCount = 1, filledCount = 1;
    /**
     * Fraction of area pixels that counts as done; once paintAt reaches it, progress jumps to 1.
     */
    public float threshold = 0.6f;
    public int areaIndex;
    public Point lastPoint;
    public int pointIndex;//数据点下标
    public int groupIndex;//区域笔画下标
    public boolean drawing = true;
    public ArrayList<Point> pointsBuffer = new ArrayList<>();
    public ArrayList<Point> spacedPoints = new ArrayList<>();
    public boolean pressed = false;
    public RenderCallback listener;

    public int getColorValue() {
        return currentColor;
    }

    public RectF getAreaRect() {
        ColorArea colorArea = loadSource(sourceList).colorAreas.get(areaIndex);
        Point lt = colorArea.lt;
        Point rb = colorArea.rb;
        return new RectF(lt.x, lt.y, rb.x, rb.y);
    }

    public RectF getGroupRect() {
        Group group = loadSource(sourceList).groups.get(groupIndex);
        Point lt = group.lt;
        Point rb = group.rb;
        return new RectF(lt.x, lt.y, rb.x, rb.y);
    }

    public float[] nextBlendColor() {
        return ColorGradient.getInstance().nextBlendColor();
    }

    public float[] getMatrix() {
        return ColorGradient.getInstance().nextBlendColor();
    }

    public float getProgress() {
        return pathProgress;
    }

    public Point getFirstPoint() {
        if (sourceData == null) return null;
        // Returns null once groupIndex passes the last group, for example index 3 with 3 groups.
        if (groupIndex > loadSource(sourceList).groups.size() - 1)
            return null;
        return loadSource(sourceList).groups.get(groupIndex).points.get(0);
    }

    public Point getLastPoint() {
        if (sourceData == null) return null;
        if (groupIndex > loadSource(sourceList).groups.size() - 1)
            return null;
        ArrayList<Point> points = loadSource(sourceList).groups.get(groupIndex).points;
        return points.get(points.size() - 1);
    }

    // 数据线宽归一
    public float getLineWidth() {
        // Doubles the radius into a width, scales it, divides by canvas width, then widens by 1.5.
        // For example, lineR 4, scaleFactor 2 and width 2048 give 16/2048*1.5 ≈ 0.0117.
        return loadSource(sourceList).groups.get(groupIndex).lineR * 2 * scaleFactor / (canvasWidth * 1.f) * 1.5f;
    }

    public float getPointSpacing() {
        int size = getPoints().size();
        // Spacing is 1 under 60 points, 2 under 100, 3 under 200, and 4 otherwise.
        if (size < 60)
            return 1.0f;
        if (size < 100)
            return 2.0f;
        if (size < 200)
            return 3.0f;
        return 4.0f;
    }

    public ArrayList<Point> getPoints() {
        if (sourceData == null) return null;
        if (groupIndex > loadSource(sourceList).groups.size() - 1)
            return null;
        return loadSource(sourceList).groups.get(groupIndex).points;
    }

    public ArrayList<Point> getSpacedPoints() {
        // Built once and kept until reset clears it.
        if (spacedPoints.isEmpty()) {
            ArrayList<Point> points = getPoints();
            // The step is 2*spacing²; for example, 150 points give spacing 3 and step 18. Walking
            // backward always keeps the final point, and inserting at 0 restores the original
            // order.
            int off = (int) (2 * getPointSpacing() * getPointSpacing());
            for (int i = points.size() - 1; i >= 0; i -= off) {
                spacedPoints.add(0, points.get(i));
            }
        }
        return spacedPoints;
    }

    // 缓存数据 确保同一画布的成员使用同一个
    public SourceData loadSource(SourceListBean sourceList) {
        // Data is parsed once; later calls ignore the argument and return the cached data.
        if (sourceData == null) {
            String source = AppUtils.readPointData(RanderApp.instance, sourceList);
            sourceData = new JsonParser().parse(source, SourceData.class);
        }
        return sourceData;
    }

    public Bitmap loadBitmaps() {
        // Only sourceBitmap is checked, and both bitmaps load together, so maskBitmap is set
        // whenever sourceBitmap is.
        if (sourceBitmap == null) {
            sourceBitmap = AppUtils.loadOrgBitmap(RanderApp.instance, sourceList);
            maskBitmap = AppUtils.loadSampledBitmap(RanderApp.instance, sourceList);
        }
        return sourceBitmap;
    }

    public void start(final Activity activity, Handler handler, final SourceListBean sourceList, final String workId, int scaleFactor, final RenderCallback callback) {
        listener = callback;
        this.sourceList = sourceList;
        this.workId = workId;
        this.handler = handler;
        this.scaleFactor = scaleFactor;

        // Both loads finish on a background thread before stage, reset and onReady(true) run on
        // the UI thread.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                loadBitmaps();
                loadSource(sourceList);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        stage = 1;
                        reset();
                        if (callback != null)
                            callback.onReady(true);
                    }
                });
            }
        });
    }

    public void prepareArea() {
        progress = 0;
        ColorArea colorArea = loadSource(sourceList).colorAreas.get(areaIndex);
        currentColor = colorArea.color;
        // lastPickedColor ends up equal to the area color, because getColorValue returns the
        // currentColor set just above.
        lastPickedColor = getColorValue();
        targetColor = colorArea.color;
        filledCount = 0;
        areaCount = 0;
        // Scans every mask pixel, width*height getPixel calls, counting exact matches with the
        // area color.
        for (int i = 0; i < maskBitmap.getWidth(); i++) {
            for (int j = 0; j < maskBitmap.getHeight(); j++) {
                if (maskBitmap.getPixel(i, j) == colorArea.color) {
                    areaCount++;
                }
            }
        }
    }

    /**
     * Clears the per-group walk state and leaves groupIndex, areaIndex and stage unchanged.
     */
    public void reset() {
        spacedPoints.clear();
        pointIndex = 0;
        pathProgress = 0;
        lastPoint = null;
        finished = false;
        pathDone = false;
        drawing = true;
        leadSkip = pointCount * 4;
        tailSkip = pointCount * 8;
        pointsBuffer.clear();
    }

    public boolean isPathDone() {
        return pathDone;
    }

    public boolean isFinished() {
        return finished;
    }

    public void nextArea() {
        areaIndex++;
        prepareArea();
    }

    public void nextGroup() {
        groupIndex++;
        reset();
    }

    public void saveBitmap(final Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }

        // On a background thread, draws the bitmap into a white 1024x1024 RGB_565 image flipped
        // about its center, saves it, recycles both bitmaps, then calls createVersionedUrl and
        // onBitmapSaved on the UI thread. An OutOfMemoryError is printed and the callbacks are
        // skipped.
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Bitmap newBitmap = Bitmap.createBitmap(1024, 1024, Bitmap.Config.RGB_565);
                    Canvas canvas = new Canvas(newBitmap);

                    canvas.drawColor(Color.WHITE);

                    // 竖向翻转画布
                    canvas.scale(1.0f, -1.0f, 0.5f * 1024, 0.5f * 1024);
                    canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), new Rect(0, 0, 1024, 1024), null);

                    final String path = AppUtils.getWorkPath(sourceList.uid, workId);
                    BitmapCache.save(path, newBitmap);
                    newBitmap.recycle();
                    bitmap.recycle();
                    // When the activity is finishing, the file is still saved but no callback
                    // runs.
                    if (RanderAct.instance.isFinishing())
                        return;
                    RanderAct.instance.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ImageLoader.createVersionedUrl(path);
                            if (listener != null) {
                                listener.onBitmapSaved(path);
                            }
                        }
                    });
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }


            }
        });
    }

    public Point nextPoint() {
        // lastPoint is a copy, so later writes to it never change the group's points.
        if (lastPoint == null)
            lastPoint = new Point(this.getFirstPoint().x, this.getFirstPoint().y);

        ArrayList<Point> points = getPoints();
        // Past the last index, each call returns null while tailSkip counts down (32 calls by
        // default), and only then is the end extrapolated.
        if (pointIndex > points.size() - 1) {
            pathProgress = 1f;
            // 跳尾
            if (tailSkip > 0) {
                --tailSkip;
                return null;
            }

            pathDone = true;
            // 数据点太少无法预测
            if (points.size() < 6) {
                finished = true;
                return null;
            }

            // 预测尾点
            Point h1 = points.get(Math.max(points.size() - 3, 0));
            Point h2 = points.get(Math.max(points.size() - 4, 0));
            int dX = h1.x - h2.x;
            int dY = h1.y - h2.y;
            int final_x = lastPoint.x + searchStep * dX;
            int final_y = lastPoint.y + searchStep * dY;
            // Stops when x or y is off the canvas, or when the end stands still and never would be.
            if ((dX == 0 && dY == 0) || (final_x > canvasWidth || final_x < 0) || (final_y > canvasHeight || final_y < 0)) {
                finished = true;
                return null;
            }
            lastPoint.x = final_x;
            lastPoint.y = final_y;

        } else if (pointIndex >= points.size() - searchStep && pointIndex <= points.size() - 1) {
            // 接近末尾 直接取最后一点
            Point point = getLastPoint();
            // Reached when pointIndex is within searchStep of the end, for example index 98 or 99
            // of 100 points. It snaps to the final point and steps by one.
            lastPoint.x = point.x;
            lastPoint.y = point.y;
            ++pointIndex;
        } else {
            // drawing becomes false here, before any leadSkip call returns null, and stays false
            // until reset.
            drawing = false;

            // 跳头
            if (leadSkip > 0) {
                --leadSkip;
                return null;
            }

            // Fraction of points passed; for example, index 50 of 200 gives 0.25. It becomes 1
            // only past the end.
            pathProgress = pointIndex / (1.f * points.size());

            Point point = points.get(pointIndex);
            // 根据点数提速
            lastPoint.x = point.x;
            lastPoint.y = point.y;
            // Steps 3 indices when there are more than 2000 points and 2 otherwise.
            if (points.size() > 4000) {
                pointIndex += 3;
            } else if (points.size() <= 2000) {
                pointIndex += 2;
            } else {
                pointIndex += 3;
            }
        }
        // Returns a copy, so callers' changes never reach lastPoint.
        return new Point(lastPoint.x, lastPoint.y);
    }

    // 获取多个粒子点
    public ArrayList<Point> nextPoints() {
        // Makes pointCount calls and drops nulls from skips or the end, so the returned copy may
        // be shorter or empty.
        pointsBuffer.clear();
        for (int i = 0; i < pointCount; i++) {
            Point point = nextPoint();
            if (point != null)
                pointsBuffer.add(point);
        }
        return new ArrayList<>(pointsBuffer);
    }

    public boolean isDrawing() {
        return drawing;
    }

    // 上色
    public void paintAt(float[] position) {
        if (position == null)
            return;
        if (maskBitmap == null)
            return;
        // position holds fractions; for example, 0.5 on a 512-wide mask gives x 256.
        int x = (int) (position[0] * maskBitmap.getWidth());
        int y = (int) (position[1] * maskBitmap.getHeight());
        // 笔刷范围10*10
        for (int i = -5; i < 5; i++) {
            for (int j = -5; j < 5; j++) {
                int px = x + i;
                int py = y + j;
                if (px < 0 || px >= maskBitmap.getWidth())
                    continue;
                if (py < 0 || py >= maskBitmap.getHeight())
                    continue;
                // 单点上色
                if (maskBitmap.getPixel(px, py) == targetColor) {
                    // Each pixel is counted once, because after being set to white it no longer
                    // matches a non-white targetColor.
                    filledCount++;
                    // 擦除模式 区域抠除
                    maskBitmap.setPixel(px, py, Color.WHITE);
                }
            }
        }

        // For example, 600 filled of 1000 gives 0.6, which meets the default threshold and becomes
        // 1.
        progress = (filledCount / (areaCount * 1.f));
        if (progress >= (threshold)) {
            progress = 1f;
        }
    }

    public void onTouchDown(float x, float y) {
        touchX = x;
        touchY = y;
        // onPressed fires once per press. pressed is cleared by onTouchUp, onTouchCancel or advance.
        if (listener != null && !pressed) {
            pressed = true;
            listener.onPressed();
        }
    }

    public void onTouchMove(float x, float y) {
        touchX = x;
        touchY = y;
    }

    public int onTouchUp() {
        // Returns 0 while the area is unfinished, 1 with onAreaCompleted(false) when more areas
        // remain, and 2 with onAreaCompleted(true) after the last area. areaIndex moves only
        // through nextArea.
        if (pressed) {
            pressed = false;
        }

        if (progress >= 1f) {
            if (areaIndex + 1 > loadSource(sourceList).colorAreas.size() - 1) {
                if (listener != null) {
                    listener.onAreaCompleted(true);
                }
                return 2;
            } else {
                if (listener != null) {
                    listener.onAreaCompleted(false);
                }
                return 1;
            }
        }
        return 0;
    }

    public void onTouchCancel(float x, float y) {
        // onReleased fires only here, and only while a press is active.
        if (listener != null && pressed) {
            pressed = false;
            listener.onReleased();
        }
    }

    public int advance() {
        // pressed is cleared without calling onReleased, so the next touch down fires onPressed
        // again.
        if (pressed) {
            pressed = false;
        }

        // Returns 0 until pathProgress reaches 1. Then it returns 1 after nextGroup, or 2 after
        // the last group, once stage is 2 and the current area is prepared.
        if (pathProgress >= 1f) {
            if (groupIndex + 1 > loadSource(sourceList).groups.size() - 1) {
                stage = 2;
                onComplete();
                prepareArea();
                if (listener != null) {
                    listener.onGroupCompleted(true);
                }
                return 2;
            } else {
                nextGroup();
                if (listener != null) {
                    listener.onGroupCompleted(false);
                }
                return 1;
            }
        }
        return 0;
    }

    public boolean hasMatrix() {
        return ColorGradient.getInstance().getSelectedColor() != null;
    }

    public boolean isMatrixReady() {
        return ColorGradient.getInstance().getSelectedColor() != null;
    }

    public void finishStage() {
        stage = 3;
    }

    public void onComplete() {

    }

    public float getTouchX() {
        return touchX;
    }

    public float getTouchY() {
        return touchY;
    }

    public Point getCenter() {
        // Created lazily at the canvas midpoint (1024,1024 by default); later changes to the
        // canvas size do not move it.
        if (center == null)
            center = new Point(canvasWidth / 2, canvasHeight / 2);
        return center;
    }
}
