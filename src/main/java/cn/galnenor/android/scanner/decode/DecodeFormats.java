package cn.galnenor.android.scanner.decode;

import app.calc.XorHexDecoder;
import b.a.a.a_2;


import java.util.Collection;
import java.util.EnumSet;
import java.util.regex.Pattern;

final class DecodeFormats {

    private static final short[] encodedChars = {};

    static final Collection<a_2> QR_CODE_FORMATS;
    static final Collection<a_2> DATA_MATRIX_FORMATS;
    static final Collection<a_2> PRODUCT_FORMATS;
    // Industrial formats together with the product formats.
    static final Collection<a_2> ONE_D_FORMATS;

    static {
        int key = 0x1abc51 ^ android.support.v4.util.a_2.d("");
        Pattern.compile(XorHexDecoder.decodeChars(encodedChars, 0x1abde8 ^ android.support.v4.util.a_2.d(""), 0x1ab663 ^ android.support.v4.util.a_2.d(""), key));
        QR_CODE_FORMATS = EnumSet.of(a_2.l);

        DATA_MATRIX_FORMATS = EnumSet.of(a_2.f);

        PRODUCT_FORMATS = EnumSet.of(a_2.o, new a_2[]{a_2.p, a_2.h_3,
                a_2.g, a_2.m_2, a_2.n});

        ONE_D_FORMATS = EnumSet.of(a_2.c_4, a_2.d_3,
                a_2.e_3, a_2.i,
                a_2.b_4);
        ONE_D_FORMATS.addAll(PRODUCT_FORMATS);
    }
}
