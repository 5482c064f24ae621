/*
 * Expects each pair of hex digits to become one byte, in either case, with values from 0x80 up
 * stored as negative Java bytes, e.g. "FF" as -1.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class AesDecryptorTest {

    @Test
    public void hexToBytesReadsPairsOfDigits() {
        assertArrayEquals(new byte[]{0x00, 0x7f, (byte) 0x80, (byte) 0xff, 0x1a},
                AesDecryptor.hexToBytes("007f80FF1a"));
    }
}
