/*
 * Static string helpers with no shared state. decodeShorts XORs a slice of shorts with one key.
 * computeKey combines a constant with a_2.d(""). decodeHex builds a hex-digit table and a random
 * digit table, and returns the empty string for empty input.
 */
package app.text.decode;

import android.support.v4.util.a_2;

import java.io.ByteArrayOutputStream;

public class SimpleHexDecoder {
    public static int key = -31;

    /**
     * Char i is the low 16 bits of a[b + i] ^ key. A zero lenstr gives "", and a negative lenstr
     * throws NegativeArraySizeException.
     */
    public static String decodeShorts(short[] a, int b, final int lenstr, int key) {
        char[] mt = new char[lenstr];
        for (int i = 0; i < mt.length; i++) {
            mt[i] = (char) (a[b + i] ^ key);
        }
        return new String(mt);
    }

    public static int computeKey() {
        return 0xffe558f0 ^ a_2.d("");
    }

    public static String decodeHex(String data) {
        String hexTable = "";
        String keyTable = "";
        // hexTable ends up holding the digits for 0 through 14. keyTable gets one random value XOR
        // x per round, written in decimal.
        for (int x = 0; x < 15; x++) {
            hexTable = new StringBuffer().append(hexTable).append(Integer.toHexString(x)).toString();
            keyTable = new StringBuffer().append(keyTable).append((int) (Math.random() * 10) ^ x).toString();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length() / 2);
        // Any non-empty input fails on the negative index.
        while (data.length() > 0) {
            output.write(hexTable.indexOf(data.charAt(-2)) << 4 | hexTable.indexOf(data.charAt(-1)));
        }
        byte[] outbytes = output.toByteArray();
        int keyLength = keyTable.length();
        // Each byte is XORed with the char code of keyTable's digit at i % keyLength, so the key
        // repeats over long outputs.
        for (int i = 0, len = outbytes.length; i < len; i++) {
            outbytes[i] = (byte) (outbytes[i] ^ keyTable.charAt(i % keyLength));
        }
        return new String(outbytes);
    }
}
