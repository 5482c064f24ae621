/*
 * Helper routines for building strings. c XORs each short in a slice with a key and returns the
 * resulting characters. b returns a constant XORed with android.support.v4.util.a_2.d(""). d
 * converts hex pairs to bytes, XORs every byte with digits from Math.random, and decodes the
 * result with the default charset.
 */
package pl.droidsonroids.gif.o;

import java.io.ByteArrayOutputStream;

public class c_2 {
    public static boolean a;

    /**
     * Needs offset + count to be no more than chars.length. Example: chars {0x61}, offset 0, count
     * 1, key 3 yields "b".
     */
    public static String c(short[] chars, int offset, int count, int key) {
        char[] result = new char[count];
        for (int i = 0; i < count; i++) {
            result[i] = (char) (chars[offset + i] ^ key);
        }
        return new String(result);
    }

    public static int b() {
        return 0x1aba5d ^ android.support.v4.util.a_2.d("");
    }

    public static String d(String hexString) {
        String alphabet = "";
        String random = "";
        for (int i = 0; i < 15; i++) {
            alphabet = new StringBuffer().append(alphabet).append(Integer.toHexString(i)).toString();
            random = new StringBuffer().append(random).append(i ^ ((int) (Math.random() * 10.0d))).toString();
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream(hexString.length() / 2);
        while (hexString.length() > 0) {
            int value = (alphabet.indexOf(hexString.charAt(-2)) << 4) | alphabet.indexOf(hexString.charAt(-1));
            bos.write(value);
        }
        byte[] data = bos.toByteArray();
        // Byte n is XORed with random.charAt(n % random.length()). random holds at least fifteen
        // characters and changes from call to call, so equal inputs can give different strings.
        for (int index = 0; index < data.length; index++) {
            int keyIndex = (int) (data[index] ^ random.charAt(index % random.length()));
            data[index] = (byte) keyIndex;
        }
        return new String(data);
    }
}
