/*
 * Gives each GL program a common way to compile its two shaders, link them and log failures, plus
 * helpers for reading shader text from raw resources, mapping canvas fractions to clip space and
 * uploading bitmaps as textures. Subclasses supply the sources by overriding the two getters;
 * linkProgram must be called on the GL thread before programId is used.
 */
package app.render.gl;

import static android.opengl.GLES20.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Base of every GL program: compiles and links the sources its subclass gives, and makes
 * textures from bitmaps.
 */
public class ShaderProgram {
    public static final String TAG = "ShaderProgram";

    public final RenderState context;
    public int programId;

    public ShaderProgram(RenderState context) {
        this.context = context;
    }

    /**
     * Subclasses override this and the fragment getter to supply their GLSL.
     */
    public String getVertexShaderSource() {
        return "";
    }

    public String getFragmentShaderSource() {
        return "";
    }

    public void linkProgram() {
        int vertex = compileShader(GL_VERTEX_SHADER, getVertexShaderSource());
        int fragment = compileShader(GL_FRAGMENT_SHADER, getFragmentShaderSource());
        // Failures are only logged: programId is set whatever the link status, so a broken program
        // shows up in the log, not as an exception.
        programId = glCreateProgram();
        glAttachShader(programId, vertex);
        glAttachShader(programId, fragment);
        glLinkProgram(programId);
        int[] status = new int[1];
        glGetProgramiv(programId, GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            Log.e(TAG, getClass().getSimpleName() + " link failed: " + glGetProgramInfoLog(programId));
        }
    }

    public final int compileShader(int type, String source) {
        int shader = glCreateShader(type);
        glShaderSource(shader, source);
        glCompileShader(shader);
        int[] status = new int[1];
        glGetShaderiv(shader, GL_COMPILE_STATUS, status, 0);
        if (status[0] == 0) {
            // The shader id is returned even on failure, so linkProgram goes on and its own link
            // check logs again.
            Log.e(TAG, getClass().getSimpleName() + " compile failed: " + glGetShaderInfoLog(shader));
        }
        return shader;
    }

    /**
     * The raw resource as text, lines joined with newlines; "" when it cannot be read.
     */
    public static String readRawResource(Context context, int resId) {
        StringBuilder sb = new StringBuilder();
        try (InputStream in = context.getResources().openRawResource(resId);
             BufferedReader reader = new BufferedReader(new InputStreamReader(in))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // Each line gets a newline back, since readLine strips it, so the text ends with
                // one.
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            // Read errors are printed, and whatever was read so far is returned.
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * A 0..1 canvas fraction to clip space: 0 gives -1 and 1 gives 1. Render targets keep the
     * canvas top in their first row.
     */
    public float toClipX(float x) {
        return x * 2f - 1f;
    }

    /**
     * Same mapping as toClipX with no flip; 0.25 gives -0.5.
     */
    public float toClipY(float y) {
        return y * 2f - 1f;
    }

    public int createLinearTexture(Bitmap bitmap) {
        return createTexture(bitmap, GL_LINEAR);
    }

    public int createNearestTexture(Bitmap bitmap) {
        return createTexture(bitmap, GL_NEAREST);
    }

    public final int createTexture(Bitmap bitmap, int filter) {
        int[] ids = new int[1];
        glGenTextures(1, ids, 0);
        glBindTexture(GL_TEXTURE_2D, ids[0]);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, filter);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, filter);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);
        // Uploads with the bitmap's own size; the unbind afterward leaves no texture bound for
        // later calls.
        GLUtils.texImage2D(GL_TEXTURE_2D, 0, bitmap, 0);
        glBindTexture(GL_TEXTURE_2D, 0);
        return ids[0];
    }
}
