package spbr.vos;

/**
 * A light of the scene: by default a dim white light shining from the viewer's side (+z).
 */
public class Light {
	/**
	 * w = 0 makes this a direction along +z, not a point.
	 */
	public float[] position = {0, 0, 1, 0};
	public float[] diffuse = {0.15f, 0.15f, 0.15f, 1};
}
