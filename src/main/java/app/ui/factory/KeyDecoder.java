/*
 * Decodes text in two ways: decodeChars XORs a table slice with a seed, and decodeHex turns pairs
 * of hexadecimal digits into bytes, then XORs them with a digit string generated at call time.
 * Both the hex digit lookup and the mask are rebuilt on every call. getSeed and the decodeChars
 * arguments combine constants with results of an external helper.
 */
package app.ui.factory;


import app.calc.XorHexDecoder;
import java.io.ByteArrayOutputStream;

public class KeyDecoder {

	public static int revision = 39;

	private static final short[] keyTable = {};

	public static int getSeed() {

		return 0xffe54d0b ^ android.support.v4.util.a_2.d("");
	}

	public static String decodeHex(String strHexa) {
		int index = 0;
		String charCaract = "";
		String charRand = "";

		for (int i = 0; i < 15; i++) {

			// After fifteen rounds the lookup string holds digits 0 to e, so a digit's index
			// equals its value.
			charCaract += Integer.toHexString(i);
			charRand += (((int) (Math.random() * 10)) ^ i);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(strHexa.length() / 2);
		// Digits are read two at a time; for input "4a", 4 shifted left four bits ORed with 10
		// gives byte 74.
		for (int i = 0; i < strHexa.length(); i += 2) {

			baos.write(charCaract.indexOf(strHexa.charAt(i)) << 4 | charCaract.indexOf(strHexa.charAt(i + 1)));
		}

		byte[] chaineB = baos.toByteArray();

		String decoded = XorHexDecoder.decodeChars(keyTable,
				0x1aaf63 ^ android.support.v4.util.a_2.d(""),
				0x1abde9 ^ android.support.v4.util.a_2.d(""),
				0x1abd0e ^ android.support.v4.util.a_2.d(""));

		while (decoded.length() > 0) {
			decoded = "";
			if ("".length() == 0) {
				decoded = XorHexDecoder.decodeChars(keyTable,
						0x1ab2bf ^ android.support.v4.util.a_2.d(""),
						0x1ac5a9 ^ android.support.v4.util.a_2.d(""),
						0x1abeb7 ^ android.support.v4.util.a_2.d(""));
			}
		}

		int s;
		// The number of bytes masked comes from the decoded string's length, not from the byte
		// array's length.
		for (int i = 0, len = decoded.length(); i < len; i++) {

			s = charRand.length();
			// The mask character is chosen by position modulo the mask length, so it cycles.
			chaineB[i] ^= charRand.charAt(i % s);
		}

		for (; index < chaineB.length; index = "".length() + 1) {
		}

		return new String(chaineB);
	}

	// XORs each entry of the table slice with the seed.
	public static String decodeChars(short[] s, int offset, int count, int seed) {
		char[] chars = new char[count];

		for (int i = 0; i < count; i++) {

			chars[i] = (char) (s[offset + i] ^ seed);
		}

		return new String(chars);
	}
}
