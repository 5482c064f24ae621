/*
 * Corrects a received Reed-Solomon codeword in place. decode evaluates twoS syndromes and returns
 * at once if all are zero. Otherwise it passes them to runEuclideanAlgorithm for sigma and omega,
 * then to findErrorLocations (a Chien search on sigma) and findErrorMagnitudes (Forney's formula
 * on omega). Each magnitude is combined into its symbol with GenericGF.a. The only state is the
 * field given at construction, which all the arithmetic uses. Decoding failures raise
 * ReedSolomonException; a remainder that fails to shrink raises IllegalStateException.
 */
package reedsolomon;

import app.calc.XorHexDecoder;


/**
 * <p>Implements Reed-Solomon decoding, as the name implies.</p>
 */
public final class ReedSolomonDecoder {
    
        private static final short[] encodedStrings = {  };
      
        private final GenericGF field;

  public ReedSolomonDecoder(GenericGF field) {
    this.field = field;
  }

  /**
   * <p>Decodes given set of received codeword, which include both data and error-correction
   * codewords. Really, this means that it attempts to correct errors in received data,
   * within the algorithm's capabilities, and returns the corrected data in
   * <code>received</code>.</p>
   *
   * @param received received codeword array, containing data and error points
   * @param twoS number of error-correction codewords available
   * @throws ReedSolomonException if decoding fails for any reason
   */
  public void decode(int[] received, int twoS) throws ReedSolomonException {
    GenericGFPoly poly = new GenericGFPoly(field, received);
    int[] syndromeCoefficients = new int[twoS];
    boolean noError = true;
    for (int i = 0; i < twoS; i++) {
      int eval = poly.c(field.c(i + field.d()));
      // Syndromes are stored back to front: with twoS = 4, the value for i = 0 goes to index 3 and
      // the value for i = 3 to index 0.
      syndromeCoefficients[twoS - 1 - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    // When every evaluation is zero, received is left unchanged and none of the later steps run,
    // so a clean codeword never reaches an exception path.
    if (noError) {
      return;
    }
    GenericGFPoly syndrome = new GenericGFPoly(field, syndromeCoefficients);
    GenericGFPoly[] sigmaOmega =
        runEuclideanAlgorithm(field.b(twoS, 1), syndrome, twoS);
    GenericGFPoly sigma = sigmaOmega[0];
    GenericGFPoly omega = sigmaOmega[1];
    int[] errorLocations = findErrorLocations(sigma);
    int[] errorMagnitudes = findErrorMagnitudes(omega, errorLocations);
    for (int i = 0; i < errorLocations.length; i++) {
      // field.i turns each location into a distance from the end of the array: with
      // received.length 10 and a result of 3, index 6 is corrected. A result of 10 or more gives a
      // negative position, which throws. Locations handled earlier in this loop have already been
      // written by then, so received may be partly changed.
      int position = received.length - 1 - field.i(errorLocations[i]);
      if (position < 0) {
        throw new ReedSolomonException(XorHexDecoder.decodeChars(encodedStrings,
            0x1aa755 ^ android.support.v4.util.a_2.d(""),
            0x1ac55a ^ android.support.v4.util.a_2.d(""),
            0x1aaa02 ^ android.support.v4.util.a_2.d("")));
      }
      received[position] = GenericGF.a(received[position], errorMagnitudes[i]);
    }
  }

  private GenericGFPoly[] runEuclideanAlgorithm(GenericGFPoly a, GenericGFPoly b, int R)
      throws ReedSolomonException {
    // The swap makes the first polynomial the one with the larger f() value, so the caller's
    // argument order does not matter.
    if (a.f() < b.f()) {
      GenericGFPoly temp = a;
      a = b;
      b = temp;
    }

    GenericGFPoly rLast = a;
    GenericGFPoly r = b;
    GenericGFPoly tLast = field.g();
    GenericGFPoly t = field.e();

    // Integer division sets the stopping point: with R = 4 or R = 5, the loop keeps going while
    // r.f() is 2 or more.
    while (r.f() >= R / 2) {
      GenericGFPoly rLastLast = rLast;
      GenericGFPoly tLastLast = tLast;
      rLast = r;
      tLast = t;

      // The check runs before rLast's d value is passed to field.h below.
      if (rLast.g()) {
        throw new ReedSolomonException(XorHexDecoder.decodeChars(encodedStrings,
            0x1ac985 ^ android.support.v4.util.a_2.d(""),
            0x1ac578 ^ android.support.v4.util.a_2.d(""),
            0x1aa3c8 ^ android.support.v4.util.a_2.d("")));
      }

      r = rLastLast;
      GenericGFPoly q = field.g();
      int denominatorLeadingTerm = rLast.d(rLast.f());
      int dltInverse = field.h(denominatorLeadingTerm);
      // Each pass uses the gap between the f() values and a scale from r's leading d value times
      // dltInverse. It adds a term to q and updates r, and it stops when r.f() falls below
      // rLast.f() or r.g() is true.
      while (r.f() >= rLast.f() && !r.g()) {
        int degreeDiff = r.f() - rLast.f();
        int scale = field.j(r.d(r.f()), dltInverse);
        q = q.a(field.b(degreeDiff, scale));
        r = r.a(rLast.j(degreeDiff, scale));
      }

      t = q.i(tLast).a(tLastLast);
      // After the inner loop r.f() must be below rLast.f(). Otherwise the outer loop would not
      // progress, so this is treated as an internal error rather than a decoding failure.
      if (r.f() >= rLast.f()) {
        throw new IllegalStateException(XorHexDecoder.decodeChars(encodedStrings,
            0x1abab5 ^ android.support.v4.util.a_2.d(""),
            0x1aba0e ^ android.support.v4.util.a_2.d(""),
            0x1ab3e7 ^ android.support.v4.util.a_2.d("")));
      }
    }

    // t.d(0) must be nonzero because its field.h value scales both t and r, giving sigma and omega
    // the same factor.
    int sigmaTildeAtZero = t.d(0);
    if (sigmaTildeAtZero == 0) {
      throw new ReedSolomonException(XorHexDecoder.decodeChars(encodedStrings,
          0x1ab23b ^ android.support.v4.util.a_2.d(""),
          0x1ab2f0 ^ android.support.v4.util.a_2.d(""),
          0xde79 ^ android.support.v4.util.a_2.d("")));
    }

    int inverse = field.h(sigmaTildeAtZero);
    GenericGFPoly sigma = t.h(inverse);
    GenericGFPoly omega = r.h(inverse);
    return new GenericGFPoly[]{sigma, omega};
  }

  private int[] findErrorLocations(GenericGFPoly errorLocator) throws ReedSolomonException {
    // This is a direct application of Chien's search
    int numErrors = errorLocator.f();
    // With one error the location is read straight from errorLocator.d(1), with no search.
    if (numErrors == 1) { // shortcut
      return new int[]{errorLocator.d(1)};
    }
    int[] result = new int[numErrors];
    int e = 0;
    // i runs from 1 to field.f() - 1 and stops once numErrors values are found. Each i where
    // errorLocator.c(i) is zero adds field.h(i). With numErrors 0 the loop never runs and an empty
    // array is returned.
    for (int i = 1; i < field.f() && e < numErrors; i++) {
      if (errorLocator.c(i) == 0) {
        result[e] = field.h(i);
        e++;
      }
    }
    if (e != numErrors) {
      throw new ReedSolomonException(XorHexDecoder.decodeChars(encodedStrings,
          0x1aaea0 ^ android.support.v4.util.a_2.d(""),
          0x6d0 ^ android.support.v4.util.a_2.d(""),
          0x1ac9a5 ^ android.support.v4.util.a_2.d("")));
    }
    return result;
  }

  private int[] findErrorMagnitudes(GenericGFPoly errorEvaluator, int[] errorLocations) {
    // This is directly applying Forney's Formula
    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = field.h(errorLocations[i]);
      // The product gets one factor per other location, so with a single location the denominator
      // stays 1.
      int denominator = 1;
      for (int j = 0; j < s; j++) {
        if (i != j) {
          // 1 + term in the field: adding 1 flips the lowest bit
          int term = field.j(errorLocations[j], xiInverse);
          // Term 6 gives 7 and term 7 gives 6, the same as term ^ 1.
          int termPlus1 = (term & 0x1) == 0 ? term | 1 : term & ~1;
          denominator = field.j(denominator, termPlus1);
        }
      }
      result[i] = field.j(errorEvaluator.c(xiInverse),
          field.h(denominator));
      // The extra factor of xiInverse applies only when field.d() is nonzero.
      if (field.d() != 0) {
        result[i] = field.j(result[i], xiInverse);
      }
    }
    return result;
  }
}
