package spbr;

/**
 * Class containing string constants used throughout min3d.
 */
public class Spbr {
	// For LogCat
	public static final String TAG =
		"Min3D";
}
