/*
 * Quad shader that mixes two framebuffer textures using the mix_fbo fragment source, storing the
 * point and area sampler locations after the base link so callers can bind textures to them.
 */
package app.render.gl;

import android.opengl.GLES20;

import com.quarolix.rander.act.RanderApp;

import res.ShaderIds;

// fbo叠加
public class FboMixProgram extends QuadRender {
    public int areaFboLocation;
    public int pointFboLocation;

    public FboMixProgram(RenderState context) {
        super(context);
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.mix_fbo);
    }

    @Override
    public void linkProgram() {
        super.linkProgram();
        pointFboLocation = GLES20.glGetUniformLocation(programId, "fTexturePointFBO");
        areaFboLocation = GLES20.glGetUniformLocation(programId, "fTextureAreaFBO");
    }

}
