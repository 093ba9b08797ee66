// Round point: with a mask, alpha = darkness of the picture pixel under it; without a mask, opaque colour.
precision mediump float;
uniform sampler2D u_TextureUnit;
uniform float u_FBOWH;
uniform float u_MaskWH;
varying vec3 v_Color;

void main() {
    if (length(gl_PointCoord - vec2(0.5)) > 0.5) {
        discard;
    }
    if (u_MaskWH > 0.0) {
        vec2 uv = gl_FragCoord.xy / u_FBOWH;
        uv = (floor(uv * u_MaskWH) + 0.5) / u_MaskWH;
        vec3 c = texture2D(u_TextureUnit, uv).rgb;
        gl_FragColor = vec4(v_Color, 1.0 - min(c.r, min(c.g, c.b)));
    } else {
        gl_FragColor = vec4(v_Color, 1.0);
    }
}
