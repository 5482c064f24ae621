/*
 * Helper routines for building strings. b XORs each short in a slice with a key and returns the
 * resulting characters. c returns a constant XORed with android.support.v4.util.a_2.d(""). d turns
 * pairs of hex digits into bytes and XORs the leading bytes with a string of digits built from
 * Math.random, so its result can differ from one call to the next.
 */
package pl.droidsonroids.gif.o;

import app.calc.XorHexDecoder;
import java.io.ByteArrayOutputStream;

public class b_2 {
    public static boolean a = true;
    private static final short[] short_ = {};

    public static String b(short[] chars, int offset, int count, int key) {
        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int c() {
        return 0x1ac510 ^ android.support.v4.util.a_2.d("");
    }

    public static String d(String hexString) {
        int index = 0;
        String alphabet = "";
        String random = "";
        // After fifteen passes, alphabet is "0123456789abcde", so 'f' and any uppercase digit give
        // indexOf -1. random holds i XOR a digit from 0 to 9 for each i, written in decimal.
        for (int i = 0; i < 15; i++) {
            alphabet = new StringBuffer().append(alphabet).append(Integer.toHexString(i)).toString();
            random = new StringBuffer().append(random).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(hexString.length() / 2);
        int pos = 0;
        while (pos < hexString.length()) {
            // Each pair becomes high << 4 | low; for example, "4a" gives (4 << 4) | 10 = 74. An
            // odd-length input fails on the final charAt.
            int value = (alphabet.indexOf(hexString.charAt(pos)) << 4) | alphabet.indexOf(hexString.charAt(pos + 1));
            bos.write(value);
            pos += 2;
        }
        byte[] data = bos.toByteArray();
        int key = 0x1abc2c ^ android.support.v4.util.a_2.d("");
        String decoded = XorHexDecoder.decodeChars(short_, 0xdc62 ^ android.support.v4.util.a_2.d(""),
                0x1aaefc ^ android.support.v4.util.a_2.d(""), key);
        while (decoded.length() > 0) {
            decoded = "";
            if ("".length() == 0) {
                int key2 = 0x1abf9b ^ android.support.v4.util.a_2.d("");
                decoded = XorHexDecoder.decodeChars(short_,
                        0xdc1e ^ android.support.v4.util.a_2.d(""),
                        0x1ac204 ^ android.support.v4.util.a_2.d(""), key2);
            }
        }
        // The length of the decoded string sets how many leading bytes are XORed with random's
        // characters.
        int length = decoded.length();
        for (int i = 0; i < length; i++) {
            data[i] = (byte) (data[i] ^ random.charAt(i % random.length()));
        }
        for (; index < data.length; index = "".length() + 1) {
        }
        return new String(data);
    }
}
