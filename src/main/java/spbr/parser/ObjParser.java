package spbr.parser;

import android.content.res.Resources;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import spbr.Spbr;
import spbr.core.Object3dContainer;

/**
 * Reads a Wavefront OBJ raw resource: v, vn and f lines, and the Kd colours of the materials
 * that mtllib and usemtl name. A material file "name.mtl" is the raw resource "name_mtl" of
 * the same package.
 */
class ObjParser implements IParser {
	private final Resources resources;
	private final String resourceID;
	private Object3dContainer parsedObject;

	ObjParser(Resources resources, String resourceID) {
		this.resources = resources;
		this.resourceID = resourceID;
	}

	@Override
	public void parse() {
		List<float[]> positions = new ArrayList<float[]>(), normals = new ArrayList<float[]>();
		List<Float> vertices = new ArrayList<Float>(), vertexNormals = new ArrayList<Float>(), colors = new ArrayList<Float>();
		Map<String, float[]> materials = new HashMap<String, float[]>();
		// Faces before any usemtl are opaque white.
		float[] color = {1, 1, 1, 1};
		for (String[] words : read(resourceID)) {
			switch (words[0]) {
			case "v":
				positions.add(numbers(words));
				break;
			case "vn":
				normals.add(numbers(words));
				break;
			case "mtllib":
				readMaterials(words[1], materials);
				break;
			case "usemtl":
				// The name must be one defined by an earlier mtllib, else the next face has no
				// colour and fails.
				color = materials.get(words[1]);
				break;
			case "f":
				// A face of more than three corners is split into a fan of triangles.
				for (int i = 2; i + 1 < words.length; i++) {
					// Triangle i uses corners 1, i and i+1: corners 1 2 3 4 give 1 2 3 and 1 3 4.
					// Fewer than three corners add nothing.
					String[] corners = {words[1], words[i], words[i + 1]};
					float[][] p = new float[3][], n = new float[3][];
					for (int k = 0; k < 3; k++) {
						// v, v/vt, v//vn or v/vt/vn, counted from 1
						String[] indexes = corners[k].split("/");
						// Each index must refer to a v line read before this face.
						p[k] = positions.get(Integer.parseInt(indexes[0]) - 1);
						// "1//1" splits into "1", "" and "1"; "2/1" has only two parts and no
						// normal.
						if (indexes.length > 2)
							n[k] = normals.get(Integer.parseInt(indexes[2]) - 1);
					}
					// Not unit length; the renderer normalises normals.
					float[] face = faceNormal(p);
					for (int k = 0; k < 3; k++) {
						add(vertices, p[k]);
						add(vertexNormals, n[k] != null ? n[k] : face);
						add(colors, color);
					}
				}
				break;
			}
		}
		parsedObject = new Object3dContainer(vertices, vertexNormals, colors);
	}

	@Override
	public Object3dContainer getParsedObject() {
		return parsedObject;
	}

	private void readMaterials(String fileName, Map<String, float[]> materials) {
		// "spbr.test:raw/shape_obj" with "parts.mtl" gives "spbr.test:raw/parts_mtl".
		String name = resourceID.substring(0, resourceID.indexOf('/') + 1) + fileName.replace('.', '_');
		float[] color = null;
		for (String[] words : read(name)) {
			// A Kd line must follow a newmtl. Kd sets only red, green and blue; alpha stays 1.
			if (words[0].equals("newmtl"))
				materials.put(words[1], color = new float[] {1, 1, 1, 1});
			else if (words[0].equals("Kd"))
				System.arraycopy(numbers(words), 0, color, 0, 3);
		}
	}

	/** The resource's lines that are not blank, each split into words. */
	private List<String[]> read(String name) {
		List<String[]> lines = new ArrayList<String[]>();
		// A full "package:type/name" needs no separate type or package.
		int id = resources.getIdentifier(name, null, null);
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(resources.openRawResource(id)))) {
			// Blank lines are skipped; comments and unknown keywords pass through and are ignored
			// by the switch.
			for (String line; (line = reader.readLine()) != null; )
				if (!line.trim().isEmpty())
					lines.add(line.trim().split("\\s+"));
		} catch (IOException e) {
			// On a read error, the lines read so far are still returned.
			Log.e(Spbr.TAG, "Cannot read " + name, e);
		}
		return lines;
	}

	private static float[] numbers(String[] words) {
		// Only the first three numbers are read; a fourth is ignored and fewer than three throw.
		return new float[] {Float.parseFloat(words[1]), Float.parseFloat(words[2]), Float.parseFloat(words[3])};
	}

	private static void add(List<Float> list, float[] values) {
		for (float value : values)
			list.add(value);
	}

	/** The normal of the triangle's plane, for corners given without one. */
	private static float[] faceNormal(float[][] p) {
		// Cross product of the two edges from corner 0: corners (0,0,0), (1,0,0), (0,1,0) give
		// (0,0,1), toward the side where they run counter-clockwise.
		float ax = p[1][0] - p[0][0], ay = p[1][1] - p[0][1], az = p[1][2] - p[0][2];
		float bx = p[2][0] - p[0][0], by = p[2][1] - p[0][1], bz = p[2][2] - p[0][2];
		return new float[] {ay * bz - az * by, az * bx - ax * bz, ax * by - ay * bx};
	}
}
