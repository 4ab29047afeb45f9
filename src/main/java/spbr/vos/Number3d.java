/*
 * A mutable x, y, z triple used for position, rotation and scale.
 */
package spbr.vos;

public class Number3d {
	public float x, y, z;

	public Number3d(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
