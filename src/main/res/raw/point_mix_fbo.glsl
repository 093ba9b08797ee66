// Shows the particle target, whose colours are already multiplied by their alpha (drawn with the
// blend GL_ONE, GL_ONE_MINUS_SRC_ALPHA), at half strength where the line target is opaque.
precision mediump float;
uniform sampler2D addParticleFBO;
uniform sampler2D particleAlphaFBO;
varying vec2 aCoordinate;

void main() {
    vec4 p = texture2D(addParticleFBO, aCoordinate);
    float lineAlpha = texture2D(particleAlphaFBO, aCoordinate).a;
    gl_FragColor = p * (1.0 - 0.5 * lineAlpha);
}
