/*
 * c creates a hex digit table and a random-digit key, decodes a hex string into bytes pairwise and
 * XORs the bytes with the key, repeating it as needed. b XORs a slice of a short array with one
 * key and returns the chars as a String. d returns a constant combined with another class's value,
 * and a starts as true.
 */
package android.support.v4.math;

import java.io.ByteArrayOutputStream;

public class a_2 {
    public static boolean a = true;
    public static int d() {
        return 0xffe53ae1 ^ android.support.v4.util.a_2.d("");
    }

    public static String b(final short[] data, final int offset, final int count, final int key) {
        final char[] array = new char[count];
        for (int i = 0; i < count; ++i) {
            // XOR with key then narrowing to char; offset + count must not exceed data.length.
            array[i] = (char)(data[offset + i] ^ key);
        }
        return new String(array);
    }
    
    public static String c(String s) {
        String hexDigits = "";
        String randomKey = hexDigits;
        for (int i = 0; i < 15; ++i) {
            // The 15 rounds produce "0123456789abcde", matching index to digit value.
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(i)).toString();
            // Appends a random 0–9 XORed with i; one or two characters, different on each call.
            randomKey = new StringBuffer().append(randomKey).append((int)(Math.random() * 10) ^ i).toString();
        }
        // never ends: the digit table is never empty
        while (hexDigits.length() > 0) {}
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(s.length() / 2);
        for (int j = 0; j < s.length(); j += 2) {
            // "4a" decodes to 4<<4 | 10 = 74; an odd-length string throws at charAt(j + 1).
            byteArrayOutputStream.write(hexDigits.indexOf(s.charAt(j)) << 4 | hexDigits.indexOf(s.charAt(j + 1)));
        }
        final byte[] byteArray = byteArrayOutputStream.toByteArray();
        for (int n2 = byteArray.length, length2 = randomKey.length(), k = 0; k < n2; ++k) {
            // Each byte is XORed with key character k % length2.
            byteArray[k] ^= randomKey.charAt(k % length2);
        }
        // Platform default charset decides the chars.
        return new String(byteArray);
    }
}
