// Composites the line (stroke) target over the painted-area target by the line's alpha.
precision mediump float;
uniform sampler2D fTexturePointFBO;
uniform sampler2D fTextureAreaFBO;
varying vec2 aCoordinate;

void main() {
    vec4 a = texture2D(fTextureAreaFBO, aCoordinate);
    vec4 l = texture2D(fTexturePointFBO, aCoordinate);
    gl_FragColor = vec4(mix(a.rgb, l.rgb, l.a), max(a.a, l.a));
}
