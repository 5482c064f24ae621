/*
 * Static decoding helpers. decodeChars XORs a slice of shorts with a key into a String. decodeHex
 * builds a random decimal-digit mask on each call, turns hex text into bytes, and XORs each byte
 * with the mask before building a String.
 */
package app.text;

import java.io.ByteArrayOutputStream;

public class LegacyHexDecoder {
    public static boolean enabled;

    /**
     * Each element from offset is XORed with key, so 0x41 with key 0x01 gives '@'; length 0 gives
     * "".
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
        return 0xffe54954 ^ android.support.v4.util.a_2.d("");
    }

    public static String decodeHex(String text) {
        String hexDigits = "";
        String mask = "";
        int index = 0;
        // hexDigits holds '0' to 'e' only, and mask is decimal digits from index XOR a random
        // 0..9, new on each call.
        while (index < 15) {
            hexDigits = new StringBuffer().append(hexDigits).append(Integer.toHexString(index)).toString();
            mask = new StringBuffer().append(mask).append(index ^ ((int) (Math.random() * 10.0d))).toString();
            index++;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream(text.length() / 2);
        while (text.length() > 0) {
            stream.write((hexDigits.indexOf(text.charAt(-2)) << 4) | hexDigits.indexOf(text.charAt(-1)));
        }
        byte[] bytes = stream.toByteArray();
        int length = bytes.length;
        int maskLength = mask.length();
        // Each byte is widened to char and XORed with mask character position mod maskLength, so
        // 0x41 with '3' becomes 0x72.
        for (int position = 0; position < length; position++) {
            bytes[position] = (byte) (((char) bytes[position]) ^ mask.charAt(position % maskLength));
        }
        return new String(bytes);
    }
}
