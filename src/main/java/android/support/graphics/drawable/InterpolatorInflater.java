package android.support.graphics.drawable;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.os.Build;
import android.support.v4.SupportStringCodec;
import android.support.v4.hardware.display.DisplayStringCodec2;
import android.support.v4.hardware.fingerprint.FingerprintStringCodec;
import android.support.v4.math.MathStringCodec2;
import android.support.v4.util.KeySource;
import android.support.v4.view.animation.FastOutLinearInInterpolator;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.support.v4.view.animation.LinearOutSlowInInterpolator;
import android.support.v7.view.ViewStringCodec;
import android.support.v7.widget.WidgetStringCodec;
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
import app.database.StringDecoder;
import app.text.codec.ShortTextDecoder;
import app.ui.statusbar.TableHexDecoder;
import bsh.classpath.ShortArrayDecoderAlt;
import bsh.servlet.ShortArrayDecoder;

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
            if(name.equals(DisplayStringCodec2.decodeShorts(encoded,0x1ac617^KeySource.keyFor(""),0x1ac591^KeySource.keyFor(""),0x1aa425^KeySource.keyFor("")))){
                interpolator = new AccelerateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(ShortArrayDecoder.decode(encoded,0x1aaf1c^KeySource.keyFor(""),0x1abe36^KeySource.keyFor(""),0x1aa500^KeySource.keyFor("")))){
                interpolator = new LinearInterpolator();
                continue;
            }
            if(name.equals(MathStringCodec2.decodeShorts(encoded,0x1ac8d8^KeySource.keyFor(""),0x1ab657^KeySource.keyFor(""),0x265^KeySource.keyFor("")))){
                interpolator = new DecelerateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(ShortArrayDecoderAlt.decode(encoded,0x1aab3e^KeySource.keyFor(""),0x1abafe^KeySource.keyFor(""),0x1acdfc^KeySource.keyFor("")))){
                interpolator = new AccelerateDecelerateInterpolator();
                continue;
            }
            if(name.equals(TableHexDecoder.decodeShorts(encoded,0x1ac1d6^KeySource.keyFor(""),0x1ac95d^KeySource.keyFor(""),0x1aad15^KeySource.keyFor("")))){
                interpolator = new CycleInterpolator(context,attrs);
                continue;
            }
            if(name.equals(ShortCipher.decodeChars(encoded,0x1aa72a^KeySource.keyFor(""),0x1ab9f2^KeySource.keyFor(""),0x1abc95^KeySource.keyFor("")))){
                interpolator = new AnticipateInterpolator(context,attrs);
                continue;
            }
            if(name.equals(FingerprintStringCodec.decodeShorts(encoded,0x1ab6ac^KeySource.keyFor(""),0x1aab11^KeySource.keyFor(""),0x1aa874^KeySource.keyFor("")))){
                interpolator = new OvershootInterpolator(context,attrs);
                continue;
            }
            if(name.equals(WidgetStringCodec.decodeShorts(encoded,0x1ab212^KeySource.keyFor(""),0xdcbf^KeySource.keyFor(""),0x1abc7f^KeySource.keyFor("")))){
                interpolator = new AnticipateOvershootInterpolator(context,attrs);
                continue;
            }
            if(name.equals(SupportStringCodec.decodeShorts(encoded,0x1abebf^KeySource.keyFor(""),0x1ab331^KeySource.keyFor(""),0x1ab9a2^KeySource.keyFor("")))){
                interpolator = new BounceInterpolator();
                continue;
            }

            if(name.equals(ViewStringCodec.decodeShorts(encoded,0x1ac2ee^KeySource.keyFor(""),0x1ac954^KeySource.keyFor(""),0x1acc26^KeySource.keyFor("")))){
                interpolator = new PathInterpolatorCompat(context,attrs,parser);
                continue;
            }

            throw new RuntimeException(StringDecoder.decodeChars(encoded,0x1ac9b7^KeySource.keyFor(""),0x1ac571^KeySource.keyFor(""),0x1ac0eb^KeySource.keyFor("")) + parser.getName());

        }
        return interpolator;
    }



    public static Interpolator createInterpolator(Context context, int resId) {
        if (Build.VERSION.SDK_INT >= 21) {
            return AnimationUtils.loadInterpolator(context, resId);
        }
        XmlResourceParser parser = null;
        int key = 54584^KeySource.keyFor("");
        String encodedString_en = ShortTextDecoder.decode(encoded,0x1ac575^KeySource.keyFor(""),0x1ab282^KeySource.keyFor(""),key);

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
