/*
 * Feeds ObjParser in-memory OBJ and MTL text through a Resources subclass and checks the flattened
 * buffers. `getIdentifier` maps the two resource names to ids 1 and 2, and `openRawResource`
 * returns `FILES[2 * id - 1]`, so id 1 reads `FILES[1]` and id 2 reads `FILES[3]`. "parts.mtl"
 * becomes "parts_mtl" under the OBJ name's "spbr.test:raw/" prefix, which matches `FILES[2]`.
 * Lines starting with "#", "o", "vt" and "s", and blank lines, fall through the parser's switch.
 */
package spbr.parser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.res.Resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.FloatBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import spbr.core.Object3dContainer;

@RunWith(RobolectricTestRunner.class)
public class ObjParserTest {
	private static final String[] FILES = {"spbr.test:raw/shape_obj", "# a square, then a triangle\n"
			+ "mtllib parts.mtl\no shape\nv 0 0 0\nv 1 0 0\nv 1 1 0\n\nv 0 1 0\nvt 0 0\nvn 0 0 1\nvn 0 1 0\n"
			+ "usemtl red\nf 1//1 2//1 3//2 4//1\ns off\nusemtl blue\nf 1 2/1 3/1/2\n",
			"spbr.test:raw/parts_mtl", "newmtl red\nKd 1 0 0\nnewmtl blue\nKd 0 0 1\n"};

	/**
	 * Reads corner `corner` of `size` floats each; the read moves the buffer's position.
	 */
	private static float[] corner(FloatBuffer buffer, int corner, int size) {
		float[] values = new float[size];
		buffer.position(corner * size);
		buffer.get(values);
		return values;
	}

	@Test
	public void readsFacesNormalsAndMaterialColours() {
		Resources app = RuntimeEnvironment.getApplication().getResources();
		Resources resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
			@Override
			public int getIdentifier(String name, String type, String defPackage) {
				return name.equals(FILES[0]) ? 1 : name.equals(FILES[2]) ? 2 : 0;
			}

			@Override
			public InputStream openRawResource(int id) {
				return new ByteArrayInputStream(FILES[2 * id - 1].getBytes());
			}
		};
		// The mip-map flag has no effect on this parser.
		IParser parser = Parser.createParser(Parser.Type.OBJ, resources, FILES[0], true);
		parser.parse();
		Object3dContainer shape = parser.getParsedObject();

		// The square is split into the triangles 1 2 3 and 1 3 4.
		assertEquals(9, shape.vertexCount());
		// The square's two triangles give corners 0 to 5; the triangle adds corners 6 to 8, for
		// nine in all.
		float[][] square = {{0, 0, 0}, {1, 0, 0}, {1, 1, 0}, {0, 0, 0}, {1, 1, 0}, {0, 1, 0}};
		for (int i = 0; i < 6; i++)
			assertArrayEquals(square[i], corner(shape.vertices(), i, 3), 0);
		// Corner 2 is vertex 3, which uses normal 2, so (0, 1, 0).
		assertArrayEquals(new float[] {0, 1, 0}, corner(shape.normals(), 2, 3), 0);
		// Corner 5 is vertex 4, which uses normal 1, so (0, 0, 1).
		assertArrayEquals(new float[] {0, 0, 1}, corner(shape.normals(), 5, 3), 0);
		// Corners without a normal take the triangle's own.
		assertArrayEquals(new float[] {0, 0, 1}, corner(shape.normals(), 6, 3), 0);
		// From the corners (0,0,0), (1,0,0) and (1,1,0), the edges are (1,0,0) and (1,1,0), and
		// their cross product is (0,0,1). Corner 8, "3/1/2", instead takes normal 2.
		assertArrayEquals(new float[] {0, 0, 1}, corner(shape.normals(), 7, 3), 0);
		assertArrayEquals(new float[] {0, 1, 0}, corner(shape.normals(), 8, 3), 0);

		// Corner 5 belongs to the red triangle. Its alpha is 1 from the default array that
		// `newmtl` creates, since Kd only sets RGB.
		assertArrayEquals(new float[] {1, 0, 0, 1}, corner(shape.colors(), 5, 4), 0);
		assertArrayEquals(new float[] {0, 0, 1, 1}, corner(shape.colors(), 6, 4), 0);
	}
}
