/*
 * Checks the state lists StateDrawableView builds: which colour, bitmap or shape a
 * StateListDrawable shows for pressed, focused and plain states, and null for the arguments 1, 2
 * and 3.5f.
 */
package app.ui.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StateDrawableViewTest {

    private final StateDrawableView view = new StateDrawableView(RuntimeEnvironment.getApplication());

    /**
     * StateListDrawable shows the first entry whose states all match, so setting a state and
     * reading getCurrent reveals how the list was ordered.
     */
    private int colorFor(StateListDrawable list, int[] state) {
        list.setState(state);
        return ((ColorDrawable) list.getCurrent()).getColor();
    }

    @Test
    public void colourStateListPicksPressedFocusedAndNormal() {
        StateListDrawable list = view.createColorStateList(0xffff0000, 0xff00ff00, 0xff0000ff);
        assertEquals(0xffff0000, colorFor(list, new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}));
        // Focused wins whether or not enabled is also set, and enabled alone or no state at all
        // falls to the normal colour.
        assertEquals(0xff00ff00, colorFor(list, new int[]{android.R.attr.state_enabled, android.R.attr.state_focused}));
        assertEquals(0xff00ff00, colorFor(list, new int[]{android.R.attr.state_focused}));
        assertEquals(0xff0000ff, colorFor(list, new int[]{android.R.attr.state_enabled}));
        assertEquals(0xff0000ff, colorFor(list, new int[0]));
    }

    @Test
    public void stateListFromColoursBitmapsAndShapesOrNull() {
        Bitmap bitmap = Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888);
        GradientDrawable shape = new GradientDrawable();
        // A colour becomes a ColorDrawable and a bitmap a BitmapDrawable around the same bitmap,
        // while the shape drawable is used as it is, as assertSame below shows.
        StateListDrawable list = view.createStateListOrNull(0xff123456, bitmap, shape);
        list.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled});
        assertEquals(0xff123456, ((ColorDrawable) list.getCurrent()).getColor());
        list.setState(new int[]{android.R.attr.state_focused});
        assertSame(bitmap, ((BitmapDrawable) list.getCurrent()).getBitmap());
        list.setState(new int[0]);
        assertSame(shape, list.getCurrent());

        assertNull(view.createStateListOrNull(1, 2, 3.5f));
    }
}
