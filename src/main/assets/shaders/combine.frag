#ifdef GL_ES
precision mediump float;
#endif
uniform sampler2D u_texture0;
uniform sampler2D u_texture1;
uniform float u_intensity1;
uniform float u_intensity2;
varying vec2 v_texCoords;

void main()
{
	gl_FragColor = texture2D(u_texture0, v_texCoords) * u_intensity1 + texture2D(u_texture1, v_texCoords) * u_intensity2;
}
