/*
 * A GL point particle system with a fixed capacity. Emit methods convert canvas fractions to clip
 * space and push a new Particle at the front of a list, dropping the oldest one past capacity.
 * They then rewrite every live particle into a 13-float-per-vertex array and the VertexBuffer.
 * draw sets the matrix, the elapsed time, two size uniforms and a texture on unit 0, binds the
 * attribute layout, and draws drawCount points. Emit and draw both measure seconds from
 * startNanos, which linkProgram sets.
 */
package app.render.gl;

import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.quarolix.rander.act.RanderApp;

import java.util.ArrayList;

import res.ShaderIds;

// 粒子系统
public class ParticleProgram extends ShaderProgram {

    public int mvpLocation;//u_Matrix
    public int timeLocation;//u_Time
    public int positionAttr;//a_Position
    public int colorAttr;//a_Color
    public int startTimeAttr;//a_ParticleStartTime
    public int lifeTimeAttr;//a_ParticleLifeTime
    public int sizeAttr;//a_ParticleSize
    public int sizeScaleAttr;//a_ParticleSizeScale
    public int textureUnitLocation;//u_TextureUnit
    public int directionAttr;//a_DirectionVector
    public int fboSizeLocation, maskSizeLocation;
    /**
     * CPU copy of all vertex floats, capacity*13 long. writeParticle fills one slice and then
     * copies that slice into buffer.
     */
    public float vertexData[];
    
    /**
     * Holds one particle. position is stored as returned by toClipX/toClipY, and color needs at
     * least three entries because indexes 0..2 are read.
     */
    public static class Particle {
        public PointF position;
        public PointF velocity;
        public float[] color;
        public float startTime;
        public float lifeTime;
        public float size;
        public float sizeScale;

        public Particle(PointF position, PointF velocity, float[] color, float startTime, float lifeTime, float size, float sizeScale) {

            this.position = position;
            this.velocity = velocity;
            this.color = color;
            this.startTime = startTime;
            this.lifeTime = lifeTime;
            this.size = size;
            this.sizeScale = sizeScale;
        }
    }

    // 每个顶点的字节跨度
    public final int stride;

    public final VertexBuffer buffer;
    public final ArrayList<Particle> particles;
    public final int capacity;
    /**
     * Number of leading vertices drawn. It equals particles.size() capped at capacity, and is 0
     * after clearParticles.
     */
    public int drawCount;
    /**
     * Time base for both the u_Time uniform and particle start times. It is set in linkProgram, so
     * emitting before linking uses a base of 0.
     */
    public long startNanos;

    public ParticleProgram(RenderState context, int capacity) {
        super(context);

        this.capacity = capacity;
        // Both arrays hold capacity*13 floats; for example, a capacity of 256 gives 3328.
        buffer = new VertexBuffer(new float[getFloatsPerVertex() * capacity]);
        vertexData = new float[capacity * getFloatsPerVertex()];
        particles = new ArrayList<>();
        // The byte size of one vertex: 13 floats * 4 bytes = 52.
        stride = getFloatsPerVertex() * 4;
    }

    @Override
    public String getFragmentShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.particle_f);
    }

    @Override
    public String getVertexShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.particle_v);
    }
    
    @Override
    public void linkProgram() {
        super.linkProgram();
        // Restarting the clock here means particles emitted before a relink keep start times
        // measured from the old base.
        startNanos = System.nanoTime();

        mvpLocation = GLES20.glGetUniformLocation(programId, "u_Matrix");
        timeLocation = GLES20.glGetUniformLocation(programId, "u_Time");

        positionAttr = GLES20.glGetAttribLocation(programId, "a_Position");
        colorAttr = GLES20.glGetAttribLocation(programId, "a_Color");
        startTimeAttr = GLES20.glGetAttribLocation(programId, "a_ParticleStartTime");
        lifeTimeAttr = GLES20.glGetAttribLocation(programId, "a_ParticleLifeTime");
        sizeAttr = GLES20.glGetAttribLocation(programId, "a_ParticleSize");
        sizeScaleAttr = GLES20.glGetAttribLocation(programId, "a_ParticleSizeScale");
        directionAttr = GLES20.glGetAttribLocation(programId, "a_DirectionVector");

        fboSizeLocation = GLES20.glGetUniformLocation(programId, "u_FBOWH");
        maskSizeLocation = GLES20.glGetUniformLocation(programId, "u_MaskWH");
        textureUnitLocation = GLES20.glGetUniformLocation(programId, "u_TextureUnit");
    }

    public void emitParticle(float x, float y, float vx, float vy, float[] color, 
                             float lifeTime, float startTime, float size, float sizeScale) {
        // Start time is the seconds since link plus the caller's offset. For example, 2.5 s after
        // link with startTime 0.5 gives 3.0, which is on the same scale as the time draw sends.
        float currentTime = (System.nanoTime() - startNanos) / 1000000000f + startTime;
        Particle particle = new Particle(new PointF(toClipX(x), toClipY(y)), new PointF(vx, vy), color, currentTime, lifeTime, size, sizeScale);
        // The newest particle goes first, so removing from the end drops the oldest. With capacity
        // 1, each emit replaces the only particle.
        particles.add(0, particle);
        if (particles.size() > capacity)
            particles.remove(particles.size() - 1);

        drawCount = particles.size();
        if (drawCount > capacity)
            drawCount = capacity;

        // Inserting at the front shifts every particle down one slot, so all live particles are
        // rewritten, which costs drawCount writes per emit.
        for (int i = 0; i < drawCount; i++)
            writeParticle(i, particles.get(i));
    }

    public void emitParticleXY(float x, float y, float[] color, 
                               float lifeTime, float startTime, float size, float sizeScale) {
        emitParticle(x, y, 0, 0, color, lifeTime, startTime, size, sizeScale);
    }

    public void emitParticleAt(Point point, float vx, float vy, float[] color, 
                               float lifeTime, float startTime, float size, float sizeScale) {
        // Dividing pixel coordinates by the canvas size gives fractions; for example, x 1024 on a
        // 2048 canvas gives 0.5.
        float x = point.x / (1.f * context.canvasWidth);
        float y = point.y / (1.f * context.canvasHeight);
        emitParticle(x, y, vx, vy, color, lifeTime, startTime, size, sizeScale);
    }

    public void emitParticleDefault(Point point, float[] color,
                                    float lifeTime, float size, float sizeScale) {
        // Uses a start-time offset of 0.
        emitParticleWithBase(point, color, lifeTime, 0, size, sizeScale);
    }

    public void emitParticleWithBase(Point point, float[] color, 
                                     float lifeTime, float startTime, float size, float sizeScale) {
        float x = point.x / (1.f * context.canvasWidth);
        float y = point.y / (1.f * context.canvasHeight);
        emitParticleXY(x, y, color, lifeTime, startTime, size, sizeScale);
    }

    public int uploadVertices() {
        // Binds each attribute at its float offset within the 52-byte stride, in the order
        // writeParticle stores them: position 3, color 3, start 1, life 1, size 1, scale 1,
        // direction 3. The returned total, 13, must match getFloatsPerVertex, or every attribute
        // is misaligned.
        int offset = 0;

        buffer.bindAttribute(offset, positionAttr, 3, stride);
        offset += 3;

        buffer.bindAttribute(offset, colorAttr, 3, stride);
        offset += 3;

        buffer.bindAttribute(offset, startTimeAttr, 1, stride);
        offset += 1;

        buffer.bindAttribute(offset, lifeTimeAttr, 1, stride);
        offset += 1;

        buffer.bindAttribute(offset, sizeAttr, 1, stride);
        offset += 1;
        
        buffer.bindAttribute(offset, sizeScaleAttr, 1, stride);
        offset += 1;

        buffer.bindAttribute(offset, directionAttr, 3, stride);
        offset += 3;

        return offset;
    }

    public int getFloatsPerVertex() {
        // The constructor uses this value to size both arrays and the stride, so it must agree
        // with the offsets in uploadVertices.
        return 13;
    }

    // 粒子系统 通过projection来画
    public void draw(float[] projection, int texture, float maskW, float maskH) {
        GLES20.glUseProgram(programId);

        GLES20.glUniformMatrix4fv(mvpLocation, 1, false, projection, 0);

        // Uses the same clock as emitParticle, without the offset.
        float currentTime = (System.nanoTime() - startNanos) / 1000000000f;
        GLES20.glUniform1f(timeLocation, currentTime);

        // The maskW argument goes to u_FBOWH and maskH goes to u_MaskWH.
        GLES20.glUniform1f(fboSizeLocation, maskW);
        GLES20.glUniform1f(maskSizeLocation, maskH);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        GLES20.glUniform1i(textureUnitLocation, 0);

        uploadVertices();

        // Nothing is drawn before the first emit or after clearParticles.
        if (drawCount > 0)
            GLES20.glDrawArrays(GLES20.GL_POINTS, 0, drawCount);
    }

    public void clearParticles() {
        // The vertex data is kept, but with drawCount at 0 draw renders none of it until the next
        // emit.
        particles.clear();
        drawCount = 0;
    }

    public final void writeParticle(int i, Particle particle) {
        // Slot i starts at i*13; for example, i = 2 writes floats 26..38.
        int idx = i * getFloatsPerVertex();

        vertexData[idx++] = particle.position.x;
        vertexData[idx++] = particle.position.y;
        // z值为0
        vertexData[idx++] = 0.f;

        vertexData[idx++] = particle.color[0];
        vertexData[idx++] = particle.color[1];
        vertexData[idx++] = particle.color[2];

        vertexData[idx++] = particle.startTime;
        vertexData[idx++] = particle.lifeTime;

        vertexData[idx++] = particle.size;
        vertexData[idx++] = particle.sizeScale;

        // Velocity fills the direction attribute, with z set to 0.
        vertexData[idx++] = particle.velocity.x;
        vertexData[idx++] = particle.velocity.y;
        vertexData[idx++] = 0.f;

        // Only this particle's 13 floats go to the buffer, at the same offset used in vertexData.
        buffer.writeData(vertexData, i * getFloatsPerVertex(), getFloatsPerVertex());
    }
}
