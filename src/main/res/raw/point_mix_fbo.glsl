// Shows the particle target, halving its alpha where the line target is opaque.
precision mediump float;
uniform sampler2D addParticleFBO;
uniform sampler2D particleAlphaFBO;
varying vec2 aCoordinate;

void main() {
    vec4 p = texture2D(addParticleFBO, aCoordinate);
    float lineAlpha = texture2D(particleAlphaFBO, aCoordinate).a;
    gl_FragColor = vec4(p.rgb, p.a * (1.0 - 0.5 * lineAlpha));
}
