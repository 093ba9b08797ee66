/*
 * Particle program that reads its fragment source from the particle_f_huabi resource and passes 1
 * to the ParticleSystem constructor.
 */
package app.render.gl;

import com.quarolix.rander.act.RanderApp;

import res.ShaderIds;

// 画笔粒子
public class HuabiParticleProgram extends ParticleSystem {

    public HuabiParticleProgram(RenderState context) {
        super(context, 1);
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.particle_f_huabi);
    }

}
