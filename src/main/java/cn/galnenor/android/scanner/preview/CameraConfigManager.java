/*
 * Owns the Camera object between openDriver and closeDriver. openDriver attaches the preview to a
 * surface, records the preview size and starts it; requestPreviewFrame arms a one-shot callback
 * that forwards the next frame to the given handler, and buildLuminanceSource wraps such a frame
 * for decoding.
 */
package cn.galnenor.android.scanner.preview;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.google.zxing.PlanarYUVLuminanceSource;

import java.io.IOException;

/**
 * The scanner's camera: opens it, shows its preview and hands single preview frames to a handler.
 */
@SuppressWarnings("deprecation")
public final class CameraConfigManager {

    private final PreviewFrameSender previewFrameSender = new PreviewFrameSender(this);
    private Camera camera;
    private Point previewSize;

    public void openDriver(SurfaceHolder holder) throws IOException {
        camera = Camera.open();
        // Camera.open returns null when there is no back-facing camera; turning that into
        // IOException lets callers handle both kinds of failure alike.
        if (camera == null) {
            throw new IOException();
        }
        camera.setPreviewDisplay(holder);
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
        camera.startPreview();
    }

    /**
     * A second call does nothing, because camera is set to null.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    /**
     * Null until openDriver has run.
     */
    Point getPreviewSize() {
        return previewSize;
    }

    public void requestPreviewFrame(Handler handler, int message) {
        // Requests made after closeDriver are dropped without error.
        if (camera != null) {
            previewFrameSender.setHandler(handler, message);
            camera.setOneShotPreviewCallback(previewFrameSender);
        }
    }

    /**
     * Covers the whole frame, without mirroring.
     */
    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        return new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
    }
}
