/*
 * Runs on the decode thread's looper and turns camera preview frames into decode results for
 * CaptureActivity. handleMessage sends R.id.decode to decodeFrame and uses R.id.quit to stop the
 * looper. decodeFrame rotates the frame and asks the activity's camera manager for the scan
 * region. It then runs the shared MultiFormatReader and posts either decode_succeeded, with a JPEG
 * thumbnail and a scale factor, or decode_failed to the activity's handler. The running flag stops
 * all further work once quit has been handled.
 */
package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;

import cn.galnenor.android.scanner.CaptureActivity;
import cn.galnenor.android.scanner.strings.ByteStringDecoder;

import com.iapp.qwertyuiopasdfghjklz.R;

import java.io.ByteArrayOutputStream;
import java.util.Map;

/**
 * 显示二维码(扫描界面)最后一个环节, 由它负责"解码".紧跟前面的"预览".
 * 当message.what = R.id.decode时, 进行解码, 这个过程是"阻塞"的, 解码的结果会被回送到activity.handler中去.
 * 该类负责将解码后的数据送回界面{@link cn.galnenor.android.scanner.CaptureActivity}. 该handler由{@link DecodeThread}创建,
 * {@link DecodeThread} 创建后即进入循环, 等待消息事件.
 */
final class DecodeHandler extends Handler {
    private static final short[] encodedChars = {};

    private static final String TAG = DecodeHandler.class.getSimpleName();

    private final CaptureActivity activity;
    private final MultiFormatReader multiFormatReader; // 解码核心类
    /**
     * Cleared only by R.id.quit; after that every message, including late decode requests, is
     * ignored.
     */
    private boolean running = true;

    DecodeHandler(CaptureActivity activity, Map<DecodeHintType, Object> hints) {
        multiFormatReader = new MultiFormatReader();
        multiFormatReader.setHints(hints); // 设置解码参数
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        if (!running)
            return;
        switch (message.what) {
            case R.id.decode:
                // The sender puts the frame bytes in obj, the frame width in arg1 and the frame
                // height in arg2.
                decodeFrame((byte[]) message.obj, message.arg1, message.arg2);
                break;
            case R.id.quit:
                running = false;
                // The handler was created on the decode thread, so this quits that thread's looper
                // and lets DecodeThread.run return.
                Looper.myLooper().quit();
                break;
        }
    }

    /**
     * Runs synchronously on the decode thread, which is blocked for the whole rotate-and-decode;
     * the time from start to success is logged.
     */
    private void decodeFrame(byte[] frameData, int width, int height) {

        long start = System.currentTimeMillis();
        // 将预览数据顺时针旋转90度
        byte[] rotatedData = new byte[frameData.length];
        // Row y of the width-by-height frame becomes column height-1-y of an output whose rows are
        // height long. With width 4 and height 3, pixel x=1, y=0 moves to index 1*3+3-0-1=5, which
        // is row 1, column 2. Only the first width*height bytes are moved, and the remaining bytes
        // of rotatedData stay zero.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++)
                rotatedData[x * height + height - y - 1] = frameData[x + y * width];
        }
        // 将预览数据"调整"为适合的扫描的"源区域"
        PlanarYUVLuminanceSource source = activity.getCameraManager().buildLuminanceSource(rotatedData,height,width);


        Result rawResult = null;
        if (source != null) {
            // 获取位图, 针对位图解码
            BinaryBitmap bitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source)
            );


            try {
                if (false) {
                    throw (ReaderException) null;
                }
                rawResult = multiFormatReader.decodeWithState(bitmap);
            } catch (ReaderException re) {
                // Continue
            } finally {
                // The reader keeps state between decodeWithState calls, so it is reset after every
                // attempt, whether it succeeded or not.
                multiFormatReader.reset();
            }
        }

        // If the activity has no handler, the result or failure is dropped without notice.
        Handler handler = activity.getHandler();
        if (rawResult != null) {
            // 解码成功
            long end = System.currentTimeMillis();
            int prefixKey = 0xe22 ^ android.support.v4.util.a_2.d("");
            String prefix = ByteStringDecoder.decodeChars(encodedChars, 0x1aaadd ^ android.support.v4.util.a_2.d(""), 0x1aabac ^ android.support.v4.util.a_2.d(""), prefixKey);
            int suffixKey = 0x1abd5a ^ android.support.v4.util.a_2.d("");
            // Logs the elapsed decode time in milliseconds between two text pieces produced by the
            // string decoders.
            Log.d(TAG, prefix + (end - start) + XorHexDecoder.decodeChars(encodedChars, 0x1aaacb ^ android.support.v4.util.a_2.d(""), 0x1aba41 ^ android.support.v4.util.a_2.d(""), suffixKey));

            if (handler != null) {
                // 将解码结果发送回界面
                Message message = Message.obtain(handler, R.id.decode_succeeded,
                        rawResult);
                // Only a successful result carries a data bundle; decode_failed messages carry
                // nothing.
                Bundle bundle = new Bundle();
                addBitmapToBundle(source, bundle);
                message.setData(bundle);
                message.sendToTarget();
            }
        } else {
            if (handler != null)
                Message.obtain(handler, R.id.decode_failed).sendToTarget();
        }
    }

    /**
     * Renders the source's thumbnail into an ARGB bitmap and compresses it as JPEG at quality 50.
     * It stores the bytes and the ratio of thumbnail width to source width in the bundle, under
     * keys produced by the string decoders.
     */
    private static void addBitmapToBundle(PlanarYUVLuminanceSource source, Bundle bundle) {
        int[] values = source.renderThumbnail();
        int sizeA = source.getThumbnailWidth();
        // The thumbnail width serves as both the row stride and the bitmap width, because the
        // thumbnail pixels are read row after row with no padding.
        Bitmap bitmap = Bitmap
                .createBitmap(values, 0, sizeA, sizeA, source.getThumbnailHeight(), Bitmap.Config.ARGB_8888);
        // 字节流
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
        // 位图转换成字节流数据
        byte[] jpegData = stream.toByteArray();
        int dataKey = 0x1aa302 ^ android.support.v4.util.a_2.d("");
        bundle.putByteArray(ByteStringDecoder.decodeChars(encodedChars, 0x1aaf7f ^ android.support.v4.util.a_2.d(""), 0x1ac8de ^ android.support.v4.util.a_2.d(""), dataKey), jpegData);
        
        // A 120-pixel-wide thumbnail of a 480-pixel source gives 0.25; the float cast prevents
        // integer division from giving 0.
        float scaled = (float) sizeA / source.getWidth();
        int scaleKey = 0x1ac5bc ^ android.support.v4.util.a_2.d("");
        bundle.putFloat(XorHexDecoder.decodeChars(encodedChars, 0x1ab62a ^ android.support.v4.util.a_2.d(""), 0x1abac8 ^ android.support.v4.util.a_2.d(""), scaleKey), scaled);
    }

}
