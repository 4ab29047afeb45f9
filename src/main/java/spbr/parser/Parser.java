package spbr.parser;

import android.content.res.Resources;

public class Parser {
	public enum Type {
		OBJ
	}

	/**
	 * Gives a parser for the raw resource named like "package:raw/name". Mip-maps are for
	 * textures, which the OBJ parser does not read.
	 */
	public static IParser createParser(Type type, Resources resources, String resourceID, boolean generateMipMap) {
		// The type and generateMipMap are not read; this always returns an OBJ parser.
		return new ObjParser(resources, resourceID);
	}
}
