/*
 * Sets a View's left, top, right and bottom edges through a View method with four int parameters
 * that is found by reflection. p does the lookup at most once: it caches the Method in l and sets
 * m, so later calls skip the lookup whether or not the method was found. h calls p before reading
 * l and then invokes the cached method on the given view. When no method was found, h returns
 * without touching the view.
 */
package android.support.transition;

import app.calc.XorHexDecoder;
import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;

import app.ui.statusbar.TableHexDecoder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

class z0 extends y0 {
    /**
     * Holds the reflected method; it stays null after a failed lookup, which makes h a no-op.
     */
    private static Method l;
    /**
     * Turns true after the first attempt, so a missing method is never searched for again.
     */
    private static boolean m;

    private static final short[] short__3 = new short[0];

    // Looks up the hidden View method once; a missing method is only logged
    @SuppressLint("PrivateApi")
    private void p() {
        if (!m) {
            try {
                l = View.class.getDeclaredMethod(TableHexDecoder.decodeShorts(short__3, 0x1ab243 ^ android.support.v4.util.a_2.d(""), 0x1ab636 ^ android.support.v4.util.a_2.d(""), 0x1ab046 ^ android.support.v4.util.a_2.d("")), Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE);
                // Lets invoke reach the method even when it is not public.
                l.setAccessible(true);
            } catch (NoSuchMethodException e) {
                Log.i(XorHexDecoder.decodeChars(short__3, 0x1aba96 ^ android.support.v4.util.a_2.d(""), 0x1abda7 ^ android.support.v4.util.a_2.d(""), 0x1ac1fb ^ android.support.v4.util.a_2.d("")), XorHexDecoder.decodeChars(short__3, 0x1ab9e7 ^ android.support.v4.util.a_2.d(""), 0x1ac561 ^ android.support.v4.util.a_2.d(""), 0x1ab427 ^ android.support.v4.util.a_2.d("")), e);
            }
            // Set after the try block, so a failed lookup is remembered as well.
            m = true;
        }
    }

    @Override // android.support.transition.y0
    public void h(View view, int left, int top, int right, int bottom) {
        // l is filled lazily, so p must run before l is read.
        p();
        Method method = l;
        if (method != null) {
            try {
                // The four ints are boxed because Method.invoke takes Object arguments.
                method.invoke(view, Integer.valueOf(left), Integer.valueOf(top), Integer.valueOf(right), Integer.valueOf(bottom));
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e2) {
                // Unwraps the exception thrown inside the view method and rethrows it unchecked,
                // so the real cause reaches the caller.
                throw new RuntimeException(e2.getCause());
            }
        }
    }
}
