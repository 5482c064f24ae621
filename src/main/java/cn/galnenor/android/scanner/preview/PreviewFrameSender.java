/*
 * A camera preview callback that forwards frames to a decoding handler, one per arming. setHandler
 * arms it with a target handler and a message code. The next onPreviewFrame sends the frame bytes,
 * with the preview width and height as arguments, and then disarms the sender, so another frame
 * goes out only after setHandler is called again. Frames that arrive while it is unarmed, or
 * before a preview size is known, are only logged.
 */
package cn.galnenor.android.scanner.preview;

import app.calc.XorHexDecoder;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 该类负责向处理线程发送预览帧数据.
 *
 */
@SuppressWarnings("deprecation")
final class PreviewFrameSender implements Camera.PreviewCallback {
    private static final short[] encodedChars = {};
    private static final String TAG = PreviewFrameSender.class.getSimpleName();

    private final CameraConfigManager configManager;
    private Handler handler;
    private int messageWhat;

    PreviewFrameSender(CameraConfigManager configManager) {
        this.configManager = configManager;
    }

    void setHandler(Handler handler, int previewMessageWhat) {
        this.handler = handler;
        this.messageWhat = previewMessageWhat;
    }

    // Called by the camera; the frame is sent once to the stored handler, which is then cleared.

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point previewSize = configManager.getPreviewSize();
        // Read into a local so that the null check and the send use the same reference.
        Handler handler = this.handler;
        if (previewSize != null && handler != null) {
            // arg1 holds the preview width (x) and arg2 the height (y), matching the width and
            // height DecodeHandler reads.
            Message message = handler.obtainMessage(messageWhat, previewSize.x, previewSize.y, data);
            message.sendToTarget();
            this.handler = null;
        } else {
            int key = 0x1ab0ca ^ android.support.v4.util.a_2.d("");
            Log.d(TAG, XorHexDecoder.decodeChars(encodedChars, 0x1ab2c7 ^ android.support.v4.util.a_2.d(""), 0x1ababa ^ android.support.v4.util.a_2.d(""), key));
        }
    }

}
