#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
uniform float u_zoom;
varying vec2 v_texCoords;

void main()
{
	vec2 p = v_texCoords * 2.0 - 1.0;
	vec2 uv = p * (1.0 + 0.1 * dot(p, p)) / u_zoom * 0.5 + 0.5;
	vec2 inside = step(vec2(0.0), uv) * step(uv, vec2(1.0));
	gl_FragColor = texture2D(u_texture0, uv) * inside.x * inside.y;
}
