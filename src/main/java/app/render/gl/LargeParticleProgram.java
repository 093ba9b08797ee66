/*
 * Subclass that only passes 256 to the ParticleSystem constructor.
 */
package app.render.gl;

// 容量256的粒子
public class LargeParticleProgram extends ParticleSystem {
    
    public LargeParticleProgram(RenderState context) {
        super(context, 256);
    }
}
