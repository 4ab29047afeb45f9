package spbr.core;

import java.util.ArrayList;
import java.util.List;

import spbr.vos.Color4;
import spbr.vos.Light;

/**
 * What the renderer draws: a background colour, the models and up to eight lights.
 */
public class Scene {
	/**
	 * All channels start at 0: transparent black until set.
	 */
	private final Color4 backgroundColor = new Color4();
	private final List<Object3dContainer> children = new ArrayList<Object3dContainer>();
	/**
	 * Only the first eight are drawn.
	 */
	private final List<Light> lights = new ArrayList<Light>();

	public Color4 backgroundColor() {
		return backgroundColor;
	}

	public void addChild(Object3dContainer child) {
		children.add(child);
	}

	/**
	 * The live list, so adding through it works as well as addChild.
	 */
	public List<Object3dContainer> children() {
		return children;
	}

	public List<Light> lights() {
		return lights;
	}
}
