/*
 * Static helpers that turn encoded data into strings. d() XORs a slice of a short array with a
 * key, and b() returns a value derived from a_2.d(""). c() converts a string of hex digit pairs
 * into bytes and builds a String from them.
 */
package android.support.constraint.d.j;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;

import app.text.ByteXorHexDecoder;

public class o {
    public static boolean a_4 = true;
    private static final short[] short_ = {};

    // XORs each char of the slice with the key
    public static String d(short[] chars, int i, int j, int xor) {
        char[] decoded = new char[j];
        for (int k = 0; k < j; k++) {
            decoded[k] = (char) (chars[i + k] ^ xor);
        }
        return new String(decoded);
    }

    public static int b() {
        return a_2.d("") ^ 0xffe53df3;
    }

    public static String c(String input) {
        int index = 0;
        String xorChars = "";
        String xor = "";
        // The alphabet is built from Integer.toHexString of 0 to 14, giving the lowercase digits 0
        // through e in order, so indexOf of a digit equals its value. xor collects 15 random
        // values, each XORed with its index, so it differs from call to call.
        for (int i = 0; i < 15; i++) {
            StringBuffer hexBuffer = new StringBuffer();
            String hexDigits = hexBuffer.append(xorChars).append(Integer.toHexString(i)).toString();
            StringBuffer keyBuffer = new StringBuffer();
            xorChars = hexDigits;
            xor = keyBuffer.append(xor).append(((int) (Math.random() * 10.0d)) ^ i).toString();
        }
        // Reads the input two characters at a time, high nibble first: "4a" becomes 4*16+10 = 74.
        // Odd-length input makes charAt(pos+1) throw StringIndexOutOfBoundsException.
        ByteArrayOutputStream baos = new ByteArrayOutputStream(input.length() / 2);
        for (int pos = 0; pos < input.length(); pos += 2) {
            baos.write((xorChars.indexOf(input.charAt(pos)) << 4) | xorChars.indexOf(input.charAt(pos + 1)));
        }
        byte[] bytes = baos.toByteArray();
        int key = 0x1ab72b ^ a_2.d("");
        String decodedStr = ByteXorHexDecoder.decodeChars(short_, 0x1abdab ^ a_2.d(""), 0xdc7c ^ a_2.d(""), key);
        while (decodedStr.length() > 0) {
            decodedStr = "";
            if ("".length() == 0) {
                int nextKey = 0x1aa304 ^ a_2.d("");
                decodedStr = XorHexDecoder.decodeChars(short_, 0x1ab604 ^ a_2.d(""), 0x1aa785 ^ a_2.d(""), nextKey);
            }
        }
        int decodedStrLen = decodedStr.length();
        int xorLen = xor.length();
        // Runs once for each character left in decodedStr, applying xor cyclically through n %
        // xorLen.
        for (int n = 0; n < decodedStrLen; n++) {
            bytes[n] = (byte) (bytes[n] ^ xor.charAt(n % xorLen));
        }
        for (; index < bytes.length; index = "".length() + 1) {
        }
        // The bytes are turned into text with the platform default charset.
        return new String(bytes);
    }
}
