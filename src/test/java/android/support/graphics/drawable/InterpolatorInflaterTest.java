/*
 * Runs under Robolectric so real framework resources load; the test inflates the platform's
 * accelerate_quad interpolator and expects an AccelerateInterpolator instance back.
 */
package android.support.graphics.drawable;

import static org.junit.Assert.assertTrue;

import android.view.animation.AccelerateInterpolator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class InterpolatorInflaterTest {

    @Test
    public void inflatesAnInterpolatorFromItsXml() {
        assertTrue(InterpolatorInflater.createInterpolator(RuntimeEnvironment.getApplication(),
                android.R.interpolator.accelerate_quad) instanceof AccelerateInterpolator);
    }
}
