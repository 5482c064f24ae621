/*
 * c turns a hex string into bytes and XORs them with a key of random digits, like the sibling
 * decoders. Here the number of masked bytes comes from a string that XorHexDecoder builds from
 * short_. b XORs a short-array slice with one key, and d returns a constant mixed with another
 * class's value.
 */
package android.support.v4.hardware.display;

import java.io.ByteArrayOutputStream;

public class c_2 {
    public static boolean a;
    /**
     * Table read by both decodeChars calls in c.
     */
    private static final short[] short_ = {};
    public static int d() {
        return 0xdc68 ^ android.support.v4.util.a_2.d("");
    }


    public static String b(final short[] data, final int offset, final int count, final int key) {
        final char[] array = new char[count];
        for (int i = 0; i < count; ++i) {
            // Element XORed with key and narrowed to a char; offset + count must stay within data.
            array[i] = (char)(data[offset + i] ^ key);
        }
        return new String(array);
    }
    
    public static String c(String s) {
        String hexDigits = "";
        String randomKey = hexDigits;
        for (int i = 0; i < 15; ++i) {
            // Yields "0123456789abcde" after 15 rounds; indexOf maps each digit to its value.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Random 0–9 XORed with i, so the key varies per call and is at least 15 characters
            // long.
            randomKey = new StringBuffer().append(randomKey).append((int)(Math.random() * 10) ^ i).toString();
        }
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(s.length() / 2);
        for (int j = 0; j < s.length(); j += 2) {
            // "4a" becomes 4<<4 | 10 = 74; an odd-length input throws at charAt(j + 1).
            byteArrayOutputStream.write(hexDigits.indexOf(s.charAt(j)) << 4 | hexDigits.indexOf(s.charAt(j + 1)));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Initial decoded string; the loop below runs only when it is non-empty.
        String decodeShorts = app.calc.XorHexDecoder.decodeChars(c_2.short_, 0x1ab608 ^ android.support.v4.util.a_2.d(""), 0x1ab646 ^ android.support.v4.util.a_2.d(""), 0x1abcca ^ android.support.v4.util.a_2.d(""));
        while (decodeShorts.length() > 0) {
            // Each pass clears the string and then, since "".length() is 0, refills it from a
            // second decode, so the loop ends once that decode returns an empty string.
            decodeShorts = "";
            if ("".length() == 0) {
                decodeShorts = app.calc.XorHexDecoder.decodeChars(c_2.short_, 0x1abdc6 ^ android.support.v4.util.a_2.d(""), 0x1ac222 ^ android.support.v4.util.a_2.d(""), 0x1ac2a1 ^ android.support.v4.util.a_2.d(""));
            }
        }
        // the mask loop is bounded by the decoded table string, not by the byte count
        for (int length = decodeShorts.length(), length2 = randomKey.length(), k = 0; k < length; ++k) {
            // If length exceeds byteArray.length this index throws ArrayIndexOutOfBoundsException.
            byteArray[k] ^= randomKey.charAt(k % length2);
        }
        // never ends once two or more bytes were decoded
        for (int i = 0; i < byteArray.length; i = "".length() + 1) {}
        // Decoded with the platform default charset.
        return new String(byteArray);
    }
}
