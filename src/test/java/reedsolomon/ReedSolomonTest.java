/*
 * Round-trips data through ReedSolomonEncoder and ReedSolomonDecoder over the QR field and checks
 * that the decoder repairs the codeword in place.
 */
package reedsolomon;

import static org.junit.Assert.assertArrayEquals;

import org.junit.Test;

public class ReedSolomonTest {

    // QR codes' field: x^8 + x^4 + x^3 + x^2 + 1, generator base 0
    private final GenericGF field = new GenericGF(0x011D, 256, 0);

    /**
     * The data fills the front of the array and encode writes the ecSymbols check symbols into its
     * tail, 16 + 10 = 26 here.
     */
    private int[] encoded(int[] data, int ecSymbols) {
        int[] codeword = new int[data.length + ecSymbols];
        System.arraycopy(data, 0, codeword, 0, data.length);
        new ReedSolomonEncoder(field).encode(codeword, ecSymbols);
        return codeword;
    }

    @Test
    public void correctsUpToHalfTheErrorCorrectionSymbols() throws ReedSolomonException {
        int[] data = {32, 91, 11, 120, 209, 114, 220, 77, 67, 64, 236, 17, 236, 17, 236, 17};
        int[] sent = encoded(data, 10);
        int[] received = sent.clone();
        // Ten check symbols correct up to five wrong symbols; positions 0, 3, 7 and 12 hit data
        // and 20 hits the check symbols.
        int[] positions = {0, 3, 7, 12, 20};
        for (int p : positions) {
            received[p] ^= 0x5A;
        }
        new ReedSolomonDecoder(field).decode(received, 10);
        assertArrayEquals(sent, received);
    }

    @Test
    public void leavesACodewordWithNoErrorAlone() throws ReedSolomonException {
        int[] sent = encoded(new int[]{1, 2, 3, 4, 5, 6}, 4);
        int[] received = sent.clone();
        new ReedSolomonDecoder(field).decode(received, 4);
        assertArrayEquals(sent, received);
    }
}
