/*
 * Extends RenderTarget without adding anything of its own; the constructor only passes the render
 * state up.
 */
package app.render.gl;

public class ParticleRender extends RenderTarget {
    public ParticleRender(RenderState ctx) {
        super(ctx);

    }
}
