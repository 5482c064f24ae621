/*
 * Wraps QR scanning and generation for an Android screen using ZXing. It starts a capture activity
 * whose result returns to the held activity, renders text as a black-and-white QR bitmap, and
 * decodes codes from bitmaps or image files. The context and activity given to the constructor are
 * shared by every call.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import cn.galnenor.android.scanner.CaptureActivity;

import java.util.Hashtable;

public class QrScanHelper
{

	private static final short sa_noKey[] = new short[0];
	
	private Activity activity = null;
	private Context context = null;
	
	/**
	 * The context builds intents and decoders, and the activity receives scan results.
	 */
	public QrScanHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	public void launchCapture() {
		Intent qrLauncher = new Intent(context, CaptureActivity.class);
		// default request code for the scan result
		activity.startActivityForResult(qrLauncher, 1102);
	}
	
	/**
	 * The argument is passed as the request code, so the activity's result handler must check this
	 * same value.
	 */
	public void launchCaptureForResult(int resultCode) {
		Intent qrLauncher = new Intent(context, CaptureActivity.class);
		activity.startActivityForResult(qrLauncher, resultCode);
	}
	
	/**
	 * Returns null when ZXing cannot encode the text.
	 */
	public Bitmap encodeQrBitmap(String text, int size){

		Hashtable<com.google.zxing.EncodeHintType, Object> hints = new Hashtable<com.google.zxing.EncodeHintType, Object>();
		// The character-set hint comes from XorHexDecoder.decodeChars at run time, so the text
		// encoding depends on that call.
		int hintKey = 0x1abe46 ^ android.support.v4.util.a_2.d("");
		hints.put(com.google.zxing.EncodeHintType.CHARACTER_SET, 
				XorHexDecoder.decodeChars(sa_noKey, 0x1aaba2 ^ android.support.v4.util.a_2.d(""), 
						0x1ab2a2 ^ android.support.v4.util.a_2.d(""), 
						hintKey));
		com.google.zxing.common.BitMatrix matrix = null;
		try {
			com.google.zxing.MultiFormatWriter qrWriter = new com.google.zxing.MultiFormatWriter();
			matrix = qrWriter.encode(text, com.google.zxing.BarcodeFormat.QR_CODE, size, size, hints);
		} catch (com.google.zxing.WriterException e) {
			e.printStackTrace();
			return null;
		}
		
		// Sizes are read back from the matrix instead of using size, because the writer can return
		// a matrix larger than requested.
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		
		// Row-major layout: with width 200, module (3, 2) lands at index 2*200+3 = 403. Set
		// modules become opaque black and the rest opaque white.
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				if (matrix.get(x, y)) {
					pixels[y * width + x] = 0xFF000000;
				} else {
					pixels[y * width + x] = 0xFFFFFFFF;
				}
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return bitmap;
	}
	
	public com.google.zxing.Result decodeBitmap(Bitmap bitmap) {
		return new cn.galnenor.android.scanner.decode.BarcodeDecoder(context).decode(bitmap);
	}
	
	/**
	 * The file is loaded as a bitmap and decoded in the same way as decodeBitmap.
	 */
	public com.google.zxing.Result decodeFile(String filePath) {
		Bitmap bitmap = BitmapUtils.loadFile(filePath);
		return new cn.galnenor.android.scanner.decode.BarcodeDecoder(context).decode(bitmap);
	}
	
}
