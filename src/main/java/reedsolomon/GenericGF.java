/*
 * Builds exponent and log tables once in the constructor and answers every multiplication, inverse
 * and log by table lookup; addition is XOR. GenericGFPoly instances get their zero and one
 * polynomials and their scalar arithmetic from here.
 */
package reedsolomon;

/**
 * <p>Arithmetic in a Galois field GF(size) of characteristic 2, built from a primitive polynomial.</p>
 */
public final class GenericGF {

  private final int[] expTable;
  private final int[] logTable;
  private final GenericGFPoly zero;
  private final GenericGFPoly one;
  private final int size;
  private final int generatorBase;

  /**
   * @param primitive irreducible polynomial whose coefficients are the bits of this int
   * @param size the number of elements in the field
   * @param generatorBase the factor b in the generator polynomial (x - a^b)(x - a^(b+1))...
   */
  public GenericGF(int primitive, int size, int generatorBase) {
    this.size = size;
    this.generatorBase = generatorBase;
    expTable = new int[size];
    logTable = new int[size];
    // Repeated doubling with reduction; in GF(16) with x^4+x+1, which is 19, the values run 1, 2,
    // 4, 8, then 16 reduces to 3. The mask assumes size is a power of two.
    int x = 1;
    for (int i = 0; i < size; i++) {
      expTable[i] = x;
      x <<= 1;
      if (x >= size) {
        x = (x ^ primitive) & (size - 1);
      }
    }
    // Stops at size-2 because the exponent wraps back to 1 at size-1; including it would set
    // log(1) to size-1 instead of 0.
    for (int i = 0; i < size - 1; i++) {
      logTable[expTable[i]] = i;
    }
    zero = new GenericGFPoly(this, new int[]{0});
    one = new GenericGFPoly(this, new int[]{1});
  }

  GenericGFPoly g() {
    return zero;
  }

  GenericGFPoly e() {
    return one;
  }

  /** The monomial coefficient * x^degree. */
  GenericGFPoly b(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    // Leading coefficient first, so the rest stay zero, e.g. degree 2 with coefficient 5 gives [5,
    // 0, 0].
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new GenericGFPoly(this, coefficients);
  }

  /** Addition and subtraction are the same: XOR. */
  static int a(int a, int b) {
    return a ^ b;
  }

  /** 2 to the power of a. */
  int c(int a) {
    return expTable[a];
  }

  /** Base 2 log of a. */
  int i(int a) {
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[a];
  }

  /** Multiplicative inverse of a. */
  int h(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // Since a^(size-1) = 1, the inverse is 2^(size-1-log a); in GF(16), 2 has log 1 and inverse
    // 2^14.
    return expTable[size - logTable[a] - 1];
  }

  /** Product of a and b. */
  int j(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Adds the logs modulo size-1, e.g. in GF(16) 2^10 times 2^9 is 2^4.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  int f() {
    return size;
  }

  int d() {
    return generatorBase;
  }
}
