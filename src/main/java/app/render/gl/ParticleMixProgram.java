/*
 * Quad shader that combines two framebuffer textures using the point_mix_fbo fragment source.
 */
package app.render.gl;

import android.opengl.GLES20;

import com.quarolix.rander.act.RanderApp;

import res.ShaderIds;

// 粒子与笔刷叠加
public class ParticleMixProgram extends QuadRender {

    public int addParticleFboLocation;
    public int particleAlphaFboLocation;

    public ParticleMixProgram(RenderState context) {
        super(context);
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.point_mix_fbo);
    }

    @Override
    public void linkProgram() {
        super.linkProgram();
        // A name the shader lacks gives location -1, and GL ignores uniform calls on -1.
        addParticleFboLocation = GLES20.glGetUniformLocation(programId, "addParticleFBO");
        particleAlphaFboLocation = GLES20.glGetUniformLocation(programId, "particleAlphaFBO");
    }

    public void drawMix(float[] matrix, int addParticleFbo, int particleAlpha) {
        useWithMatrix(matrix);

        // addParticleFbo goes to unit 0 and particleAlpha to unit 1. Each glUniform1i value must
        // match the unit activated just above it, or the samplers swap. Attributes are bound and
        // the quad is drawn last.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, addParticleFbo);
        GLES20.glUniform1i(addParticleFboLocation, 0);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE1);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, particleAlpha);
        GLES20.glUniform1i(particleAlphaFboLocation, 1);

        bindAttributes();
        draw();
    }
}
