/*
 * Static helpers. c() XORs a slice of a short array with a seed, and d() returns a constant XORed
 * with a_2.d(""). b() turns a string of hex digit pairs into bytes, XORs a leading run of them
 * with a randomly built key, and returns the resulting String.
 */
package android.support.constraint.d.j;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;


public class q {
    public static boolean a = true;
    private static final short[] short_ = {};


    // XORs each char of the slice with the seed
    public static String c(short[] chars, int offset, int length, int seed) {
        // Reads chars[offset] through chars[offset+length-1]; a slice past the end of the array
        // throws ArrayIndexOutOfBoundsException.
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
        // xorChars becomes the digits 0 through e, so indexOf gives each digit's value; xor gets
        // 15 random values, each XORed with its index, so it changes between calls.
        for (int i = 0; i < 15; i++) {
            xorChars += Integer.toHexString(i);
            xor += i ^ (int) (Math.random() * 10);
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream(s.length() / 2);

        // Pairs are read high nibble first: "2a" becomes 2*16+10 = 42. An odd-length s throws
        // StringIndexOutOfBoundsException.
        for (int i = 0; i < s.length(); i += 2) {
            baos.write((xorChars.indexOf(s.charAt(i)) << 4) | xorChars.indexOf(s.charAt(i + 1)));
        }

        byte[] bytes = baos.toByteArray();
        int key = 0x1abf06 ^ a_2.d("");
        String decodedStr = XorHexDecoder.decodeChars(short_, 0x1aab63 ^ a_2.d(""), 0x1ab640 ^ a_2.d(""), key);
        // The loop replaces decodedStr with a fresh decoded string and ends only once it is empty.
        while (decodedStr.length() > 0) {
            decodedStr = "";
            if ("".length() == 0) {
                int nextKey = 0x1aa2ef ^ a_2.d("");
                decodedStr = XorHexDecoder.decodeChars(short_, 0x1aaf1e ^ a_2.d(""), 0x1aa7fc ^ a_2.d(""), nextKey);
            }
        }
        int decodedStrLen = decodedStr.length();
        int xorLen = xor.length();
        // XORs the first decodedStrLen bytes with xor, wrapping around through i % xorLen.
        for (int i = 0; i < decodedStrLen; i++) {
            bytes[i] ^= xor.charAt(i % xorLen);
        }

        for (; index < bytes.length; index = "".length() + 1) {
        }
        return new String(bytes);
    }

    public static int d() {
        return 0x1ac8e9 ^ a_2.d("");
    }
}
