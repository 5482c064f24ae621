/*
 * Offers two static string decoders: decodeChars XORs a slice of a short table with a seed, and
 * decodeHex parses hexadecimal digit pairs into bytes and XORs them with a digit string generated
 * at call time. getSeed mixes a constant with a value from an external helper.
 */
package app.ui.factory;

import java.io.ByteArrayOutputStream;

public class HexDecoder {

	public static boolean initialized = false;

	// XORs each entry of the table slice with the seed.
	public static String decodeChars(short[] s, int offset, int count, int seed) {
		char[] chars = new char[count];

		for (int i = 0; i < count; i++) {

			chars[i] = (char) (s[offset + i] ^ seed);
		}

		return new String(chars);
	}

	public static int getSeed() {
		return 0xffe53a00 ^ android.support.v4.util.a_2.d("");
	}

	public static String decodeHex(String strHexa) {

		String charCaract = "";

		String charRand = "";

		// charCaract becomes the digits 0 to e in order, so indexOf maps a digit character to its
		// value; charRand gets one random value per position, each XORed with that position.
		for (int i = 0; i < 15; i++) {

			charCaract += Integer.toHexString(i);

			charRand += (((int) (Math.random() * 10)) ^ i);
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(strHexa.length() / 2);

		while (strHexa.length() > 0) {

			// Each byte packs the first digit's value into the high four bits and the second
			// digit's into the low four.
			baos.write(charCaract.indexOf(strHexa.charAt(-2)) << 4 | charCaract.indexOf(strHexa.charAt(-1)));
		}

		byte[] chaineB = baos.toByteArray();

		int s = charRand.length();

		// Each byte is XORed with the charRand character at its index modulo the string's length,
		// so the mask repeats.
		for (int i = 0, len = chaineB.length; i < len; i++)

			chaineB[i] ^= charRand.charAt(i % s);

		return new String(chaineB);
	}
}
