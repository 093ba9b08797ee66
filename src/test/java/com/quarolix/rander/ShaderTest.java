/*
 * Compiles each listed vertex and fragment shader from res/raw with the external glslangValidator
 * and links each pair as one program. A pair fails when the tool's exit code is not 0, and the
 * tool's output goes into the message.
 */
package com.quarolix.rander;

import static org.junit.Assert.*;

import org.junit.Test;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

/**
 * Every shader in res/raw compiles as GLSL ES 1.00 (Debian's glslangValidator), and each pair
 * the programs use links.
 */
public class ShaderTest {

    /**
     * Each row names a vertex shader, then a fragment shader, both without the .glsl ending.
     */
    static final String[][] PAIRS = {
            {"texture_v", "color"}, {"texture_v", "mix_fbo"}, {"texture_v", "point_mix_fbo"},
            {"particle_v_no_life", "particle_f_no_life"}, {"particle_v_no_life", "particle_f_huabi"},
            {"particle_v", "particle_f"}};

    static Path stage(Path dir, String name, String ext) throws Exception {
        String source = new String(Files.readAllBytes(new File("src/main/res/raw/" + name + ".glsl").toPath()),
                StandardCharsets.UTF_8);
        Path file = dir.resolve(name + "." + ext);
        // The .vert or .frag ending tells the validator the stage, and the prepended version line
        // makes it check GLSL ES 1.00.
        Files.write(file, ("#version 100\n" + source).getBytes(StandardCharsets.UTF_8));
        return file;
    }

    @Test
    public void shadersCompileAndLinkAsGlslEs100() throws Exception {
        Path dir = Files.createTempDirectory("glsl");
        for (String[] pair : PAIRS) {
            Path vertex = stage(dir, pair[0], "vert");
            Path fragment = stage(dir, pair[1], "frag");
            Process p = new ProcessBuilder("glslangValidator", "-l", vertex.toString(), fragment.toString())
                    .redirectErrorStream(true).start();
            // Error output is merged into this stream and read fully before waitFor, so a failure
            // message carries the tool's diagnostics.
            String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
            assertEquals(pair[0] + " + " + pair[1] + ": " + out, 0, p.waitFor());
        }
    }
}
