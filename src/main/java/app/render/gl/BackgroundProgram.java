/*
 * Builds the background quad shader from the color fragment resource. After linking, it turns four
 * bitmaps into GL textures and looks up the bgColor uniform. Each load helper uploads one bitmap,
 * recycles it, and keeps the handle in a public field that the matching getter returns. The mask
 * bitmap comes from the shared RenderState and the others come from AppUtils. draw sets the
 * matrix, feeds positions and texture coordinates as float pairs, sets the color and draws a
 * four-vertex strip.
 */
package app.render.gl;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import com.quarolix.rander.act.RanderApp;

import app.core.AppUtils;
import res.ShaderIds;

// 背景色着色器 只需要加载片段
public class BackgroundProgram extends QuadRender {

    public int maskTexture;
    public int colorTexture;
    public int pointTexture;
    public int areaTexture;

    public int bgColorLocation;

    public BackgroundProgram(RenderState context) {
        super(context);
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.color);
    }

    @Override
    public void linkProgram() {
        // The base link runs before the uniform lookup below, which reads programId.
        super.linkProgram();

        loadAreaTexture();
        loadColorTexture();
        loadPointTexture();
        // loadMaskTexture already stores the handle, so this assignment stores the same value
        // again.
        maskTexture = loadMaskTexture();
        bgColorLocation = GLES20.glGetUniformLocation(programId, "bgColor");
    }

    public int loadColorTexture() {
        Bitmap bitmap = AppUtils.loadGoodBitmap();
        // A null or already recycled bitmap creates no texture, and the field keeps its previous
        // value, which is 0 on the first load.
        if (bitmap != null && !bitmap.isRecycled()) {
            colorTexture = createLinearTexture(bitmap);
            bitmap.recycle();
        }
        return colorTexture;
    }

    public int loadPointTexture() {
        Bitmap bitmap = AppUtils.loadHuabiBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            pointTexture = createLinearTexture(bitmap);
            bitmap.recycle();
        }
        return pointTexture;
    }

    // 底图 最近邻采样
    public int loadMaskTexture() {
        // loadBitmaps caches sourceBitmap, and this method recycles it. A second call therefore
        // finds isRecycled true and returns the old handle.
        Bitmap bitmap = context.loadBitmaps();
        if (bitmap != null && !bitmap.isRecycled()) {
            maskTexture = createNearestTexture(bitmap);

            bitmap.recycle();
        }

        return maskTexture;
    }

    public int loadAreaTexture() {
        Bitmap bitmap = AppUtils.loadRoundBitmap();
        if (bitmap != null && !bitmap.isRecycled()) {
            areaTexture = createLinearTexture(bitmap);
            bitmap.recycle();
        }

        return areaTexture;
    }

    public int getMaskTexture() {
        return maskTexture;
    }

    public int getColorTexture() {
        return colorTexture;
    }

    public int getPointTexture() {
        return pointTexture;
    }

    public int getAreaTexture() {
        return areaTexture;
    }

    public void draw(float[] projection, float[] color) {
        useWithMatrix(projection);

        GLES20.glEnableVertexAttribArray(positionLocation);
        // An 8-byte stride is two floats, so vertexBuffer is read as packed x,y pairs.
        GLES20.glVertexAttribPointer(
                positionLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                8,
                vertexBuffer);

        GLES20.glEnableVertexAttribArray(texCoordLocation);
        GLES20.glVertexAttribPointer(
                texCoordLocation,
                2,
                GLES20.GL_FLOAT,
                false,
                8,
                texCoordBuffer);

        // One vec4 is read from offset 0, so color needs at least four floats.
        GLES20.glUniform4fv(bgColorLocation, 1, color, 0);

        // Four vertices in a triangle strip form the two triangles of the quad.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);

        // Leaves no program bound, so the next drawer must bind its own.
        GLES20.glUseProgram(0);
    }
}
