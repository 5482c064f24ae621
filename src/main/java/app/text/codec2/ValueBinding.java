/*
 * Abstract binding that carries a label and turns a T into a V through the subclass's convert. The
 * base setValue always throws UnsupportedOperationException with the label in its message, so a
 * writable binding has to override it.
 */
package app.text.codec2;

import android.support.v4.util.a_2;


public abstract class ValueBinding<T, V> {
    private static final short[] encodedShorts = {};
    private final String label;

    public ValueBinding(Class<V> cls, String str) {
        this.label = str;
    }

    /**
     * Each subclass defines how an input T yields its V value.
     */
    public abstract V convert(T t);

    public String getLabel() {
        return this.label;
    }

    public void setValue(T t, V v) {
        throw new UnsupportedOperationException(
                app.calc.XorHexDecoder.decodeChars(encodedShorts, 0x1abe81 ^ a_2.d(""), 0x1aa74d ^ a_2.d(""), 0x1aaed8 ^ a_2.d(""))
                        + getLabel()
                        + app.calc.XorHexDecoder.decodeChars(encodedShorts, 0xdbea ^ a_2.d(""), 0x1aabb4 ^ a_2.d(""),
                                0x1abee9 ^ a_2.d("")));
    }
}
