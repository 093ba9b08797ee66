// Round point: with a mask, opaque where the picture pixel under it is dark (black lines, not the
// areas' colours or white, which each have a bright channel); without a mask, opaque colour.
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
        float bright = max(c.r, max(c.g, c.b));
        gl_FragColor = vec4(v_Color, 1.0 - smoothstep(0.25, 0.5, bright));
    } else {
        gl_FragColor = vec4(v_Color, 1.0);
    }
}
