/*
 * Runs a scan loop for QR codes only, driven by surface callbacks. When the preview surface
 * exists, the camera is opened, a DecodeThread is started and one preview frame is requested for
 * it under R.id.decode; the main-thread handler then either returns the decoded text as the result
 * extra "result" and finishes, or asks for another frame when decoding failed. Destroying the
 * surface tells the decode thread to quit and releases the camera.
 */
package cn.galnenor.android.scanner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.galnenor.android.scanner.decode.DecodeThread;
import cn.galnenor.android.scanner.preview.CameraConfigManager;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.iapp.qwertyuiopasdfghjklz.R;

import java.io.IOException;
import java.util.EnumSet;

/**
 * The scanner screen: shows the camera, decodes its frames on a {@link DecodeThread}
 * and returns the first code's text as its result.
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {

    private final CameraConfigManager cameraManager = new CameraConfigManager();
    /**
     * Stays null when the camera could not be opened, which surfaceDestroyed checks for.
     */
    private DecodeThread decodeThread;

    /**
     * Bound to the main looper, so setResult and finish run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == R.id.decode_succeeded) {
                setResult(RESULT_OK, new Intent().putExtra("result", ((Result) message.obj).getText()));
                finish();
            } else if (message.what == R.id.decode_failed) {
                // Frames arrive one at a time, so each failure must request the next one or
                // scanning stops.
                cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SurfaceView preview = new SurfaceView(this);
        preview.getHolder().addCallback(this);
        setContentView(preview);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            finish();
            return;
        }
        decodeThread = new DecodeThread(this, EnumSet.of(BarcodeFormat.QR_CODE), null, null, null);
        decodeThread.start();
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        }
        cameraManager.closeDriver();
    }

    public CameraConfigManager getCameraManager() {
        return cameraManager;
    }

    public Handler getHandler() {
        return handler;
    }
}
