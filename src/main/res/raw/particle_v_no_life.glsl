// Point-particle vertex shader without life: places the point, sets its size (tiny time shimmer) and colour.
attribute vec4 a_Position;
attribute vec3 a_Color;
attribute float a_ParticleSize;
uniform mat4 u_Matrix;
uniform float u_Time;
varying vec3 v_Color;

void main() {
    v_Color = a_Color;
    gl_Position = u_Matrix * a_Position;
    gl_PointSize = a_ParticleSize * (1.0 + 0.02 * sin(u_Time * 6.0));
}
