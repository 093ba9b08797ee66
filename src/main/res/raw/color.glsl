// Background fragment shader: fills the quad with the plain colour bgColor.
precision mediump float;
uniform vec4 bgColor;
varying vec2 aCoordinate;

void main() {
    // step(-1.0, x) is 1.0 for every quad coordinate (0..1); it only keeps aCoordinate/vCoordinate active.
    gl_FragColor = bgColor * step(-1.0, aCoordinate.x);
}
