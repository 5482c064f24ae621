/*
 * Checks that only ungranted permissions are requested: with CAMERA granted, asking for CAMERA
 * alone returns false, while asking for CAMERA and READ_CONTACTS returns true and the recorded
 * request holds READ_CONTACTS only.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FileUriHelperTest {

    @Test
    public void requestsOnlyTheMissingPermissions() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity).grantPermissions(Manifest.permission.CAMERA);
        // False is expected when every listed permission is already granted.
        assertFalse(FileUriHelper.requestMissingPermissions(activity, new String[]{Manifest.permission.CAMERA}));

        assertTrue(FileUriHelper.requestMissingPermissions(activity,
                new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_CONTACTS}));
        // Robolectric records the last request instead of showing a dialog.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.READ_CONTACTS}, request.requestedPermissions);
    }
}
