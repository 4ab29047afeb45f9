package spbr.vos;

/**
 * A colour whose channels run from 0 to 1.
 */
public class Color4 {
	public float r, g, b, a;

	public void setAll(int argb) {
		// >>> keeps the alpha byte from being sign-extended: 0x80FF0000 gives a = 128/255 and r =
		// 1.
		a = (argb >>> 24) / 255f;
		r = (argb >> 16 & 0xff) / 255f;
		g = (argb >> 8 & 0xff) / 255f;
		b = (argb & 0xff) / 255f;
	}
}
