/*
 * Holds vertex floats in a direct native-order FloatBuffer, binds ranges of it as attributes and
 * overwrites parts of it.
 */
package app.render.gl;

import static android.opengl.GLES20.*;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 顶点缓冲区
 */
public class VertexBuffer {
    public FloatBuffer buffer;

    public VertexBuffer(float[] vertexData) {
        buffer = ByteBuffer.allocateDirect(vertexData.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertexData);
        buffer.position(0);

    }
    /**
     * glVertexAttribPointer reads from the buffer's current position, so dataOffset (in floats) is
     * applied first. The position is reset to 0 afterwards so that later calls start from a known
     * state.
     */
    public void bindAttribute(int dataOffset, int attributeLocation,
                              int componentCount, int stride) {

        buffer.position(dataOffset);
        glEnableVertexAttribArray(attributeLocation);
        glVertexAttribPointer(attributeLocation, componentCount, GL_FLOAT,
                false, stride, buffer);
        buffer.position(0);
    }
    /**
     * dataOffset is used as both the source index in data and the destination index in the buffer,
     * so the two arrays keep the same layout.
     */
    public void writeData(float[] data, int dataOffset, int dataLength) {
        buffer.position(dataOffset);
        buffer.put(data, dataOffset, dataLength);
        buffer.position(0);
    }
}
