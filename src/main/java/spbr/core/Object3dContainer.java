/*
 * Holds a triangle model's per-corner positions, normals and colours in direct, native-order float
 * buffers that OpenGL ES can read as client arrays, along with position, rotation and scale
 * vectors that the renderer reads each frame. The buffers are filled once in the constructor and
 * rewound to the start. The vectors are returned as the same mutable objects, so callers move a
 * model by changing their fields in place.
 */
package spbr.core;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.List;

import spbr.vos.Number3d;

/**
 * A model of triangles: three vertices, normals and RGBA colours for each corner, placed by
 * position, rotation (degrees) and scale.
 */
public class Object3dContainer {
	private final Number3d position = new Number3d(0, 0, 0);
	private final Number3d rotation = new Number3d(0, 0, 0);
	private final Number3d scale = new Number3d(1, 1, 1);
	private final FloatBuffer vertices, normals, colors;

	public Object3dContainer(List<Float> vertices, List<Float> normals, List<Float> colors) {
		this.vertices = buffer(vertices);
		this.normals = buffer(normals);
		this.colors = buffer(colors);
	}

	private static FloatBuffer buffer(List<Float> values) {
		// Each float takes four bytes. Direct, native-order storage is what GL client arrays need.
		FloatBuffer buffer = ByteBuffer.allocateDirect(values.size() * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		for (float value : values)
			buffer.put(value);
		// Rewinds after the puts so that GL reads from the first value rather than from the end.
		buffer.position(0);
		return buffer;
	}

	public Number3d position() {
		return position;
	}

	public Number3d rotation() {
		return rotation;
	}

	public Number3d scale() {
		return scale;
	}

	public FloatBuffer vertices() {
		return vertices;
	}

	public FloatBuffer normals() {
		return normals;
	}

	public FloatBuffer colors() {
		return colors;
	}

	public int vertexCount() {
		// Three floats per vertex, so 108 position floats give 36 vertices.
		return vertices.capacity() / 3;
	}
}
