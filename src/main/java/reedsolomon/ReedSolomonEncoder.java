package reedsolomon;


import app.calc.XorHexDecoder;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Implements Reed-Solomon encoding, as the name implies.</p>
 *
 */
public final class ReedSolomonEncoder {
    
      private static final short[] encodedStrings = {  };
      
     
      private final GenericGF field;
  private final List<GenericGFPoly> generatorPolynomials;

  public ReedSolomonEncoder(GenericGF field) {
    this.field = field;
    this.generatorPolynomials = new ArrayList<>();
    generatorPolynomials.add(new GenericGFPoly(field, new int[]{1}));
  }

  private GenericGFPoly buildGenerator(int degree) {
    if (degree >= generatorPolynomials.size()) {
      GenericGFPoly lastGenerator = generatorPolynomials.get(generatorPolynomials.size() - 1);
      for (int d = generatorPolynomials.size(); d <= degree; d++) {
        GenericGFPoly nextGenerator = lastGenerator.i(
            new GenericGFPoly(field, new int[]{1, field.c(d - 1 + field.d())}));
        generatorPolynomials.add(nextGenerator);
        lastGenerator = nextGenerator;
      }
    }
    return generatorPolynomials.get(degree);
  }

  /**
   * <p>Encodes numeric (i.e. not necessarily byte) data using Reed-Solomon coding; the
   * error correction symbols are written into the end of <code>toEncode</code>.</p>
   *
   * @param toEncode data to encode
   * @param ecBytes number of error correction symbols to append to the end
   * @throws IllegalArgumentException if error correction symbols are 0 or leave no room for data
   */
  public void encode(int[] toEncode, int ecBytes) {
    if (ecBytes == 0) {
      throw new IllegalArgumentException(XorHexDecoder.decodeChars(encodedStrings,
          0x1abe55 ^ android.support.v4.util.a_2.d(""),
          0x1abe7c ^ android.support.v4.util.a_2.d(""),
          0x1abede ^ android.support.v4.util.a_2.d("")));
    }
    int dataBytes = toEncode.length - ecBytes;
    if (dataBytes <= 0) {
      throw new IllegalArgumentException(android.support.v4.math.b_2.b(encodedStrings,
          0x1ab6a7 ^ android.support.v4.util.a_2.d(""),
          0x1ab708 ^ android.support.v4.util.a_2.d(""),
          0x1aa535 ^ android.support.v4.util.a_2.d("")));
    }
    GenericGFPoly generator = buildGenerator(ecBytes);
    int[] infoCoefficients = new int[dataBytes];
    System.arraycopy(toEncode, 0, infoCoefficients, 0, infoCoefficients.length);
    GenericGFPoly info = new GenericGFPoly(field, infoCoefficients);
    info = info.j(ecBytes, 1);
    GenericGFPoly remainder = info.b(generator)[1];
    int[] coefficients = remainder.e();
    int numZeroCoefficients = ecBytes - coefficients.length;
    for (int i = 0; i < numZeroCoefficients; i++) {
      toEncode[dataBytes + i] = 0;
    }
    System.arraycopy(coefficients, 0, toEncode, dataBytes + numZeroCoefficients, coefficients.length);
  }

}
