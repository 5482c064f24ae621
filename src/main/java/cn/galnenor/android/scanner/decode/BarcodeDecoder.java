/*
 * Decodes a single Bitmap into a ZXing Result with one MultiFormatReader that is set up once in
 * the constructor. The constructor builds the allowed format list from DecodeFormats
 * (one-dimensional, QR and Data Matrix) and adds a character-set hint. decode then wraps the
 * bitmap in a luminance source and a hybrid binarizer, and returns the reader's result or null.
 */
package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import java.util.Hashtable;
import java.util.Vector;

public class BarcodeDecoder {
    private static final short[] encodedChars = {};

    MultiFormatReader reader;

    public BarcodeDecoder(Context context) {
        reader = new MultiFormatReader();
        Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>(2);
        Vector<BarcodeFormat> decodeFormats = new Vector<BarcodeFormat>();
        // The vector was just created, so this branch always runs and every format group below is
        // added.
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();

            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);

            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);

        }

        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        int key = 0x1aa1a3 ^ android.support.v4.util.a_2.d("");
        // The character-set hint value comes from XorHexDecoder applied to encodedChars, with
        // offset, length and key computed at run time.
        hints.put(DecodeHintType.CHARACTER_SET, XorHexDecoder.decodeChars(encodedChars, 0xdc1f ^ android.support.v4.util.a_2.d(""), 0x1aa7a6 ^ android.support.v4.util.a_2.d(""), key));
        reader.setHints(hints);
    }

    /**
     * Returns null both for a null bitmap and when the reader throws NotFoundException, so callers
     * cannot tell the two cases apart.
     */
    public Result decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            BitmapLuminanceSource source = new BitmapLuminanceSource(bitmap);
            BinaryBitmap binaryBitmap = new BinaryBitmap(new com.google.zxing.common.HybridBinarizer(source));
            return reader.decodeWithState(binaryBitmap);
        } catch (NotFoundException r) {
            r.printStackTrace();
        }
        return null;
    }

}
