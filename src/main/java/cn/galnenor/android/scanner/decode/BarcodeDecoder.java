package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.graphics.Bitmap;

import b.a.a.a_2;
import b.a.a.c_2;
import b.a.a.e;
import b.a.a.j;
import b.a.a.l;
import b.a.a.p;

import java.util.Hashtable;
import java.util.Vector;

public class BarcodeDecoder {
    private static final short[] encodedChars = {};

    j reader;

    public BarcodeDecoder(Context context) {
        reader = new j();
        Hashtable<e, Object> hints = new Hashtable<e, Object>(2);
        Vector<a_2> decodeFormats = new Vector<a_2>();
        if (decodeFormats.isEmpty()) {
            decodeFormats = new Vector<a_2>();

            decodeFormats.addAll(DecodeFormats.ONE_D_FORMATS);

            decodeFormats.addAll(DecodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(DecodeFormats.DATA_MATRIX_FORMATS);

        }

        hints.put(e.c, decodeFormats);
        int key = 0x1aa1a3 ^ android.support.v4.util.a_2.d("");
        hints.put(e.e, XorHexDecoder.decodeChars(encodedChars, 0xdc1f ^ android.support.v4.util.a_2.d(""), 0x1aa7a6 ^ android.support.v4.util.a_2.d(""), key));
        reader.e(hints);
    }

    public p decodeBitmap(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        try {
            if (false) {
                throw (l) null;
            }
            BitmapLuminanceSource lSource = new BitmapLuminanceSource(bitmap);
            c_2 bitmap1 = new c_2(new b.a.a.x.j(lSource));
            p s = reader.d(bitmap1);
            return s;
        } catch (l r) {
            r.printStackTrace();
        }
        return null;
    }

}
