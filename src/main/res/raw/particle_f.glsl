// Particle with life: its colour, with the sprite's alpha faded by the remaining life; the blend
// multiplies the colour by that alpha. The render targets keep the canvas top in their first row,
// so the sprite's rows are read turned.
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
    float a = texture2D(u_TextureUnit, vec2(gl_PointCoord.x, 1.0 - gl_PointCoord.y)).a * v_Life;
    gl_FragColor = vec4(v_Color, a * step(0.0, u_FBOWH + u_MaskWH));
}
