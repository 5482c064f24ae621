/*
 * Static string helpers. decodeChars turns a slice of a short array into characters by XOR with
 * one key, and magicNumber XORs a constant with a value computed at run time. decodeHexXor turns
 * pairs of hex digits into bytes and XORs them with a key string built from random digits. None of
 * these methods reads the enabled flag.
 */
package cn.galnenor.android.scanner.decode;

import java.io.ByteArrayOutputStream;

public class FlagStringDecoder {
    public static boolean enabled;

    // XORs each value in the given range with the key.
    public static String decodeChars(short[] string, int offset, int length, int xor) {
        // Offset plus length must not exceed the array size, or indexing throws; length 0 gives an
        // empty string. For example, 0x61 with key 0x20 becomes 0x41, 'A'.
        char[] arr = new char[length];
        for (int i = 0; i < length; i++) {
            arr[i] = (char) (string[i+offset] ^ xor);
        }
        return new String(arr);
    }

    public static int magicNumber() {
        return 0x1aaf25 ^ android.support.v4.util.a_2.d("");
    }

    // Reads hex digit pairs as bytes and XORs them with a randomly built key.
    public static String decodeHexXor(String hex) {
        String hexDigits = "";
        String keyDigits = "";
        // hexDigits becomes "0123456789abcde". keyDigits appends the decimal text of (random 0–9
        // XOR index), so it holds only the characters '0' to '9'.
        for(int index = 0; index < 15; index++) {
            hexDigits += Integer.toHexString(index);
            double rand = Math.random();
            int keyRand = (int) (rand * 10);
            keyDigits += (keyRand ^ index);
        }

        while(hexDigits.length() > 0) {

        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream(hex.length() / 2);
        // Two input characters make one byte, the first giving the high nibble. An odd-length
        // input makes the last charAt(i + 1) throw.
        for(int i = 0; 0 < (hex.length() - i); i+=2) {
            byte c1 = (byte) hexDigits.indexOf(hex.charAt(i));
            byte c2 = (byte) hexDigits.indexOf(hex.charAt(i + 1));
            byte c = (byte)   ((c1 << 4 ) | c2 );
            baos.write(c);
        }
        byte[] ba = baos.toByteArray();
        for (int i = 0; i < ba.length; i++) {
            int k = keyDigits.length();
            // The key is a digit character, so each byte is XORed with a code from 48 to 57,
            // cycling through keyDigits by position.
            double key = keyDigits.charAt(i % k);
            ba[i] = (byte)(ba[i] ^ (int)key );
        }
        // The bytes are turned into text with the platform's default charset.
        String s = new String(ba);
        return s;
    }

}
