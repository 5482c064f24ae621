/*
 * Feeds a blank camera preview frame through DecodeHandler inside a live CaptureActivity and
 * checks that the failure is reported to the activity's handler as decode_failed.
 */
package cn.galnenor.android.scanner.decode;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.os.Looper;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.preview.CameraConfigManager;
import com.google.zxing.DecodeHintType;
import com.iapp.qwertyuiopasdfghjklz.R;
import java.lang.reflect.Field;
import java.util.EnumMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DecodeHandlerTest {

    @Test
    public void aPreviewFrameWithNoCodeComesBackAsDecodeFailed() throws Exception {
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        activity.getCameraManager().openDriver(null);
        DecodeHandler decoder = new DecodeHandler(activity, new EnumMap<DecodeHintType, Object>(DecodeHintType.class));
        // One preview frame is requested, to be delivered to the decoder as a decode message.
        activity.getCameraManager().requestPreviewFrame(decoder, R.id.decode);

        // The camera is a private field, read by reflection so that the shadow can fire the
        // preview callback.
        Field field = CameraConfigManager.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(activity.getCameraManager());
        Camera.Size size = camera.getParameters().getPreviewSize();
        // width × height × 3/2 is the size of one NV21 frame at 12 bits per pixel; all zeros, it
        // holds no code.
        shadowOf(camera).invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(decoder.hasMessages(R.id.decode));

        // Running one main-looper task handles the queued decode message.
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(activity.getHandler().hasMessages(R.id.decode_failed));
    }
}
