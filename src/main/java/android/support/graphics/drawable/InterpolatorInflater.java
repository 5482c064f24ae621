package android.support.graphics.drawable;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.v4.util.a_2;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.util.AttributeSet;
import android.util.Xml;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.AnticipateOvershootInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.CycleInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;

import app.collect.ShortCipher;
import app.ui.statusbar.TableHexDecoder;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InterpolatorInflater {

    private static final short[] encoded = new short[]{};

    private static Interpolator parseInterpolator(Context context, Resources res, Resources.Theme theme, XmlPullParser parser) throws XmlPullParserException, IOException {
        Interpolator interpolator = null;

        int next;
        int depth = parser.getDepth();
        while (((next = parser.next()) != 3 || parser.getDepth() > depth) && next != 1) {
            if (next != 2)
                continue;
            AttributeSet attrs = Xml.asAttributeSet(parser);
            String name = parser.getName();

            // tag names are decoded from the shared table at run time
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1ac617^a_2.d(""),0x1ac591^a_2.d(""),0x1aa425^a_2.d("")))){
                interpolator = new AccelerateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1aaf1c^a_2.d(""),0x1abe36^a_2.d(""),0x1aa500^a_2.d("")))){
                interpolator = new LinearInterpolator();
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1ac8d8^a_2.d(""),0x1ab657^a_2.d(""),0x265^a_2.d("")))){
                interpolator = new DecelerateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1aab3e^a_2.d(""),0x1abafe^a_2.d(""),0x1acdfc^a_2.d("")))){
                interpolator = new AccelerateDecelerateInterpolator();
                continue;
            }
            if(name.equals(TableHexDecoder.decodeShorts(encoded,0x1ac1d6^a_2.d(""),0x1ac95d^a_2.d(""),0x1aad15^a_2.d("")))){
                interpolator = new CycleInterpolator(context,attrs);
                continue;
            }
            if(name.equals(ShortCipher.decodeChars(encoded,0x1aa72a^a_2.d(""),0x1ab9f2^a_2.d(""),0x1abc95^a_2.d("")))){
                interpolator = new AnticipateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1ab6ac^a_2.d(""),0x1aab11^a_2.d(""),0x1aa874^a_2.d("")))){
                interpolator = new OvershootInterpolator(context,attrs);
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1ab212^a_2.d(""),0xdcbf^a_2.d(""),0x1abc7f^a_2.d("")))){
                interpolator = new AnticipateOvershootInterpolator(context,attrs);
                continue;
            }
            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1abebf^a_2.d(""),0x1ab331^a_2.d(""),0x1ab9a2^a_2.d("")))){
                interpolator = new BounceInterpolator();
                continue;
            }

            if(name.equals(XorHexDecoder.decodeChars(encoded,0x1ac2ee^a_2.d(""),0x1ac954^a_2.d(""),0x1acc26^a_2.d("")))){
                interpolator = new PathInterpolatorCompat(context,attrs,parser);
                continue;
            }

            throw new RuntimeException(XorHexDecoder.decodeChars(encoded,0x1ac9b7^a_2.d(""),0x1ac571^a_2.d(""),0x1ac0eb^a_2.d("")) + parser.getName());

        }
        return interpolator;
    }



    public static Interpolator createInterpolator(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return AnimationUtils.loadInterpolator(context, resId);
        }
        XmlResourceParser parser = null;
        int key = 54584^a_2.d("");
        String encodedString_en = XorHexDecoder.decodeChars(encoded,0x1ac575^a_2.d(""),0x1ab282^a_2.d(""),key);

        try {
            if (resId == android.R.interpolator.fast_out_linear_in) {
                return new FastOutLinearInInterpolator();
            }
            if (resId == android.R.interpolator.fast_out_slow_in) {
                return new FastOutSlowInInterpolator();
            }
            if (resId == android.R.interpolator.linear_out_slow_in) {
                return new LinearOutSlowInInterpolator();
            }
            parser = context.getResources().getAnimation(resId);
            return parseInterpolator(context, context.getResources(), context.getTheme(), parser);
        } catch (XmlPullParserException e) {
            Resources.NotFoundException ex = new Resources.NotFoundException(encodedString_en + Integer.toHexString(resId));
            ex.initCause(e);
            throw ex;
        } catch (IOException e) {
            Resources.NotFoundException ex = new Resources.NotFoundException(encodedString_en + Integer.toHexString(resId));
            ex.initCause(e);
            throw ex;
        } finally {
            if (parser != null)
                parser.close();
        }
    }
}
