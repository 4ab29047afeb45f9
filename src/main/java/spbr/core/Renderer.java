/*
 * Each frame, the renderer first lets the activity update its scene, then reads `activity.scene`,
 * clears to the scene's background and places the camera at z = 6 looking at the origin. It turns
 * on one GL light for each scene light, up to eight, and draws every child with its own transform.
 * The vertex, normal and colour arrays enabled in `onSurfaceCreated` stay on, and `onDrawFrame`
 * relies on them.
 */
package spbr.core;

import android.opengl.GLSurfaceView;
import android.opengl.GLU;

import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import spbr.vos.Color4;
import spbr.vos.Light;
import spbr.vos.Number3d;

/**
 * Draws the activity's scene each frame, looking at the origin from the +z axis.
 */
public class Renderer implements GLSurfaceView.Renderer {
	/**
	 * GL_LIGHT0 through GL_LIGHT7; any scene lights past the eighth are ignored.
	 */
	private static final int MAX_LIGHTS = 8;
	private final RendererActivity activity;

	public Renderer(RendererActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glEnable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_COLOR_MATERIAL);
		// Scaling the models scales their normals too.
		gl.glEnable(GL10.GL_NORMALIZE);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_NORMAL_ARRAY);
		gl.glEnableClientState(GL10.GL_COLOR_ARRAY);
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45, (float) width / height, 0.1f, 100);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		activity.updateScene();
		Scene scene = activity.scene;
		Color4 background = scene.backgroundColor();
		gl.glClearColor(background.r, background.g, background.b, background.a);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		GLU.gluLookAt(gl, 0, 0, 6, 0, 0, 0, 0, 1, 0);

		List<Light> lights = scene.lights();
		// Every slot is visited so that lights left enabled by an earlier frame are switched off
		// when the list gets shorter.
		for (int i = 0; i < MAX_LIGHTS; i++) {
			if (i < lights.size()) {
				gl.glEnable(GL10.GL_LIGHT0 + i);
				// With w = 0 in the position, as in the default Light, GL treats the light as
				// directional.
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_POSITION, lights.get(i).position, 0);
				gl.glLightfv(GL10.GL_LIGHT0 + i, GL10.GL_DIFFUSE, lights.get(i).diffuse, 0);
			} else {
				gl.glDisable(GL10.GL_LIGHT0 + i);
			}
		}

		for (Object3dContainer child : scene.children()) {
			Number3d p = child.position(), r = child.rotation(), s = child.scale();
			// Push and pop keep each child's transform from carrying over to the next child.
			gl.glPushMatrix();
			// These apply to the vertices in reverse order: scale first, then rotation about z, y
			// and x, then the move to the position.
			gl.glTranslatef(p.x, p.y, p.z);
			gl.glRotatef(r.x, 1, 0, 0);
			gl.glRotatef(r.y, 0, 1, 0);
			gl.glRotatef(r.z, 0, 0, 1);
			gl.glScalef(s.x, s.y, s.z);
			gl.glVertexPointer(3, GL10.GL_FLOAT, 0, child.vertices());
			gl.glNormalPointer(GL10.GL_FLOAT, 0, child.normals());
			gl.glColorPointer(4, GL10.GL_FLOAT, 0, child.colors());
			// Draws `vertexCount` corners, three per triangle.
			gl.glDrawArrays(GL10.GL_TRIANGLES, 0, child.vertexCount());
			gl.glPopMatrix();
		}
	}
}
