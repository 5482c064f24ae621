/*
 * Static helpers. d() XORs a slice of a short array with a seed, and c() returns a constant XORed
 * with a_2.d(""). b() converts a string of hex digit pairs into bytes, using an alphabet built
 * from 0 to 14.
 */
package android.support.constraint.d.j;

import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;

public class p {
    public static int a = -20;

    // XORs each char of the slice with the seed
    public static String d(short[] chars, int offset, int length, int seed) {
        char[] decoded = new char[length];
        for (int i = 0; i < length; i++) {
            decoded[i] = (char) (chars[offset + i] ^ seed);
        }
        return new String(decoded);
    }

    public static String b(String s) {
        int index = 0;
        String xorChars = "";
        String xor = "";
        // Each pass appends one hex digit to xorChars, giving 0 through e, and one random value
        // XORed with i to xor.
        for (int i = 0; i < 15; i++) {
            xorChars += Integer.toHexString(i);
            xor += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);

        // Pairs are read high nibble first, so "3c" becomes 3*16+12 = 60; an odd-length s throws
        // StringIndexOutOfBoundsException on the last charAt.
        for (int i = 0; i < s.length(); i += 2) {
            baos.write((xorChars.indexOf(s.charAt(i)) << 4) | xorChars.indexOf(s.charAt(i + 1)));
        }

        byte[] bytes = baos.toByteArray();
        int length = bytes.length;
        int xorLen = xor.length();
        while (length > 0) {
            bytes[-1] ^= xor.charAt(-1 % xorLen);
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static int c() {
        return 0x1ac279 ^ a_2.d("");
    }
}
