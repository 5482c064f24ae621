/*
 * Static helpers that turn encoded data back into text. decodeChars XORs a slice of a short array
 * with one key, one char per element. decodeHexXor parses a hex string into bytes and XORs a
 * leading run of them with a digit mask built on each call. It then returns the bytes as a String.
 * The length of that run comes from decoding this class's short table through
 * XorHexDecoder.decodeChars, with offsets, lengths and keys computed from constants, so the table
 * and those constants must stay in step.
 */
package app.collect;


import app.calc.XorHexDecoder;
import java.io.ByteArrayOutputStream;

public class HexCipher {
    public static boolean enabled;
    /**
     * Read only through XorHexDecoder.decodeChars, so every computed offset plus length must stay
     * within these two entries.
     */
    private static final short[] encodedShorts = {953, 1544};

    /**
     * Reads length elements from offset and XORs each with key, keeping the low 16 bits as a char;
     * element 0x41 with key 0x01 gives '@', and length 0 gives an empty string.
     */
    public static String decodeChars(short[] data, int offset, int length, int key) {
        char[] chars = new char[length];
        int index = 0;
        while (index < length) {
            chars[index] = (char) (data[offset + index] ^ key);
            index++;
        }
        return new String(chars);
    }

    public static int key() {
        return 0x1ac8fe ^ android.support.v4.util.a_2.d("");
    }

    public static String decodeHexXor(String text) {
        int cursor = 0;
        String hexDigits = "";
        String mask = "";
        int index = 0;
        // hexDigits ends up as the lowercase digits '0' to 'e' (indices 0..14); mask gets the
        // decimal form of each index XORed with a random 0..9, so it differs between calls and
        // holds only '0'-'9'.
        while (index < 15) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(index)).toString();
            mask = new StringBuffer().append(mask).append(index ^ ((int) (Math.random() * 10.0d))).toString();
            index++;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length() / 2);
        int pair = 0;
        // Takes two characters per byte, high nibble first: "1a" gives (1 << 4) | 10 = 26; an
        // odd-length text makes charAt throw StringIndexOutOfBoundsException.
        while (pair < text.length()) {
            stream.write((hexDigits.indexOf(text.charAt(pair)) << 4) | hexDigits.indexOf(text.charAt(pair + 1)));
            pair += 2;
        }
        byte[] bytes = stream.toByteArray();
        short[] encoded = HexCipher.encodedShorts;
        int key = 0x1acafe ^ android.support.v4.util.a_2.d("");
        String override = XorHexDecoder.decodeChars(encoded, 0x1abe46 ^ android.support.v4.util.a_2.d(""),
                0x1ac23f ^ android.support.v4.util.a_2.d(""), key);
        // Keeps replacing override with a second decode of the table while it is non-empty, so the
        // loop ends only once a decode comes back empty.
        while (override.length() > 0) {
            override = "";
            if ("".length() == 0) {
                short[] innerEncoded = HexCipher.encodedShorts;
                int innerKey = 0x1ab02b ^ android.support.v4.util.a_2.d("");
                override = XorHexDecoder.decodeChars(innerEncoded,
                        0x1aaac9 ^ android.support.v4.util.a_2.d(""),
                        0x1ac5a8 ^ android.support.v4.util.a_2.d(""), innerKey);
            }
        }
        int length = override.length();
        int maskLength = mask.length();
        // Byte i is XORed with mask character i mod maskLength after widening to char, so 0x41
        // with '3' (0x33) gives 0x72, and the cast back keeps the low 8 bits.
        for (int position = 0; position < length; position++) {
            bytes[position] = (byte) (((char) bytes[position]) ^ mask.charAt(position % maskLength));
        }
        // cursor is reset to 1 on every pass
        for (; cursor < bytes.length; cursor = "".length() + 1) {
        }
        // Uses the platform default charset to turn the bytes into characters.
        return new String(bytes);
    }
}
