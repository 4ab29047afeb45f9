package spbr.core;

import android.app.Activity;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * An activity that shows its scene in a GLSurfaceView. Subclasses build the scene in
 * initScene() and change it in updateScene(), which runs before each frame is drawn.
 */
public class RendererActivity extends Activity {
	/**
	 * Public so the renderer and tests can reach the models.
	 */
	public Scene scene;
	protected GLSurfaceView glSurfaceView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the renderer exists, so the first frame finds the scene filled.
		scene = new Scene();
		initScene();
		glSurfaceView = new GLSurfaceView(this);
		glSurfaceView.setRenderer(new Renderer(this));
		setContentView(glSurfaceView);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The view must hear of resume and pause to restart and stop its render thread.
		glSurfaceView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		glSurfaceView.onPause();
	}

	public void initScene() {
	}

	/**
	 * Called on the GL thread before every frame, not on the UI thread.
	 */
	public void updateScene() {
	}
}
