/*
 * Builds StateListDrawable objects that show one drawable for pressed, one for focused and one for
 * the normal state. Inputs may already be drawables, or may be colour integers, bitmaps, gradients
 * or strings that toDrawable converts, with strings sorted by prefix into a parsed colour, a
 * bitmap loaded through the stored context or a bitmap loaded from a resolved file path.
 * createStateListOrNull gives up with null as soon as any of the three inputs cannot be converted.
 */
package app.ui.factory;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;

import app.calc.XorHexDecoderLoop;
import app.database.BitmapUtils;
import app.database.FileUtils;

public class StateDrawableView extends View {
	private static final short[] keyTable = {};

	/**
	 * Kept for resolving and loading bitmaps from string inputs in toDrawable.
	 */
	private Context context = null;

	public StateDrawableView(Context context) {
		super(context);
		this.context = context;
	}

	public StateListDrawable createColorStateList(int pressed, int focused, int normal) {
		return createStateList(new ColorDrawable(pressed), new ColorDrawable(focused), new ColorDrawable(normal));
	}

	/**
	 * StateListDrawable uses the first state set that matches, so this order matters: pressed is
	 * checked first, and the empty set last matches any state as a fallback.
	 */
	public StateListDrawable createStateList(Drawable pressed, Drawable focused, Drawable normal) {
		StateListDrawable drawable = new StateListDrawable();

		// A pressed view matches here before any focused entry, so pressing wins over focus.
		drawable.addState(PRESSED_ENABLED_STATE_SET, pressed);
		drawable.addState(ENABLED_FOCUSED_STATE_SET, focused);
		drawable.addState(ENABLED_STATE_SET, normal);
		// Focus without the enabled flag also shows the focused drawable.
		drawable.addState(FOCUSED_STATE_SET, focused);
		drawable.addState(EMPTY_STATE_SET, normal);

		return drawable;
	}

	/**
	 * Inputs are converted in order and any later ones are skipped once one fails.
	 */
	public StateListDrawable createStateListOrNull(Object pressed, Object focused, Object normal) {
		Drawable pressedDrawable = toDrawable(pressed);

		if (pressedDrawable == null) {
			return null;
		}

		Drawable focusedDrawable = toDrawable(focused);

		if (focusedDrawable == null) {
			return null;
		}

		Drawable normalDrawable = toDrawable(normal);

		if (normalDrawable == null) {
			return null;
		}

		return createStateList(pressedDrawable, focusedDrawable, normalDrawable);
	}

	/**
	 * Returns null for any type or string prefix it does not recognise.
	 */
	private Drawable toDrawable(Object object) {

		if (object instanceof Integer) {

			// The round trip through a string keeps the integer unchanged, including negative ARGB
			// values such as -16777216 for opaque black.
			return new ColorDrawable(Integer.parseInt(String.valueOf(object)));
		}

		if (object instanceof Bitmap) {

			return new BitmapDrawable((Bitmap) object);
		}

		if (object instanceof GradientDrawable) {

			// The same gradient instance is returned, so it ends up shared with the caller rather
			// than copied.
			return (GradientDrawable) object;
		}

		if (object instanceof String) {
			String string = object.toString();

			// Each prefix is built at call time by decodeChars from the class's table, and the
			// first matching branch wins.
			if (string.startsWith(XorHexDecoder.decodeChars(keyTable,
					0x1ac1c4 ^ android.support.v4.util.a_2.d(""),
					0xdc7f ^ android.support.v4.util.a_2.d(""),
					0x1ac606 ^ android.support.v4.util.a_2.d("")))) {

				return new ColorDrawable(Color.parseColor(object.toString()));
			} else if (string.startsWith(XorHexDecoderLoop.decodeChars(keyTable,
					0x1ab2df ^ android.support.v4.util.a_2.d(""),
					0x1aa801 ^ android.support.v4.util.a_2.d(""),
					0x1aaff0 ^ android.support.v4.util.a_2.d("")))) {

				// This branch loads through both the context and a path resolved from the full
				// string.
				return new BitmapDrawable(BitmapUtils.load(context, FileUtils.resolvePath(context, string)));
			} else if (string.startsWith(XorHexDecoder.decodeChars(keyTable,
					0x1aaf9b ^ android.support.v4.util.a_2.d(""),
					0x1aaf04 ^ android.support.v4.util.a_2.d(""),
					0x1ab0f5 ^ android.support.v4.util.a_2.d("")))
					|| string.startsWith(XorHexDecoder.decodeChars(keyTable,
					0x1abe44 ^ android.support.v4.util.a_2.d(""),
					0x1abadc ^ android.support.v4.util.a_2.d(""),
					0xd226 ^ android.support.v4.util.a_2.d("")))) {

				// Either of the two prefixes leads to loading the file at the resolved path,
				// without using the context.
				return new BitmapDrawable(BitmapUtils.loadFile(FileUtils.resolvePath(context, string)));
			}
		}
		return null;
	}
}
