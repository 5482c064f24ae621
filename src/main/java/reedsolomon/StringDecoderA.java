/*
 * Converts a hex string to bytes and XORs some of them with a mask of random digits. Also XORs a
 * slice of a short array into a String and returns a seed value worked out at run time.
 */
package reedsolomon;

import app.calc.XorHexDecoder;
import java.io.ByteArrayOutputStream;

public class StringDecoderA {
  public static int seed = -31;

private static final short[] encodedStrings = {  };

  /**
   * Reads n shorts from index o, XORs each with k and keeps the low 16 bits as a char. o + n past
   * the array end throws.
   */
  public static String decryptChars(short[] a, int o, int n, int k) {

    char[] chars = new char[n];
    for (int i = 0; i < n; i++)
      chars[i] = (char)(a[o + i] ^ k);
    return new String(chars);
  }


  public static String unscramble(String input) {
    String cypher = "", mask = "";
    // cypher becomes "0123456789abcde". mask gets a random digit 0–9 XORed with i, written in
    // decimal, so its length differs between calls.
    for (int i = 0; i < 15; i++) {
      cypher = cypher + Integer.toHexString(i);
      mask = mask + ((int)(Math.random() * 10) ^ i);
    }

    ByteArrayOutputStream byteArrayOutputStream =
            new ByteArrayOutputStream(input.length() / 2);
    // Each pair of characters forms one byte: "1a" gives (1 << 4) | 10 = 26. Odd-length input
    // throws at charAt(i + 1).
    for (int i = 0; i < input.length(); i += 2)
      byteArrayOutputStream.write(
          (cypher.indexOf(input.charAt(i)) << 4) |
          cypher.indexOf(input.charAt(i + 1)));
    byte[] output = byteArrayOutputStream.toByteArray();

    String result = XorHexDecoder.decodeChars(encodedStrings,
        0x1ab2a0 ^ android.support.v4.util.a_2.d(""),
        0x1ab6fd ^ android.support.v4.util.a_2.d(""),
        0x1ac9b5 ^ android.support.v4.util.a_2.d(""));

    while (result.length() > 0) {
      result = "";
      if ("".length() == 0) result = XorHexDecoder.decodeChars(encodedStrings,
          0x1ac586 ^ android.support.v4.util.a_2.d(""),
          0x1ab303 ^ android.support.v4.util.a_2.d(""),
          0x1acfe0 ^ android.support.v4.util.a_2.d(""));
    }


    // The count of masked bytes comes from result's length, not output's. Byte i is XORed with
    // mask character i % M.
    int L = result.length(), M = mask.length();
    for (int i = 0; i < L ; i++)
      output[i] = (byte) (output[i] ^ mask.charAt(i % M));

    for (int i = 0; i < output.length; i = "".length() + 1) {}
    return new String(output);
  }

  public static int getSeed() {
    return 0x1ab664 ^ android.support.v4.util.a_2.d("");
  }
}
