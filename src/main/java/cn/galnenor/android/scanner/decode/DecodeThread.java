/*
 * A background thread that owns the decode looper and its DecodeHandler. The constructor merges
 * the caller's hints with the chosen barcode formats, an optional character set and a result-point
 * callback. run prepares a looper, creates the handler, releases the latch and then loops.
 * getHandler waits on the latch, so it returns the handler only after run has created it, unless
 * the wait is interrupted.
 */
package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.ResultPointCallback;

import cn.galnenor.android.scanner.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程, 启动后进入消息循环, 解码消息交由
 * {@link DecodeHandler}来执行.
 * 
 */
public final class DecodeThread extends Thread {
	private static final short[] encodedChars = {};

	private final CaptureActivity activity;
	/**
	 * Filled completely in the constructor before the thread starts, then handed to DecodeHandler
	 * in run.
	 */
	private final Map<DecodeHintType, Object> hints;

	/**
	 * Written on the decode thread in run and read by other threads in getHandler; the latch makes
	 * the write visible to any reader that returns from await.
	 */
	private Handler handler;

	private final CountDownLatch handlerReady;

	@SuppressWarnings("rawtypes")
	public DecodeThread(
			CaptureActivity activity,	Collection<BarcodeFormat> decodeFormats,
			Map<DecodeHintType, ?> baseHints, String characterSet,
			ResultPointCallback resultPointCallback) {

		this.activity = activity;
		handlerReady = new CountDownLatch(1);

		// Copying baseHints first lets the later puts override any format, charset or callback
		// entries that came in with it.
		hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);//EnumMap能够存储enum类型数据
		if (baseHints != null) {
			hints.putAll(baseHints);
		}

		// Without an explicit format list, each group is added only if its boolean preference is
		// true (default false). With no preferences set, POSSIBLE_FORMATS is an empty set.
		if (decodeFormats == null || decodeFormats.isEmpty()) {
			decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(activity);
			int key = 0x1aa44f ^ android.support.v4.util.a_2.d("");
			if (sharedPrefs.getBoolean(XorHexDecoder.decodeChars(encodedChars, 0x1aabbf ^ android.support.v4.util.a_2.d(""), 0x1aab8c ^ android.support.v4.util.a_2.d(""), key), false)) {
				decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);
			}
			key = 0xdf4b ^ android.support.v4.util.a_2.d("");
			if (sharedPrefs.getBoolean(XorHexDecoder.decodeChars(encodedChars, 0x1abe56 ^ android.support.v4.util.a_2.d(""), 0x1ab6ab ^ android.support.v4.util.a_2.d(""), key), false)) {
				decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
			}
			key = 0x1aba1b ^ android.support.v4.util.a_2.d("");
			if (sharedPrefs.getBoolean(XorHexDecoder.decodeChars(encodedChars, 0x1aa7f0 ^ android.support.v4.util.a_2.d(""), 0x1ac23d ^ android.support.v4.util.a_2.d(""), key), false)) {
				decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);
			}
		}

		hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

		// A null character set keeps any CHARACTER_SET entry copied from baseHints.
		if (characterSet != null) {
			hints.put(DecodeHintType.CHARACTER_SET, characterSet);
		}

		// Put even when the callback is null, because EnumMap accepts null values.
		hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);

		int messageKey = 0x1aae5c ^ android.support.v4.util.a_2.d("");
		String message = XorHexDecoder.decodeChars(encodedChars, 0x1ab6a8 ^ android.support.v4.util.a_2.d(""), 0x1aa81b ^ android.support.v4.util.a_2.d(""), messageKey) + hints;
		int tagKey = 0x1aaf56 ^ android.support.v4.util.a_2.d("");
		Log.i(XorHexDecoder.decodeChars(encodedChars, 0x1ab351 ^ android.support.v4.util.a_2.d(""), 0x1ab669 ^ android.support.v4.util.a_2.d(""), tagKey), message);
	}

	/**
	 * Blocks the caller until run has created the handler; if the wait is interrupted, the result
	 * may still be null.
	 */
	public Handler getHandler() {
		try {
			handlerReady.await();
		} catch (InterruptedException ie) {
			// 被中断时直接返回当前的handler
		}
		return handler;
	}

	@Override
	public void run() {
		// Looper.prepare must come first, because a Handler created without a looper argument
		// binds to the current thread's looper.
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The countdown comes after the assignment, so getHandler cannot return before the handler
		// exists. loop then blocks until R.id.quit quits the looper.
		handlerReady.countDown();
		Looper.loop();
	}

}
