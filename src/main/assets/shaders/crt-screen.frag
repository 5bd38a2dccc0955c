#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
uniform vec2 u_size;
varying vec2 v_texCoords;

vec4 tap(vec2 uv)
{
	vec4 c = texture2D(u_texture0, uv);
#ifdef ChromaticAberrations
	vec2 d = vec2(1.5 / u_size.x, 0.0);
	c.r = texture2D(u_texture0, uv - d).r;
	c.b = texture2D(u_texture0, uv + d).b;
#endif
	return c;
}

void main()
{
	vec2 uv = v_texCoords;
#ifdef BarrelDistortion
	vec2 p = uv * 2.0 - 1.0;
	uv = p * (1.0 + 0.1 * dot(p, p)) * 0.5 + 0.5;
#endif
	vec4 c = tap(uv);
#ifdef Blur
	vec2 px = 1.0 / u_size;
	c = (c * 2.0 + tap(uv + vec2(px.x, 0.0)) + tap(uv - vec2(px.x, 0.0)) + tap(uv + vec2(0.0, px.y)) + tap(uv - vec2(0.0, px.y))) / 6.0;
#endif
#ifdef TweakContrast
	c.rgb = (c.rgb - 0.5) * 1.2 + 0.5;
#endif
#ifdef PhosphorVibrance
	c.rgb += (c.rgb - dot(c.rgb, vec3(0.299, 0.587, 0.114))) * 0.3;
#endif
#ifdef Scanlines
	c.rgb *= 0.75 + 0.25 * sin(uv.y * u_size.y * 3.14159);
#endif
#ifdef Tint
	c.rgb *= vec3(0.95, 1.0, 0.85);
#endif
	gl_FragColor = c;
}
