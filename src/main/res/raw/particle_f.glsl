// Particle with life: colour shaped by the sprite's alpha and faded by the remaining life.
precision mediump float;
uniform sampler2D u_TextureUnit;
uniform float u_FBOWH;
uniform float u_MaskWH;
varying vec3 v_Color;
varying float v_Life;

void main() {
    if (v_Life <= 0.0) {
        discard;
    }
    float a = texture2D(u_TextureUnit, gl_PointCoord).a * v_Life;
    gl_FragColor = vec4(v_Color, 1.0) * a * step(0.0, u_FBOWH + u_MaskWH);
}
