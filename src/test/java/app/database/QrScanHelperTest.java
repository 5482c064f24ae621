/*
 * Checks that QrScanHelper starts CaptureActivity for a result, with request code 1102 by default
 * and with the caller's code when one is given.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import cn.galnenor.android.scanner.CaptureActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class QrScanHelperTest {

    @Test
    public void opensTheScannerForAResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QrScanHelper helper = new QrScanHelper(activity, activity);

        helper.launchCapture();
        // Robolectric records started activities instead of running them, so the intent and
        // request code can be read back.
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(1102, started.requestCode);

        helper.launchCaptureForResult(7);
        assertEquals(7, shadowOf(activity).getNextStartedActivityForResult().requestCode);
    }
}
