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
	
	public QrScanHelper(Context context, Activity activity) {
		this.context = context;
		this.activity = activity;
	}
	
	public void launchCapture() {
		Intent qrLauncher = new Intent(context, CaptureActivity.class);
		// default request code for the scan result
		activity.startActivityForResult(qrLauncher, 1102);
	}
	
	public void launchCaptureForResult(int resultCode) {
		Intent qrLauncher = new Intent(context, CaptureActivity.class);
		activity.startActivityForResult(qrLauncher, resultCode);
	}
	
	public Bitmap encodeQrBitmap(String text, int size){

		Hashtable<b.a.a.g, Object> hints = new Hashtable<b.a.a.g, Object>();
		int hintKey = 0x1abe46 ^ android.support.v4.util.a_2.d("");
		hints.put(b.a.a.g.b_4, 
				XorHexDecoder.decodeChars(sa_noKey, 0x1aaba2 ^ android.support.v4.util.a_2.d(""), 
						0x1ab2a2 ^ android.support.v4.util.a_2.d(""), 
						hintKey));
		b.a.a.x.b_2 matrix = null;
		try {
			b.a.a.k qrWriter = new b.a.a.k();
			matrix = qrWriter.a(text, b.a.a.a_2.l, size, size, hints);
		} catch (b.a.a.u e) {
			e.printStackTrace();
			return null;
		}
		
		int width = matrix.j();
		int height = matrix.g();
		
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++)
		{
			for (int x = 0; x < width; x++)
			{
				if (matrix.d(x, y)) {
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
	
	public b.a.a.p decodeBitmap(Bitmap bitmap) {
		return new cn.galnenor.android.scanner.decode.BarcodeDecoder(context).decode(bitmap);
	}
	
	public b.a.a.p decodeFile(String filePath) {
		Bitmap bitmap = cn.galnenor.android.scanner.strings.BitmapLoader.loadBitmap(filePath);
		return new cn.galnenor.android.scanner.decode.BarcodeDecoder(context).decode(bitmap);
	}
	
}
