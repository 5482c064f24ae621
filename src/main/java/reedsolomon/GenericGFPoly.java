/*
 * Stores coefficients highest degree first, trimmed of leading zeros, and implements addition,
 * multiplication, scaling, shifting, evaluation and long division using the field's arithmetic.
 * Every operation builds its result through the constructor, so the trimmed form, with [0] as
 * zero, holds for all results.
 */
package reedsolomon;

/**
 * <p>A polynomial whose coefficients are elements of a {@link GenericGF}, highest degree first.</p>
 */
final class GenericGFPoly {

  private final GenericGF field;
  private final int[] coefficients;

  GenericGFPoly(GenericGF field, int[] coefficients) {
    if (coefficients.length == 0) {
      throw new IllegalArgumentException();
    }
    this.field = field;
    // Keeps at least one element: [0, 0, 3, 1] becomes [3, 1] and [0, 0] becomes [0], which g()
    // relies on.
    int firstNonZero = 0;
    while (firstNonZero < coefficients.length - 1 && coefficients[firstNonZero] == 0) {
      firstNonZero++;
    }
    int[] trimmed = new int[coefficients.length - firstNonZero];
    System.arraycopy(coefficients, firstNonZero, trimmed, 0, trimmed.length);
    this.coefficients = trimmed;
  }

  /**
   * Returns the internal array, not a copy.
   */
  int[] e() {
    return coefficients;
  }

  /** Degree. */
  int f() {
    return coefficients.length - 1;
  }

  /** Whether this is the zero polynomial. */
  boolean g() {
    return coefficients[0] == 0;
  }

  /** Coefficient of x^degree. */
  int d(int degree) {
    // Indexes from the end: degree 0 is the last element.
    return coefficients[coefficients.length - 1 - degree];
  }

  /** Value at a, by Horner's rule. */
  int c(int a) {
    if (a == 0) {
      // At zero only the constant term survives.
      return d(0);
    }
    int result = 0;
    for (int coefficient : coefficients) {
      // Horner's step, result times a plus coefficient, with XOR as the addition.
      result = GenericGF.a(field.j(a, result), coefficient);
    }
    return result;
  }

  /** Sum (and difference). */
  GenericGFPoly a(GenericGFPoly other) {
    // Returns the other operand itself when one side is zero.
    if (g()) {
      return other;
    }
    if (other.g()) {
      return this;
    }
    int[] small = coefficients;
    int[] large = other.coefficients;
    if (small.length > large.length) {
      small = other.coefficients;
      large = coefficients;
    }
    int[] sum = new int[large.length];
    int lengthDiff = large.length - small.length;
    // Aligns on the constant term: the longer polynomial's high coefficients are copied and the
    // overlap is XORed.
    System.arraycopy(large, 0, sum, 0, lengthDiff);
    for (int i = lengthDiff; i < large.length; i++) {
      sum[i] = GenericGF.a(small[i - lengthDiff], large[i]);
    }
    return new GenericGFPoly(field, sum);
  }

  /** Product with another polynomial. */
  GenericGFPoly i(GenericGFPoly other) {
    if (g() || other.g()) {
      return field.g();
    }
    int[] product = new int[coefficients.length + other.coefficients.length - 1];
    for (int i = 0; i < coefficients.length; i++) {
      for (int j = 0; j < other.coefficients.length; j++) {
        // Convolution, with each term's products accumulated by XOR.
        product[i + j] = GenericGF.a(product[i + j], field.j(coefficients[i], other.coefficients[j]));
      }
    }
    return new GenericGFPoly(field, product);
  }

  /** Product with a scalar. */
  GenericGFPoly h(int scalar) {
    if (scalar == 0) {
      return field.g();
    }
    int[] product = new int[coefficients.length];
    for (int i = 0; i < coefficients.length; i++) {
      product[i] = field.j(coefficients[i], scalar);
    }
    return new GenericGFPoly(field, product);
  }

  /** Product with coefficient * x^degree. */
  GenericGFPoly j(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return field.g();
    }
    // The extra degree slots stay zero, which shifts the result up by degree.
    int[] product = new int[coefficients.length + degree];
    for (int i = 0; i < coefficients.length; i++) {
      product[i] = field.j(coefficients[i], coefficient);
    }
    return new GenericGFPoly(field, product);
  }

  /** Quotient and remainder of the division by other. */
  GenericGFPoly[] b(GenericGFPoly other) {
    if (other.g()) {
      throw new IllegalArgumentException();
    }
    GenericGFPoly quotient = field.g();
    GenericGFPoly remainder = this;
    // The divisor's leading coefficient is inverted once and reused at every step.
    int inverseLeading = field.h(other.d(other.f()));
    while (remainder.f() >= other.f() && !remainder.g()) {
      int degreeDiff = remainder.f() - other.f();
      int scale = field.j(remainder.d(remainder.f()), inverseLeading);
      quotient = quotient.a(field.b(degreeDiff, scale));
      // Subtracting scale*x^degreeDiff*other cancels the remainder's leading term and lowers its
      // degree; dividing x^2 by x+1 gives quotient x and remainder x, then quotient x+1 and
      // remainder 1.
      remainder = remainder.a(other.j(degreeDiff, scale));
    }
    return new GenericGFPoly[]{quotient, remainder};
  }
}
