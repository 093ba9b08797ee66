/*
 * Draws a full-screen textured quad as a four-vertex triangle strip from client-side direct
 * buffers. Texture v runs opposite to clip-space y, so the top-left vertex (-1, 1) samples (0, 0).
 * linkProgram first builds the buffers and looks up the locations. A frame then calls
 * useWithMatrix, bindAttributes and draw, and draw disables the attributes and unbinds the texture
 * and program.
 */
package app.render.gl;

import static android.opengl.GLES20.*;

import com.quarolix.rander.act.RanderApp;
import res.ShaderIds;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class QuadRender extends ShaderProgram {
    public int positionLocation;
    public  FloatBuffer vertexBuffer;
    public  FloatBuffer texCoordBuffer;
    public int texCoordLocation;
    public int matrixLocation;
    /**
     * Clip-space corners ordered top-left, bottom-left, top-right, bottom-right so that the strip
     * forms two triangles.
     */
    public float[] vertices = {
            -1.0f, 1.0f,
            -1.0f, -1.0f,
            1.0f, 1.0f,
            1.0f, -1.0f
    };
    public final float[] texCoords = {
            0.0f, 0.0f,
            0.0f, 1.0f,
            1.0f, 0.0f,
            1.0f, 1.0f

    };

    public QuadRender(RenderState ctx) {
        super(ctx);
    }

    @Override
    public String getVertexShaderSource() {
        return readRawResource(RanderApp.instance, ShaderIds.texture_v);
    }


    @Override
    public void linkProgram() {
        super.linkProgram();
        uploadBuffers();
        positionLocation = glGetAttribLocation(programId, "vPosition");
        texCoordLocation = glGetAttribLocation(programId, "vCoordinate");
        matrixLocation = glGetUniformLocation(programId, "vMatrix");
    }

    public void bindAttributes() {
        glEnableVertexAttribArray(positionLocation);
        // Stride 8 bytes is two tightly packed floats; the buffers must sit at position 0, which
        // uploadBuffers ensures.
        glVertexAttribPointer(positionLocation, 2, GL_FLOAT, false, 8, vertexBuffer);
        glEnableVertexAttribArray(texCoordLocation);
        glVertexAttribPointer(texCoordLocation, 2, GL_FLOAT, false, 8, texCoordBuffer);
    }

    public void draw() {
        glDrawArrays(GL_TRIANGLE_STRIP, 0, 4);
        glDisableVertexAttribArray(positionLocation);
        glDisableVertexAttribArray(texCoordLocation);
        glBindTexture(GL_TEXTURE_2D, 0);
        glUseProgram(0);
    }

    /**
     * Direct native-order buffers are needed for client-side vertex arrays; position is reset
     * after put so that GL reads from the first float.
     */
    public void uploadBuffers() {
        vertexBuffer = ByteBuffer.allocateDirect(vertices.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(vertices);
        vertexBuffer.position(0);
        texCoordBuffer = ByteBuffer.allocateDirect(texCoords.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer()
                .put(texCoords);
        texCoordBuffer.position(0);
    }
    /**
     * Activates the program; a null matrix leaves u-matrix at whatever value it last held.
     */
    public void useWithMatrix(float [] matrix){
        glUseProgram(programId);
        if(matrix != null) {
            glUniformMatrix4fv(matrixLocation, 1, false, matrix, 0);
        }

    }
}
