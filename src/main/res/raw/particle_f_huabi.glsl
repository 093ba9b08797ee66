// Brush point: draws the brush sprite texture across the point, discarding near-transparent texels.
// The render targets keep the canvas top in their first row, so the sprite's rows are read turned.
precision mediump float;
uniform sampler2D u_TextureUnit;
uniform float u_FBOWH;
uniform float u_MaskWH;
varying vec3 v_Color;

void main() {
    vec4 brush = texture2D(u_TextureUnit, vec2(gl_PointCoord.x, 1.0 - gl_PointCoord.y));
    if (brush.a < 0.05) {
        discard;
    }
    gl_FragColor = brush * step(0.0, u_FBOWH + u_MaskWH);
}
