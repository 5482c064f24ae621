/*
 * Drives SystemUtils on a visible Robolectric activity: saving the window as a JPEG, colouring the
 * status and navigation bars, the overlay window type, and picking a camera by facing through a
 * shadowed CameraManager. Each test builds its own activity through activity(), which gives it an
 * empty FrameLayout as content.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.io.File;
import java.nio.file.Files;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;

@RunWith(RobolectricTestRunner.class)
public class SystemUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Activity activity() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        activity.setContentView(new FrameLayout(activity));
        return activity;
    }

    @Test
    public void savesAScreenshotAsJpeg() throws Exception {
        Activity activity = activity();
        // The decor view is given a 40 by 30 size first, since a view that was never laid out has
        // no pixels to capture.
        activity.getWindow().getDecorView().layout(0, 0, 40, 30);
        String path = tmp.getRoot() + "/shots/screen.jpg";
        SystemUtils.saveScreenshot(activity, path, 80);
        byte[] jpeg = Files.readAllBytes(new File(path).toPath());
        // Every JPEG file starts with the marker bytes FF D8, so these two bytes show the file was
        // written as JPEG.
        assertEquals((byte) 0xFF, jpeg[0]);
        assertEquals((byte) 0xD8, jpeg[1]);
    }

    @Test
    public void tintsTheSystemBars() {
        Activity activity = activity();
        View bar = new View(activity);
        // With false the window's status bar goes transparent and the colour is painted on the
        // given bar view instead; with true the window itself takes the colour and the bar view
        // fits system windows.
        SystemUtils.setStatusBarStyle(activity, Color.RED, false, bar);
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        assertEquals(Color.RED, ((android.graphics.drawable.ColorDrawable) bar.getBackground()).getColor());

        SystemUtils.setStatusBarStyle(activity, Color.BLUE, true, bar);
        assertEquals(Color.BLUE, activity.getWindow().getStatusBarColor());
        assertTrue(bar.getFitsSystemWindows());

        // Mode 1 colours the navigation bar and leaves the status bar blue from the call before;
        // the bar view may be null here.
        SystemUtils.setStatusBarStyleForMode(activity, Color.GREEN, true, null, 1);
        assertEquals(Color.GREEN, activity.getWindow().getNavigationBarColor());
        assertEquals(Color.BLUE, activity.getWindow().getStatusBarColor());
    }

    @Test
    public void overlayWindowsUseTheApplicationOverlayType() {
        assertEquals(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY, SystemUtils.getOverlayWindowType());
    }

    @Test
    public void findsTheCameraWithAFlashFacingTheWantedWay() {
        CameraManager manager = (CameraManager) activity().getSystemService(Context.CAMERA_SERVICE);
        addCamera(manager, "0", CameraCharacteristics.LENS_FACING_FRONT, true);
        addCamera(manager, "1", CameraCharacteristics.LENS_FACING_BACK, false);
        addCamera(manager, "2", CameraCharacteristics.LENS_FACING_BACK, true);
        // Camera 1 faces back but has no flash, so only camera 2 matches; no camera is external,
        // giving null.
        assertEquals("2", SystemUtils.findCameraIdWithFacing(manager, CameraCharacteristics.LENS_FACING_BACK));
        assertNull(SystemUtils.findCameraIdWithFacing(manager, CameraCharacteristics.LENS_FACING_EXTERNAL));
    }

    private void addCamera(CameraManager manager, String id, int facing, boolean flash) {
        // The shadow lets the test set the facing and flash keys that getCameraCharacteristics
        // later returns for this id.
        CameraCharacteristics characteristics = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadow.extract(characteristics);
        shadow.set(CameraCharacteristics.LENS_FACING, facing);
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, flash);
        shadowOf(manager).addCamera(id, characteristics);
    }
}
