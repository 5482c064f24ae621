/*
 * Static helpers that decode text. decodeChars XORs a run of shorts with a single key.
 * decodeHexXor parses hex pairs into bytes and XORs a leading run of them against a digit mask
 * made fresh on each call. The length of that run comes from XorHexDecoder.decodeChars applied to
 * this class's short table, with offsets, lengths and keys derived from constants. Changing the
 * table means changing those constants too.
 */
package app.collect;


import app.calc.XorHexDecoder;
import java.io.ByteArrayOutputStream;

public class ShortCipher {
    public static int seed = 87;
    /**
     * Read only through XorHexDecoder.decodeChars; each computed offset plus length has to fit
     * inside these two entries.
     */
    private static final short[] encodedShorts = {582, 2168};

    /**
     * Each of length elements from offset is XORed with key and narrowed to a char; 0x41 with key
     * 0x01 becomes '@', and length 0 returns "".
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

    public static String decodeHexXor(String text) {
        int cursor = 0;
        String hexDigits = "";
        String mask = "";
        int index = 0;
        // Fifteen passes give hexDigits the characters '0' through 'e', while mask collects the
        // decimal form of index XORed with a random 0..9, so it is all decimal digits and changes
        // per call.
        while (index < 15) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(index)).toString();
            mask = new StringBuffer().append(mask).append(index ^ ((int) (Math.random() * 10.0d))).toString();
            index++;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length() / 2);
        int pair = 0;
        // Each pair of characters becomes one byte, high nibble first, so "1a" becomes 26; a text
        // of odd length throws StringIndexOutOfBoundsException on the missing second character.
        while (pair < text.length()) {
            stream.write((hexDigits.indexOf(text.charAt(pair)) << 4) | hexDigits.indexOf(text.charAt(pair + 1)));
            pair += 2;
        }
        byte[] bytes = stream.toByteArray();
        short[] encoded = ShortCipher.encodedShorts;
        int key = 0x1ac000 ^ android.support.v4.util.a_2.d("");
        String override = XorHexDecoder.decodeChars(encoded, 0x1aaf24 ^ android.support.v4.util.a_2.d(""),
                0x1abdc8 ^ android.support.v4.util.a_2.d(""), key);
        // The loop exits only when a decode yields an empty string, since each pass swaps override
        // for a fresh decode of the table.
        while (override.length() > 0) {
            override = "";
            if ("".length() == 0) {
                short[] innerEncoded = ShortCipher.encodedShorts;
                int innerKey = 0xd49d ^ android.support.v4.util.a_2.d("");
                override = XorHexDecoder.decodeChars(innerEncoded,
                        0x1ab303 ^ android.support.v4.util.a_2.d(""),
                        0xdc3c ^ android.support.v4.util.a_2.d(""), innerKey);
            }
        }
        int length = override.length();
        int maskLength = mask.length();
        // A byte is widened to char before the XOR with mask character position mod maskLength;
        // for example 0x41 against '3' yields 0x72.
        for (int position = 0; position < length; position++) {
            bytes[position] = (byte) (((char) bytes[position]) ^ mask.charAt(position % maskLength));
        }
        // cursor is reset to 1 on every pass
        for (; cursor < bytes.length; cursor = "".length() + 1) {
        }
        // The bytes become characters through the platform default charset.
        return new String(bytes);
    }

    public static int key() {
        return 0xffe5584c ^ android.support.v4.util.a_2.d("");
    }
}
