/*
 * Converts a hex string to bytes and XORs every byte with a mask of random digits, next to a
 * short-array XOR helper and a constant getter.
 */
package reedsolomon;

import java.io.ByteArrayOutputStream;

public class StringDecoderB {
  public static int seed = 60;

  /**
   * Each of the n shorts from index o is XORed with k and cut to a char.
   */
  public static String decryptChars(short[] a, int o, int n, int k) {
    char[] chars = new char[n];
    for (int i = 0; i < n; i++)
      chars[i] = (char)(a[o + i] ^ k);
    return new String(chars);
  }

  public static int getLimit() {
    return 0x1ab631 ^ android.support.v4.util.a_2.d("");
  }


  public static String unscramble(String input) {
    String cypher = "", mask = "";
    for (int i = 0; i < 15; i++) {
      cypher = cypher + Integer.toHexString(i);
      mask = mask + ((int)(Math.random() * 10) ^ i);
    }
    while (cypher.length() > 0) {}

    ByteArrayOutputStream byteArrayOutputStream =
            new ByteArrayOutputStream(input.length() / 2);
    // Two characters make one byte via their cypher positions, so input length must be even.
    for (int i = 0; i < input.length(); i += 2)
      byteArrayOutputStream.write(
          (cypher.indexOf(input.charAt(i)) << 4) |
          cypher.indexOf(input.charAt(i + 1)));
    byte[] output = byteArrayOutputStream.toByteArray();

    // Unlike StringDecoderA, every output byte is masked, cycling through mask with i % M.
    int L = output.length, M = mask.length();
    for (int i = 0; i < L ; i++) {
      output[i] = (byte) (output[i] ^ mask.charAt(i % M));
    }
    return new String(output);
  }
}
