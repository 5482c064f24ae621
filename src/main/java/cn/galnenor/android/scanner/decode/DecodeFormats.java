/*
 * Holds fixed sets of ZXing barcode formats that the decoders combine into their POSSIBLE_FORMATS
 * hint. The static initializer fills them once, at class load. ONE_D_FORMATS starts with five
 * linear symbologies and then gains every product format, so it is a superset of PRODUCT_FORMATS.
 */
package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import com.google.zxing.BarcodeFormat;


import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

final class DecodeFormats {

    private static final short[] encodedChars = {};

    static final Collection<BarcodeFormat> QR_CODE_FORMATS;
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS;
    static final Collection<BarcodeFormat> PRODUCT_FORMATS;
    // Industrial formats together with the product formats.
    static final Collection<BarcodeFormat> ONE_D_FORMATS;

    static {
        int key = 0x1abc51 ^ android.support.v4.util.a_2.d("");
        Pattern.compile(XorHexDecoder.decodeChars(encodedChars, 0x1abde8 ^ android.support.v4.util.a_2.d(""), 0x1ab663 ^ android.support.v4.util.a_2.d(""), key));
        QR_CODE_FORMATS = EnumSet.of(BarcodeFormat.QR_CODE);

        DATA_MATRIX_FORMATS = EnumSet.of(BarcodeFormat.DATA_MATRIX);

        // EnumSet.of with a first element plus an array gives six product formats: UPC-A, UPC-E,
        // EAN-13, EAN-8, RSS-14 and RSS Expanded.
        PRODUCT_FORMATS = EnumSet.of(BarcodeFormat.UPC_A, new BarcodeFormat[]{BarcodeFormat.UPC_E, BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8, BarcodeFormat.RSS_14, BarcodeFormat.RSS_EXPANDED});

        ONE_D_FORMATS = EnumSet.of(BarcodeFormat.CODE_39, BarcodeFormat.CODE_93,
                BarcodeFormat.CODE_128, BarcodeFormat.ITF,
                BarcodeFormat.CODABAR);
        // EnumSet.of returns a mutable set, so addAll works here; the field is final but its
        // contents grow to eleven formats.
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }
}
