// Particle vertex shader with life: moves along its direction, scales size over its life, hides when not alive.
attribute vec4 a_Position;
attribute vec3 a_Color;
attribute float a_ParticleStartTime;
attribute float a_ParticleLifeTime;
attribute float a_ParticleSize;
attribute float a_ParticleSizeScale;
attribute vec3 a_DirectionVector;
uniform mat4 u_Matrix;
uniform float u_Time;
varying vec3 v_Color;
varying float v_Life;

void main() {
    float age = u_Time - a_ParticleStartTime;
    float life = clamp(1.0 - age / max(a_ParticleLifeTime, 0.0001), 0.0, 1.0);
    v_Color = a_Color;
    v_Life = life;
    gl_Position = u_Matrix * vec4(a_Position.xyz + a_DirectionVector * age, a_Position.w);
    gl_PointSize = a_ParticleSize * mix(1.0, a_ParticleSizeScale, 1.0 - life);
    if (age < 0.0 || life <= 0.0) {
        v_Life = 0.0;
        gl_PointSize = 0.0;
    }
}
