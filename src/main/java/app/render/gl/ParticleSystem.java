/*
 * Keeps a bounded, newest-first list of colored, sized points and draws them as GL_POINTS through
 * a particle shader that samples a mask texture. Each point is packed as seven floats (x, y, z, r,
 * g, b, size) into a CPU array, and every write is mirrored into a direct VertexBuffer. draw then
 * points the shader attributes at that buffer. linkProgram must run before draw, because it fills
 * every attribute and uniform location and starts the clock that feeds u_Time.
 */
package app.render.gl;

import static android.opengl.GLES20.*;

import android.graphics.Point;
import android.graphics.PointF;

import com.quarolix.rander.act.RanderApp;
import res.ShaderIds;

import java.util.ArrayList;

public class ParticleSystem extends ShaderProgram {
    /**
     * Maximum number of particles kept and drawn; data and buffer are sized to capacity × 7
     * floats.
     */
    public final int capacity;
    public final VertexBuffer buffer;
    /**
     * CPU copy of the packed particle floats, using the same layout and offsets as buffer.
     */
    public float[] data;
    /**
     * Number of particles currently packed in the buffer; draw renders only this many.
     */
    public int count;
    public long startTime;
    public int matrixLocation;
    public int timeLocation;
    public int positionLocation;
    public int colorLocation;
    public int sizeLocation;
    public int fboSizeLocation,maskSizeLocation;
    public int textureUnitLocation;
    public final ArrayList<Particle> particles;
    /**
     * Bytes per particle, 7 floats × 4 bytes = 28, used as the attribute stride.
     */
    public final int stride;

    public ParticleSystem(RenderState ctx, int cap) {
        super(ctx);

        capacity = cap;
        buffer = new VertexBuffer(new float[cap * floatsPerParticle()]);
        data = new float[cap * floatsPerParticle()];

        particles = new ArrayList<>();

        stride = floatsPerParticle() * 4;
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.particle_f_no_life);
    }

    @Override
    public String getVertexShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.particle_v_no_life);
    }

    @Override
    public void linkProgram() {
        super.linkProgram();
        startTime = System.nanoTime();
        matrixLocation = glGetUniformLocation(programId, "u_Matrix");
        timeLocation = glGetUniformLocation(programId, "u_Time");

        positionLocation = glGetAttribLocation(programId, "a_Position");
        colorLocation = glGetAttribLocation(programId, "a_Color");
        sizeLocation = glGetAttribLocation(programId, "a_ParticleSize");

        fboSizeLocation = glGetUniformLocation(programId, "u_FBOWH");
        maskSizeLocation = glGetUniformLocation(programId, "u_MaskWH");
        textureUnitLocation = glGetUniformLocation(programId, "u_TextureUnit");
    }
    /**
     * x and y are fractions of the canvas that toClipX/toClipY convert to clip space. The new
     * particle goes to index 0, so when the list exceeds capacity the oldest one at the end is
     * dropped. Because every index moves by one, all live particles are rewritten: with capacity
     * 64, the 65th add evicts the first point and rewrites slots 0 through 63.
     */
    public void  addPoint(float x, float y, float[] color, float size){
        Particle particle = new Particle(new PointF(toClipX(x), toClipY(y)), color, size);
        particles.add(0,particle);
        if (particles.size() > capacity) {
            particles.remove(particles.size()-1);
        }
        count = particles.size();
        if (count > capacity) {
            count = capacity;
        }
        for (int i = 0; i < count; i++) {
            writeParticle(i, particles.get(i));
        }
    }
    public void  addPointFromPixels(Point point, float[] color, float size){
        // Divides pixel coordinates by the canvas size before conversion, e.g. x 540 on a
        // 1080-wide canvas becomes 0.5.
        addPoint(point.x*1.0f/( context.canvasWidth*1.0f),point.y*1.0f/( context.canvasHeight*1.0f),color,size);
    }

    /**
     * Offsets are in floats: position at 0 (3 components), color at 3 (3), size at 6 (1). Returns
     * the float count per particle.
     */
    public int bindAttributes() {
        buffer.bindAttribute(0, positionLocation, 3, stride);
        buffer.bindAttribute(3, colorLocation, 3, stride);
        buffer.bindAttribute(6, sizeLocation, 1, stride);
        return 7;
    }

    public int floatsPerParticle() {
        return 7;
    }

    public void draw(float [] matrix, int maskTexture,float fboSize,float maskSize) {
        glUseProgram(programId);
        glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        // Seconds elapsed since linkProgram.
        glUniform1f(timeLocation, (System.nanoTime() - startTime) / 1000000000.0f);
        glUniform1f(fboSizeLocation, fboSize);
        glUniform1f(maskSizeLocation, maskSize);
        // 绑定纹理
        glActiveTexture(GL_TEXTURE0);  // 激活纹理单元 0
        glBindTexture(GL_TEXTURE_2D, maskTexture);  // 绑定纹理对象
        glUniform1i(textureUnitLocation, 0);  // 将纹理单元绑定到 uniform 变量

        bindAttributes();

        // Skipping the call when count is 0 avoids a zero-vertex draw after clearParticles.
        if (count > 0) {
            glDrawArrays(GL_POINTS, 0, count);
        }
    }

   /**
    * The list and count are cleared; the buffer keeps its contents, but draw renders none of them
    * until the next addPoint.
    */
   public void clearParticles(){
        particles.clear();
        count = 0;
    }

    /**
     * Fills slot index in data, then copies the same seven-float range into the GPU-side buffer.
     * offset - floatsPerParticle() is the slot's starting offset, e.g. slot 2 starts at 14. z is
     * always 0.
     */
    public final void writeParticle(int index, Particle particle) {
        int offset = index * floatsPerParticle();
        data[offset++] = particle.position.x;
        data[offset++] = particle.position.y;
        data[offset++] = 0.0f;

        data[offset++] = particle.color[0];
        data[offset++] = particle.color[1];
        data[offset++] = particle.color[2];
        data[offset++] = particle.size;
        buffer.writeData(data, offset - floatsPerParticle(), floatsPerParticle());
    }

    /**
     * One point: clip-space position, RGB color (only the first three entries are read) and point
     * size.
     */
    public static class Particle {

        public PointF position;
        public float[] color;
        public float size;

        public Particle(PointF position, float[] color, float size) {
            this.position = position;
            this.color = color;
            this.size = size;
        }
    }
}
