/*
 * Thin static helpers: d returns the seed string's hashCode, and e loads a class by its fully
 * qualified name through Class.forName.
 */
package android.support.v4.util;

public class a_2 {

    // The int that the hidden-string calls mix into their arguments.
    public static int d(String seed) {
        return seed.hashCode();
    }

    public static Class<?> e(String className) throws ClassNotFoundException {
        return Class.forName(className);
    }
}
