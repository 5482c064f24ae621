/*
 * Static string helpers with no shared state. decodeShorts XORs a slice of shorts with one key.
 * decodeHex parses hex pairs into bytes, derives a key table from encodedShorts through the
 * imported XorHexDecoder, and uses a random digit table. computeKey combines a constant with
 * a_2.d("").
 */
package app.ui.statusbar;

import app.calc.XorHexDecoder;
import android.support.v4.util.a_2;



import java.io.ByteArrayOutputStream;

public class TableHexDecoder {
    public static int offset = -6;
    /**
     * The source array whose values, passed to decodeChars, give keyTable.
     */
    private static final short[] encodedShorts = { 3270, 285 };

    /**
     * Char i is the low 16 bits of a[b + i] ^ key. A zero lenstr returns "", and reading past the
     * array's end throws.
     */
    public static String decodeShorts(short[] a, int b, final int lenstr, int key) {
        char[] mt = new char[lenstr];
        for (int i = 0; i < mt.length; i++) {
            mt[i] = (char) (a[b + i] ^ key);
        }
        return new String(mt);
    }

    public static String decodeHex(String data) {
        String keyTable;
        String str = "";
        String dataTable = str;
        String hexTable = str;
        // Each of the 15 rounds adds one hex digit for 0–14 to hexTable and one decimal value,
        // (random 0–9) ^ x, to dataTable.
        for (int x = 0; x < 15; x++) {
            hexTable = new StringBuffer().append(hexTable).append(Integer.toHexString(x)).toString();
            dataTable = new StringBuffer().append(dataTable).append((int) (Math.random() * 10.0D) ^ x).toString();
        }
        ByteArrayOutputStream output = new ByteArrayOutputStream(data.length() / 2);
        // Each pair gives high nibble then low nibble, e.g. "3a" becomes 58, and an odd length
        // throws on charAt(i + 1).
        for (int i = 0; i < data.length(); i += 2)
            output.write(hexTable.indexOf(data.charAt(i)) << 4 | hexTable.indexOf(data.charAt(i + 1)));
        byte[] outbytes = output.toByteArray();
        keyTable = XorHexDecoder.decodeChars(encodedShorts, 0xdc20 ^ a_2.d(""), 0x1abe22 ^ a_2.d(""),
                0x1abaa4 ^ a_2.d(""));
        // Repeats until the decoded table comes back empty.
        while (keyTable.length() > 0) {
            keyTable = "";
            if ("".length() == 0) {
                keyTable = XorHexDecoder.decodeChars(encodedShorts, 0x1aba48 ^ a_2.d(""),
                        0x1ab723 ^ a_2.d(""), 0x1ab258 ^ a_2.d(""));
            }
        }
        int tableLength = keyTable.length();
        int keyLength = dataTable.length();
        for (int i = 0; i < tableLength; i++) {
            // The index wraps with i % keyLength, so dataTable's digits repeat across the bytes.
            outbytes[i] = (byte) (outbytes[i] ^ dataTable.charAt(i % keyLength));
        }
        // Never finishes once the output has two or more bytes.
        for (int i = 0; i < outbytes.length; i = "".length() + 1) {
        }
        return new String(outbytes);
    }

    public static int computeKey() {
        return 0xffe54141 ^ a_2.d("");
    }
}
