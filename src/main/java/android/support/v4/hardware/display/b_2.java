/*
 * Holds two decoders. d XORs a short-array slice with a single key and returns a String. b builds
 * a hex digit table and a random-digit key, turns a hex string into bytes and masks them with that
 * key. c returns a constant combined with another class's value, and a is a public int starting at
 * 76.
 */
package android.support.v4.hardware.display;

import java.io.ByteArrayOutputStream;

public class b_2 {
    public static int a = 76;
    public static int c() {
        return 0x1aaabd ^ android.support.v4.util.a_2.d("");
    }
    
    public static String d(final short[] data, final int offset, final int count, final int key) {
        final char[] array = new char[count];
        for (int i = 0; i < count; ++i) {
            // Each element is XORed with key and narrowed to a char; reading past data.length
            // throws ArrayIndexOutOfBoundsException.
            array[i] = (char)(data[offset + i] ^ key);
        }
        return new String(array);
    }
    
    public static String b(String s) {
        String hexDigits = "";
        String randomKey = hexDigits;
        for (int i = 0; i < 15; ++i) {
            // Fifteen rounds give the lowercase digits for 0 through 14, so a digit's index equals
            // its value.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Random digit XORed with the round number; one or two characters per round, new on
            // each call.
            randomKey = new StringBuffer().append(randomKey).append((int)(Math.random() * 10) ^ i).toString();
        }
        // Sized for one byte per two input characters.
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(s.length() / 2);
        // fails on any non-empty input because of the negative indexes
        while (s.length() > 0) {
            byteArrayOutputStream.write(hexDigits.indexOf(s.charAt(-2)) << 4 | hexDigits.indexOf(s.charAt(-1)));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        for (int length = byteArray.length, length2 = randomKey.length(), j = 0; j < length; ++j) {
            // The key repeats by j % length2, and each byte is XORed with that character's code.
            byteArray[j] ^= randomKey.charAt(j % length2);
        }
        // Uses the platform default charset.
        return new String(byteArray);
    }
}
