/*
 * Draws a stacked shape centred horizontally: an arc cap, a narrow bar under it, a tall rounded
 * body and a bottom band. onSizeChanged turns the view size into every coordinate and builds the
 * two shine shaders. setupGradient and setupTexture build the color gradient and the texture; both
 * need a non-zero size, so a bean set before layout takes effect when onSizeChanged runs. onDraw
 * paints base fills, then the shine and texture overlays, and outlines every part last.
 */
package com.quarolix.rander.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.quarolix.rander.bean.ColorBean;

import app.core.AppUtils;

public class PanView  extends View {

    public static final int[] rainbowColors = new int[]{Color.RED, Color.YELLOW, Color.GREEN,
            Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED};

    public Paint strokePaint;
    public Paint fillPaint;

    public Path path;
    /**
     * The geometry fields are set in onSizeChanged and stay zero until the first layout.
     */
    public float arcTop;
    public float radius;
    public int padding;
    public float centerX;
    public float ringTop;
    public float lowerY;
    public float bottomY;
    public int ringColor;
    public int strokeColor;
    public int fillColor;
    public int backColor;

    public int strokeWidth;
    public float width;
    public float outerWidth;
    public float innerBottom;
    public float tickWidth;
    public float pointerWidth;

    public   LinearGradient linearShader;
    public   SweepGradient  sweepShader;
    public   LinearGradient lineGradient;

    public BitmapShader textureShader;
    public ColorBean colorBean;

    public
    PanView(Context context, @Nullable  AttributeSet attrs){
        super(context, attrs);

        initPaints();
    }


    /**
     * 设置渐变色着色器
     */
    public void setupGradient(ColorBean colorBean) {
        // The gradient spans the current size, so nothing is built before layout; onSizeChanged
        // calls this again once the size is known.
        if(getWidth()==0 || getHeight()==0) {
            return;
        }
        // An existing gradient is kept; setColorBean clears it to force a rebuild.
        if (lineGradient == null && colorBean!=null) {
            // Mode 1 runs the rainbow along the diagonal and uses a white ring. Any other mode
            // blends startColor into endColor vertically: at height 1000 the start color is solid
            // above y=500, the blend runs from 500 to 800, and the end color is solid below. An
            // unparseable color string makes Color.parseColor throw.
            if (colorBean.colorMode==1) {
                // 彩色模式
                lineGradient = new LinearGradient(0, 0, getWidth(), getHeight(),
                        rainbowColors, null, Shader.TileMode.CLAMP);
                ringColor = Color.WHITE;
            } else {
                // 渐变模式
                lineGradient = new LinearGradient(0, 0, 0, getHeight(),
                        new int[]{Color.parseColor(colorBean.startColor),
                                Color.parseColor(colorBean.endColor)},
                        new float[]{0.5f, 0.8f},
                        Shader.TileMode.CLAMP);
                ringColor = Color.parseColor(colorBean.startColor);
            }

        }
    }

    /**
     * 设置纹理着色器
     */
    public final void setupTexture(ColorBean colorBean) {
        if(getWidth()==0 || getHeight()==0) {
            return;
        }
        if (textureShader != null) return;

        if (colorBean!=null && !TextUtils.isEmpty(colorBean.texturePath)) {
            Bitmap bitmap = AppUtils.decodeAsset(getContext(), colorBean.texturePath, null);
            textureShader = new BitmapShader(bitmap,
                    Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        }
    }

    /**
     * Body: full width less padding, from lowerY down to innerBottom, with 2 px corner radii.
     */
    public void drawLeftBar(Canvas canvas, Paint paint) {
        float l = centerX - width * 0.5f;
        float t = lowerY;
        float r = centerX + width * 0.5f;
        float b = innerBottom;
        drawRoundedBar(canvas, l, t, r, b, paint);
    }

    /**
     * Bottom band: 95% of the width less padding, from innerBottom down to bottomY.
     */
    public void drawRightBar(Canvas canvas, Paint paint) {
        float l = centerX - outerWidth * 0.5f;
        float t = innerBottom;
        float r = centerX + outerWidth * 0.5f;
        float b = bottomY;
        drawRectangle(canvas, l, t, r, b, paint);
    }


    /**
     * Paints base fills back to front: gradient arc, center bar in backColor, gradient body, then
     * the band in fillColor. With no gradient, the arc and body get only the overlays that onDraw
     * adds.
     */
    public void drawFill(Canvas canvas) {
        strokePaint.setStyle(Paint.Style.FILL);

        if (lineGradient != null) {
            fillPaint.setShader(lineGradient);
            drawArc(canvas, fillPaint);
        }

        strokePaint.setColor(backColor);
        drawCenterBar(canvas, strokePaint);

        if (lineGradient != null) {
            fillPaint.setShader(lineGradient);
            drawLeftBar(canvas, fillPaint);
        }

        strokePaint.setColor(fillColor);
        drawRightBar(canvas, strokePaint);
    }

    /**
     * Traces the top 120° of a circle of radius w/10, from -150° to -30°, then draws straight
     * lines to the ends of a pointerWidth edge at ringTop. With w=100, h=200 and padding 3, the
     * arc ends sit at x≈41.3 and 58.7, y=8, and the base edge spans x=16.5 to 83.5 at y=43.
     */
    public void drawArc(Canvas canvas, Paint paint) {
        path.reset();
        path.arcTo(centerX - radius, arcTop, centerX + radius, arcTop + radius * 2, -150, 120, false);
        path.lineTo(centerX + pointerWidth * 0.5f, ringTop);
        path.lineTo(centerX - pointerWidth * 0.5f, ringTop);
        path.close();

        canvas.drawPath(path, paint);
    }

    public void drawCenterBar(Canvas canvas, Paint paint) {
        float centerLeft = centerX - tickWidth * 0.5f;
        float centerTop = ringTop;
        float centerRight = centerX + tickWidth * 0.5f;
        float centerBottom = lowerY;

        drawRectangle(canvas, centerLeft, centerTop, centerRight, centerBottom, paint);
    }

    /**
     * Outlines over the fills: the arc in ringColor and the rest in strokeColor, with the body's
     * outline 1.2 times thicker.
     */
    public void drawStroke(Canvas canvas) {
        strokePaint.setStyle(Paint.Style.STROKE);

        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(ringColor);
        drawArc(canvas, strokePaint);

        strokePaint.setColor(strokeColor);
        drawCenterBar(canvas, strokePaint);

        strokePaint.setStrokeWidth(strokeWidth * 1.2f);
        drawLeftBar(canvas, strokePaint);

        strokePaint.setStrokeWidth(strokeWidth);
        drawRightBar(canvas, strokePaint);
    }

    public void drawRectangle(Canvas canvas, float left, float top, float right, float bottom, Paint paint) {
        canvas.drawRect(left, top, right, bottom, paint);
    }

    public void drawRoundedBar(Canvas canvas, float l, float t, float r, float b, Paint paint) {
        canvas.drawRoundRect(l, t, r, b, 2, 2, paint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        drawFill(canvas);

        fillPaint.setShader(sweepShader);
        drawArc(canvas, fillPaint);

        fillPaint.setShader(linearShader);
        drawLeftBar(canvas, fillPaint);
        if (textureShader != null) {
            fillPaint.setShader(textureShader);
            drawLeftBar(canvas, fillPaint);
        }

        drawStroke(canvas);
    }
    /**
     * Runs from the constructor, so the paints and path exist before any draw; stroke width and
     * padding are both 1 dp converted to pixels.
     */
    public final void initPaints() {
        strokeWidth = AppUtils.dpToPx(getContext(),1f);
        padding = AppUtils.dpToPx(getContext(),1f);
        path = new Path();

        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setFilterBitmap(true);
        strokePaint.setStrokeWidth(strokeWidth);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
        fillPaint.setFilterBitmap(true);

        initColors();
    }

    public final void initColors() {
        strokeColor=0xff111111;
        fillColor=0xffffffff;
        backColor =0xffffffff;
        ringColor=0xffffffff;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        centerX = w * 0.5f;
        radius = w * 0.1f;
        arcTop = padding;

        ringTop = h * 0.20f + padding;
        pointerWidth = w * 0.7f - padding;
        lowerY = ringTop + h * 0.04f;
        tickWidth = w * 0.80f - padding;
        innerBottom = h * 0.97f - padding;
        width = w - padding;
        bottomY = h - padding;
        outerWidth = w * 0.95f - padding;

        // Built once: twelve stripes, alternating faint shadow and white highlight and each fading
        // to clear, spread evenly around the top-centre point and rotated 120° about it.
        if(sweepShader==null) {
            sweepShader = new SweepGradient(centerX, 0, new int[]{
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000,
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000,
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000,
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000,
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000,
                    //阴影
                    0x11000000, 0x00000000,
                    //高光
                    0xbbffffff, 0x00000000
            }, null);
            Matrix matrix = new Matrix();
            matrix.setRotate(120, centerX, 0);
            sweepShader.setLocalMatrix(matrix);
        }

        // Horizontal sheen across the body width: clear at the left, bright at 20%, clear from 50%
        // to 70%, then a faint shadow at the right.
        if(linearShader ==null) {
            linearShader = new LinearGradient(centerX - width * 0.5f, 0, centerX + width * 0.5f, 0, new int[]{0x00000000, 0xbbffffff, 0x00000000, 0x00000000, 0x55000000},
                    new float[]{0, 0.2f, 0.5f, 0.7f,1}, Shader.TileMode.CLAMP);
        }

        setupGradient(colorBean);
        setupTexture(colorBean);



    }

    /**
     * Clears both color shaders so the new bean replaces them. Before layout the setup calls
     * return early and onSizeChanged builds the shaders later; a redraw is requested only once the
     * view is laid out.
     */
    public void setColorBean(ColorBean colorBean_){
        this.colorBean = colorBean_;

        lineGradient = null;
        textureShader = null;
        setupGradient(colorBean);
        setupTexture(colorBean);
        // 已完成布局时重绘
        if (getWidth() > 0) {
            invalidate();
        }
    }
}
