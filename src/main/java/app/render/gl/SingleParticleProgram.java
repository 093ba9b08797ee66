/*
 * ParticleProgram with capacity 1, so each emit replaces the previous particle.
 */
package app.render.gl;

// 单个粒子
public class SingleParticleProgram extends ParticleProgram {
    public SingleParticleProgram(RenderState context) {
        super(context, 1);
    }
}
