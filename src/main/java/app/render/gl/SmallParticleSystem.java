/*
 * A ParticleSystem with a fixed capacity of 64 particles.
 */
package app.render.gl;

public class SmallParticleSystem extends ParticleSystem{
    public SmallParticleSystem(RenderState ctx) {
        super(ctx, 64);
    }

}
