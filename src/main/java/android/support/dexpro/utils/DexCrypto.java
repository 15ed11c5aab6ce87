package android.support.dexpro.utils;

/**
 * The code passes its hidden strings through ab. No working decoder is written for them here, so
 * ab hands its argument back unchanged.
 */
public class DexCrypto {
	public static String ab(String s) {
		// Hands back s as given, so null stays null.
		return s;
	}
}
