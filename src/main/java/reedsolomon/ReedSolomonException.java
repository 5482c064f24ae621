/*
 * A checked exception, so code that can raise it must catch or declare it; it carries only a
 * message.
 */
package reedsolomon;

/**
 * <p>Thrown when a codeword holds more errors than its error-correction symbols can mend.</p>
 */
public final class ReedSolomonException extends Exception {

  public ReedSolomonException(String message) {
    super(message);
  }
}
