/*
 * Static string helpers that share no state. decodeShorts XORs a slice of a short array with a
 * single key. decodeHex reads pairs of hex digits into bytes, XORs them with a digit table and
 * builds a String. computeKey combines a constant with a_2.d("").
 */
package app.text.codec2;

import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;

public class XorHexDecoder {
	public static boolean enabled = true;

	/**
	 * Reads lenstr entries starting at index b, and each char is the low 16 bits of entry XOR key,
	 * e.g. 0x0051 ^ 0x10 gives 'A'; b + lenstr past a.length throws.
	 */
	public static String decodeShorts(short[] a,int b,final int lenstr,int key) {
		char[] mt = new char[lenstr];
		for (int i = 0; i < mt.length; i++)
			mt[i] = (char) (a[b+i] ^ key);
		return new String(mt);
	}
	
	public static int computeKey() {
		return 0x1ac9ba ^ a_2.d("");
	}
	
	public static String decodeHex(String data) {
		String hexTable = "";
        String keyTable = "";
        // hexTable gets the digits for 0 through 14, so indexOf returns a digit's value. Each
        // keyTable entry is a random 0–9 XOR x, written in decimal as one or two digits.
        for (int x = 0; x < 15; x++) {
            hexTable = new StringBuffer().append(hexTable).append(Integer.toHexString(x)).toString();
            keyTable = new StringBuffer().append(keyTable).append((int) (Math.random() * 10) ^ x).toString();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length() / 2);
        for (int i = 0; i < data.length(); i += 2) {
            // High nibble first, e.g. "3a" gives 3 << 4 | 10 = 58; odd-length input throws on
            // charAt(i + 1).
            output.write(hexTable.indexOf(data.charAt(i)) << 4 | hexTable.indexOf(data.charAt(i + 1)));
        }
        byte[] outbytes = output.toByteArray();
        int keyLength = keyTable.length();
        for (int i = 0, len = outbytes.length; i < len; i++) {
            outbytes[i] = (byte) (outbytes[i] ^ keyTable.charAt(i % keyLength));
        }
        // Never finishes once the output has two or more bytes.
        for (int i = 0; i < outbytes.length; i = "".length() + 1) {
        }
        return new String(outbytes);
	}
}
