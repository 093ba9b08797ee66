/*
 * Creates a GL framebuffer with one RGBA texture attached, sized from RenderState's canvas, so
 * drawing can go offscreen and the texture can later be sampled. create must run on the GL thread
 * with a current context, before bind or clear; bind reads the canvas size again each time, while
 * the texture keeps the size it had at create.
 */
package app.render.gl;

import static android.opengl.GLES20.*;

/**
 * An offscreen framebuffer with a colour texture the size of RenderState's canvas.
 */
public class RenderTarget {
    public final RenderState context;
    public int frameBuffer;
    public int texture;

    public RenderTarget(RenderState context) {
        this.context = context;
    }

    public void create() {
        int[] ids = new int[1];
        glGenTextures(1, ids, 0);
        texture = ids[0];
        glBindTexture(GL_TEXTURE_2D, texture);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // Null data allocates the storage without filling it; clear then sets it to transparent
        // black.
        glTexImage2D(GL_TEXTURE_2D, 0, GL_RGBA, context.canvasWidth, context.canvasHeight, 0,
                GL_RGBA, GL_UNSIGNED_BYTE, null);
        glGenFramebuffers(1, ids, 0);
        frameBuffer = ids[0];
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer);
        glFramebufferTexture2D(GL_FRAMEBUFFER, GL_COLOR_ATTACHMENT0, GL_TEXTURE_2D, texture, 0);
        clear();
    }

    /**
     * Draws into this target from now on, over its whole size.
     */
    public void bind() {
        glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer);
        // The viewport is reset on each bind because other passes set it to the view's size.
        glViewport(0, 0, context.canvasWidth, context.canvasHeight);
    }

    public void clear() {
        bind();
        glClearColor(0, 0, 0, 0);
        glClear(GL_COLOR_BUFFER_BIT);
    }
}
