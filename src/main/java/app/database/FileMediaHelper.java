/*
 * Static helpers that a script runtime calls for logging, event dispatch, running scripts, loading
 * dex code, and reading files, images, archives and sounds. Most path-taking methods test the
 * caller's raw path against a decoded prefix, then pass the path through resolvePath and send it
 * to an asset-based or file-based utility. Scripts run on Interpreter or on Aid_YuCodeX depending
 * on mian.sh, and event and value calls lowercase their key before forwarding to ScriptBridge.
 * State shared across calls is Interpreter.logText and logMode, lastLogTime for save throttling,
 * and the ImageLoader memory cache used when binding views.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import reedsolomon.StringDecoderB;


import com.iapp.app.Aid_YuCodeX;
import com.iapp.app.AppPaths;
import com.iapp.app.ScriptBridge;
import com.iapp.app.run.mian;
import com.iapp.qwertyuiopasdfghjklz.R;

import dalvik.system.DexClassLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FileMediaHelper {
	/**
	 * Source array handed to every decoder call in this class; all literal text here is produced
	 * at run time from it.
	 */
	private static final short[] stringTable = {};
	/**
	 * Public and non-final, so any class can reassign these resource ids at run time.
	 */
	public static int viewId = R.id.ui_run_mian_view;
	public static int iconResId = R.mipmap.img_iapp;
	public static int appNameResId = R.string.app_name;

	/**
	 * Millisecond time of the last disk save in appendLog; starting at 0 lets the first save in
	 * mode 2 pass the one-second check.
	 */
	private static long lastLogTime;// 上次保存日志时间

	/**
	 * Prepends a timestamped line to Interpreter.logText, mirrors the message to logcat, and in
	 * logMode 2 also saves the buffer to a file under FileUtils.externalDir whose name includes
	 * AppPaths.instanceId. logMode 0 turns all of this off.
	 */
	public static void appendLog(Object message) {
		if (Interpreter.logMode == 0) {
			return;
		}
		// 内存中存3000字节
		if (Interpreter.logText.length() > 6000) {
			Interpreter.logText = Interpreter.logText.substring(0, 3000);
		}
		// The new entry goes in front: decoded text, the current time in a decoded pattern, a
		// decoded separator, the message, a newline, then the old buffer.
		Interpreter.logText = new StringBuffer(StringDecoderB.decryptChars(stringTable, 0xdcbd ^ android.support.v4.util.a_2.d(""), 0x1aaba1 ^ android.support.v4.util.a_2.d(""), 0x1acc99 ^ android.support.v4.util.a_2.d("")))
				.append(new SimpleDateFormat(XorHexDecoder.decodeChars(stringTable, 0x1ab602 ^ android.support.v4.util.a_2.d(""), 0x1ab2d2 ^ android.support.v4.util.a_2.d(""), 0x1abc60 ^ android.support.v4.util.a_2.d(""))).format(new Date()))
				.append(XorHexDecoder.decodeChars(stringTable, 0x1aba2a ^ android.support.v4.util.a_2.d(""), 0x1ab660 ^ android.support.v4.util.a_2.d(""), 0x1abd17 ^ android.support.v4.util.a_2.d(""))).append(message).append('\n').append(Interpreter.logText)
				.toString();
		// Logcat gets only the raw message, without the timestamp.
		Log.v(XorHexDecoder.decodeChars(stringTable, 0x1ab690 ^ android.support.v4.util.a_2.d(""), 0x1abe7c ^ android.support.v4.util.a_2.d(""), 0x1ab668 ^ android.support.v4.util.a_2.d("")), String.valueOf(message));
		// 间隔一秒保存一次
		if (Interpreter.logMode == 2) {
			long time = new Date().getTime();
			// Saves happen at most once per second: with a save at t=0, a call at t=500 stays in
			// memory only, and a call at t=1200 writes both entries.
			if (time - lastLogTime > 1000) {
				// Writes the whole in-memory buffer, not just the new entry.
				FileUtils.writeText(FileUtils.externalDir + pl.droidsonroids.gif.o.b_2.b(stringTable, 0x1ab2ef ^ android.support.v4.util.a_2.d(""), 0x1ab601 ^ android.support.v4.util.a_2.d(""), 0xd6b7 ^ android.support.v4.util.a_2.d(""))
						+ String.valueOf(AppPaths.instanceId) + XorHexDecoder.decodeChars(stringTable, 0xdc59 ^ android.support.v4.util.a_2.d(""), 0x1ac16d ^ android.support.v4.util.a_2.d(""), 0x1ac5ea ^ android.support.v4.util.a_2.d("")), Interpreter.logText);
				lastLogTime = time;
			}
		}
	}

	/**
	 * Wraps the value in a new Bundle under a single decoded key.
	 */
	public static Bundle createBundle(String value) {
		Bundle bundle = new Bundle();
		bundle.putString(XorHexDecoder.decodeChars(stringTable, 0x1aaee0 ^ android.support.v4.util.a_2.d(""), 0x1abe90 ^ android.support.v4.util.a_2.d(""), 0x1abffd ^ android.support.v4.util.a_2.d("")), value);
		return bundle;
	}
	
	/**
	 * Lowercasing means keys that differ only in case reach the same entry; a null key throws.
	 */
	public static String loadString(Context context, String key) {
		return ScriptBridge.h5(context, key.toLowerCase());
	}

	/**
	 * Builds the argument array for ScriptBridge.h4, which always receives the full lowercased
	 * name. Aid_YuCodeX objects get a sixth element naming the event; when the name ends with a
	 * decoded suffix its last four characters are dropped, e.g. a 10-character name keeps its
	 * first 6. Other objects get five elements.
	 */
	public static void dispatchCall(Object scriptObject, Context context, String eventName, Object owner, int index, Object sender, Object info) {
		String lowered = eventName.toLowerCase();
		Object[] params;
		if (scriptObject instanceof Aid_YuCodeX) {
			if (lowered.endsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac22d ^ android.support.v4.util.a_2.d(""), 0x1ab24f ^ android.support.v4.util.a_2.d(""), 0x1ab521 ^ android.support.v4.util.a_2.d(""))))
				params = new Object[] { scriptObject, owner, index, sender, info, lowered.substring(0, lowered.length() - 4) };
			else
				params = new Object[] { scriptObject, owner, index, sender, info, lowered };
		} else
			params = new Object[] { scriptObject, owner, index, sender, info };
		ScriptBridge.h4(context, lowered, params);
	}

	/**
	 * With mian.sh set, a fresh Interpreter runs targetKey and poolName is ignored. Otherwise
	 * poolName is split at its first dot: "a.b" with key "k" calls mian.call("a", "bk", ...).
	 * poolName without a dot makes indexOf return -1 and substring throw.
	 */
	public static void runScript(Context context, Activity activity, String poolName, String targetKey) {
		if (mian.sh) {
			new Interpreter(context, activity).run(targetKey);
		} else {
			Aid_YuCodeX interpreter = new Aid_YuCodeX(context, activity);
			int dotIdx = poolName.indexOf('.');
			mian.call(poolName.substring(0, dotIdx), poolName.substring(dotIdx + 1) + targetKey, interpreter);
		}
	}

	/**
	 * Same routing as runScript, but each trimmed name is first bound to the value at the same
	 * index. The loop runs over paramValues.length, so extra names are ignored and too few names
	 * throw ArrayIndexOutOfBoundsException.
	 */
	public static void runScriptWithArgs(Context context, Activity activity, String[] paramNames, Object[] paramValues, String poolName, String targetKey) {
		if (mian.sh) {
			Interpreter interpreter = new Interpreter(context, activity);
			for (int i = 0; i < paramValues.length; i++) {
				interpreter.setVar(paramNames[i].trim(), paramValues[i]);
			}
			interpreter.run(targetKey);
		} else {
			Aid_YuCodeX interpreter = new Aid_YuCodeX(context, activity);
			for (int i = 0; i < paramValues.length; i++) {
				interpreter.dim(paramNames[i].trim(), paramValues[i]);
			}
			int dotIdx = poolName.indexOf('.');
			mian.call(poolName.substring(0, dotIdx), poolName.substring(dotIdx + 1) + targetKey, interpreter);
		}
	}

	/**
	 * Passes the shared Interpreter.variables map together with the lowercased key.
	 */
	public static void notifyUpdate(Context context, String key) {
		ScriptBridge.h6(context, key.toLowerCase(), Interpreter.variables);
	}
	
	/**
	 * Same call as getProperty.
	 */
	public static String getValue(Context context, String key) {
		return ScriptBridge.h(context, key.toLowerCase());
	}

	/**
	 * Copies a dex resource from the app's class loader into a directory under AppPaths.getBaseDir
	 * and returns a DexClassLoader over it, with a second directory for optimized output. An
	 * existing copy is replaced only when its StrUtils.hash differs from the resource bytes, so
	 * unchanged content is not rewritten on each call.
	 */
	public static DexClassLoader loadDexClass(Context context, String fileName, ClassLoader parent) {
		String cacheDir = AppPaths.getBaseDir(context) + XorHexDecoder.decodeChars(stringTable, 0x1aba61 ^ android.support.v4.util.a_2.d(""), 0x1aabdb ^ android.support.v4.util.a_2.d(""), 0x1abe09 ^ android.support.v4.util.a_2.d(""));
		String dexDir = AppPaths.getBaseDir(context) + android.support.constraint.d.j.o.d(stringTable, 0x1aab98 ^ android.support.v4.util.a_2.d(""), 0x1aba95 ^ android.support.v4.util.a_2.d(""), 0xd03d ^ android.support.v4.util.a_2.d(""));
		// Both directories are prepared before any file is written into them.
		FileUtils.ensureParentDir(cacheDir, true);
		FileUtils.ensureParentDir(dexDir, true);
		byte[] dexBytes = FileUtils.readStreamBytes(context.getClassLoader().getResourceAsStream(XorHexDecoder.decodeChars(stringTable, 0x1aaee8 ^ android.support.v4.util.a_2.d(""), 0x1aaf3f ^ android.support.v4.util.a_2.d(""), 0xf48 ^ android.support.v4.util.a_2.d("")) + fileName));
		String pathPart = XorHexDecoder.decodeChars(stringTable, 0x1ac9ba ^ android.support.v4.util.a_2.d(""), 0x1ab2c4 ^ android.support.v4.util.a_2.d(""), 0x1ab24d ^ android.support.v4.util.a_2.d(""));
		String finalPath = dexDir + pathPart + fileName;
		File finalFile = new File(finalPath);
		// A stale copy with different content is deleted here so the check below rewrites it.
		if (finalFile.exists()) {
			String newHash = StrUtils.hash(dexBytes);
			String oldHash = StrUtils.hash(FileUtils.readFileBytes(finalFile));
			if (!newHash.equals(oldHash)) {
				finalFile.delete();
			}
		}
		// Covers both the first run and a copy just deleted for a hash mismatch.
		if (!finalFile.exists()) {
			FileUtils.writeBytes(dexDir + pathPart + fileName, dexBytes);
		}
		String path = dexDir + pathPart + fileName;
		// The null library search path means native libraries are not looked up through this
		// loader.
		return new DexClassLoader(path, cacheDir, null, parent);
	}

	/**
	 * Takes the short library name, without the lib prefix or .so suffix.
	 */
	public static void loadNativeLibrary(String libName) {
		System.loadLibrary(libName);
	}

	/**
	 * The prefix is tested on the raw path, before resolvePath rewrites it.
	 */
	public static byte[] readBytes(Context context, String path) {
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ab67f ^ android.support.v4.util.a_2.d(""), 0x1abe49 ^ android.support.v4.util.a_2.d(""), 0x1ab1a9 ^ android.support.v4.util.a_2.d(""))))
			return FileUtils.readAssetBytes(context, resolvePath(context, path));
		else
			return FileUtils.readFileBytesFromPath(resolvePath(context, path));
	}

	/**
	 * Identical to isPresent; both only report whether SqliteUtils.canOpen succeeds.
	 */
	public static boolean isAvailable(Context context, String dbName, boolean useInternal) {
		return SqliteUtils.canOpen(context, dbName, useInternal);
	}

	public static boolean isPresent(Context context, String dbName, boolean useInternal) {
		return SqliteUtils.canOpen(context, dbName, useInternal);
	}

	public static SQLiteDatabase openDatabase(Context context, String dbName, boolean useInternal) {
		return SqliteUtils.openOrCreate(context, dbName, useInternal);
	}

	/**
	 * Finds two classes by decoded name, calls a decoded no-argument static method on the first to
	 * get an instance, reads its decoded map field by package name, and sets a decoded field of
	 * the referenced object to the given loader. Any failure is caught and only printed.
	 */
	public static void injectClassLoader(Context context, DexClassLoader loader) {
		try {
			Class<?> holderClass = android.support.v4.util.a_2.e(XorHexDecoder.decodeChars(stringTable, 0x1ac5d1 ^ android.support.v4.util.a_2.d(""), 0x1abe67 ^ android.support.v4.util.a_2.d(""), 0x1ac02b ^ android.support.v4.util.a_2.d("")));
			Class<?> targetClass = android.support.v4.util.a_2.e(XorHexDecoder.decodeChars(stringTable, 0x1aab52 ^ android.support.v4.util.a_2.d(""), 0x1abe94 ^ android.support.v4.util.a_2.d(""), 0x1ac2a6 ^ android.support.v4.util.a_2.d("")));
			Object holderInstance = holderClass.getMethod(XorHexDecoder.decodeChars(stringTable, 0x1ab6cd ^ android.support.v4.util.a_2.d(""), 0xdc32 ^ android.support.v4.util.a_2.d(""), 0x1ac81d ^ android.support.v4.util.a_2.d(""))).invoke(null);
			Field cacheField = holderClass.getDeclaredField(XorHexDecoder.decodeChars(stringTable, 0x1ab661 ^ android.support.v4.util.a_2.d(""), 0x1aae8e ^ android.support.v4.util.a_2.d(""), 0x1aba62 ^ android.support.v4.util.a_2.d("")));
			cacheField.setAccessible(true);
			// A missing map entry or a cleared weak reference makes a later line throw, which the
			// catch below absorbs.
			WeakReference targetRef = ((Map<String, WeakReference>) cacheField.get(holderInstance)).get(context.getPackageName());
			Field classLoaderField = targetClass.getDeclaredField(XorHexDecoder.decodeChars(stringTable, 0x1aba0c ^ android.support.v4.util.a_2.d(""), 0x1ab712 ^ android.support.v4.util.a_2.d(""), 0x1acf69 ^ android.support.v4.util.a_2.d("")));
			classLoaderField.setAccessible(true);
			classLoaderField.set(targetRef.get(), loader);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores extras in slot 3 of the view's tag, which must be an Object array of at least four
	 * elements, then shows data by view type. RadioButton and CheckBox are tested before TextView
	 * because they are TextView subclasses; otherwise a Boolean would be shown as text.
	 */
	public static void bindViewValue(View view, Object data, HashMap<Integer, Object> extras, ImageLoader loader) {
		if (view == null)
			return;
		Object[] tagData = (Object[]) view.getTag();
		tagData[3] = extras;
		view.setTag(tagData);
		// Null data clears text or image so no earlier value stays visible.
		if (data == null) {
			if (view instanceof RadioButton) {
				((RadioButton) view).setText("");
			} else if (view instanceof CheckBox) {
				((CheckBox) view).setText("");
			} else if (view instanceof TextView) {
				((TextView) view).setText("");
			} else if (view instanceof ImageView) {
				((ImageView) view).setImageDrawable(null);
			}
			return;
		}
		if (view instanceof RadioButton) {
			// Booleans set the checked state; any other value becomes text.
			if (data instanceof Boolean) {
				((RadioButton) view).setChecked(data.equals(true));
			} else {
				String strVal = String.valueOf(data);
				// Text starting with the decoded prefix is rendered as HTML after dropping its
				// first six characters.
				if (strVal.startsWith(android.support.v4.hardware.display.d.c(stringTable, 0x1ac53e ^ android.support.v4.util.a_2.d(""), 0x1ac14b ^ android.support.v4.util.a_2.d(""), 0x1ab408 ^ android.support.v4.util.a_2.d("")))) {
					((RadioButton) view).setText(Html.fromHtml(strVal.substring(6)));
				} else {
					((RadioButton) view).setText(strVal);
				}
			}
		} else if (view instanceof CheckBox) {
			if (data instanceof Boolean) {
				((CheckBox) view).setChecked(data.equals(true));
			} else {
				String strVal = String.valueOf(data);
				if (strVal.startsWith(android.support.v4.hardware.display.d.c(stringTable, 0x1ac53e ^ android.support.v4.util.a_2.d(""), 0x1ac14b ^ android.support.v4.util.a_2.d(""), 0x1ab408 ^ android.support.v4.util.a_2.d("")))) {
					((CheckBox) view).setText(Html.fromHtml(strVal.substring(6)));
				} else {
					((CheckBox) view).setText(strVal);
				}
			}
		} else if (view instanceof TextView) {
			String strVal = String.valueOf(data);
			if (strVal.startsWith(android.support.v4.hardware.display.d.c(stringTable, 0x1ac53e ^ android.support.v4.util.a_2.d(""), 0x1ac14b ^ android.support.v4.util.a_2.d(""), 0x1ab408 ^ android.support.v4.util.a_2.d("")))) {
				((TextView) view).setText(Html.fromHtml(strVal.substring(6)));
			} else {
				((TextView) view).setText(strVal);
			}
		} else if (view instanceof ImageView) {
			// Bitmaps and Drawables are set directly; without a loader the value is decoded
			// synchronously by loadBitmap, otherwise it goes through the loader's cache.
			if (data instanceof Bitmap) {
				((ImageView) view).setImageBitmap((Bitmap) data);
			} else if (data instanceof Drawable) {
				((ImageView) view).setImageDrawable((Drawable) data);
			} else if (loader == null) {
				((ImageView) view).setImageBitmap(loadBitmap(view.getContext(), String.valueOf(data)));
			} else {
				ImageView img = (ImageView) view;
				String imageUri = data.toString();
				// The lowercased key means URIs that differ only in case share one cache entry.
				String cacheKey = imageUri.toLowerCase();
				SoftReference cacheRef = (SoftReference) loader.memoryCache.get(cacheKey);
				// A soft reference the garbage collector has cleared yields null and falls through
				// to a reload.
				Drawable cachedDrawable = (Drawable) (cacheRef != null ? cacheRef.get() : null);
				if (cachedDrawable != null) {
					img.setImageDrawable(cachedDrawable);
				} else {
					// Keys starting with none of the three decoded prefixes go to displayImage and
					// others to displayImageUrl. The original-case URI is used for loading, and
					// the lowercased key is used for caching.
					if (!cacheKey.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac2bf ^ android.support.v4.util.a_2.d(""), 0x1aae80 ^ android.support.v4.util.a_2.d(""), 0x1aa4f8 ^ android.support.v4.util.a_2.d(""))) && !cacheKey.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac287 ^ android.support.v4.util.a_2.d(""), 0x1ac200 ^ android.support.v4.util.a_2.d(""), 0x1ac5d2 ^ android.support.v4.util.a_2.d("")))
							&& !cacheKey.startsWith(XorHexDecoder.decodeChars(stringTable, 0xdb37 ^ android.support.v4.util.a_2.d(""), 0x1ab304 ^ android.support.v4.util.a_2.d(""), 0x1acdaa ^ android.support.v4.util.a_2.d(""))))
						loader.displayImage(img, imageUri, cacheKey, true);
					else
						loader.displayImageUrl(img, imageUri, cacheKey, true);
				}
			}
		}
	}

	/**
	 * Inflates compiled XML opened from assets, with no parent view. Any failure prints and
	 * returns null, so callers must check for null.
	 */
	public static View inflateLayout(Context context, String layoutName) {
		Resources res = context.getResources();
		AssetManager assetManager = res.getAssets();
		LayoutInflater inflater = LayoutInflater.from(context);
		try {
			XmlResourceParser parser = assetManager.openXmlResourceParser(pl.droidsonroids.gif.o.b_2.b(stringTable, 0x1aab03 ^ android.support.v4.util.a_2.d(""), 0x1ab6c9 ^ android.support.v4.util.a_2.d(""), 0x1abff2 ^ android.support.v4.util.a_2.d("")) + layoutName);
			return inflater.inflate(parser, null);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Always sends seven arguments and never shortens the name, whatever the script object's type.
	 */
	public static void dispatchCallExtended(Object scriptObject, Context context, String eventName, Object owner, int index, Object sender, Object info, Object extra, Object extra2) {
		Object[] params = new Object[] { scriptObject, owner, index, sender, info, extra, extra2 };
		ScriptBridge.h4(context, eventName.toLowerCase(), params);
	}

	/**
	 * Looks up and runs a method of this class by name with a null target, which suits the static
	 * helpers here.
	 */
	public static Object invokeStaticMethod(String methodName, Object[] params) {
		return FileUtils.invokeMethod(null, FileMediaHelper.class, methodName, null, params);
	}
	
	public static String resolvePath(Context context, String path) {
		return FileUtils.resolvePath(context, path);
	}
	
	/**
	 * The asset flag is computed before srcPath is reassigned, because resolvePath may change the
	 * prefix it tests; the destination is resolved too.
	 */
	public static boolean copyFile(Context context, String srcPath, String destPath, boolean overwrite) {
		boolean isAsset = srcPath.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac9f6 ^ android.support.v4.util.a_2.d(""), 0x1ac5a3 ^ android.support.v4.util.a_2.d(""), 0x1abd13 ^ android.support.v4.util.a_2.d("")));
		srcPath = resolvePath(context, srcPath);
		if (isAsset) {
			return FileUtils.copyAssetToFile(context, srcPath, resolvePath(context, destPath), overwrite);
		}
		return FileUtils.copyFile(srcPath, resolvePath(context,destPath), overwrite);
	}
	
	/**
	 * An asset exists when it opens; the stream is closed at once. A missing asset prints a stack
	 * trace and gives false.
	 */
	public static boolean fileExists(Context context, String path) {
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1aab14 ^ android.support.v4.util.a_2.d(""), 0x1ab689 ^ android.support.v4.util.a_2.d(""), 0x1aac08 ^ android.support.v4.util.a_2.d("")))) {
			InputStream inputStream;
			try {
				inputStream = context.getAssets().open(resolvePath(context, path));
				inputStream.close();
				return true;
			} catch (IOException e) {
				e.printStackTrace();
				return false;
			}
		} else {
			return new File(resolvePath(context, path)).exists();
		}
	}
	
	/**
	 * Returns -1 for a missing file or an asset that fails to open; an asset's size is the
	 * available() count of a fresh stream.
	 */
	public static long getFileSize(Context context, String path) {
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac57d ^ android.support.v4.util.a_2.d(""), 0x1ac1c7 ^ android.support.v4.util.a_2.d(""), 0x1ac084 ^ android.support.v4.util.a_2.d("")))) {
			InputStream inputStream;
			int available = -1;
			try {
				inputStream = context.getAssets().open(resolvePath(context, path));
				available = inputStream.available();
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			return available;
		} else {
			File file = new File(resolvePath(context, path));
			return file.exists() ? file.length() : -1;
		}
	}

	/**
	 * The extra argument reaches either reader unchanged.
	 */
	public static String readFileWithKey(Context context, String path, String key) {
		if (path.startsWith(android.support.constraint.d.j.p.d(stringTable, 0xdc27 ^ android.support.v4.util.a_2.d(""), 0x1aa700 ^ android.support.v4.util.a_2.d(""), 0xda99 ^ android.support.v4.util.a_2.d("")))) {
			return FileUtils.readAssetWithCharset(context, resolvePath(context, path), key);
		}
		return FileUtils.readFileText(resolvePath(context, path), key);
	}
	
	public static String readFileText(Context context, String path) {
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x6da ^ android.support.v4.util.a_2.d(""), 0x1aba7e ^ android.support.v4.util.a_2.d(""), 0xd6d1 ^ android.support.v4.util.a_2.d("")))) {
			return FileUtils.readAssetText(context, resolvePath(context, path));
		}
		return FileUtils.readFileTextDefault(resolvePath(context, path));
	}
	
	/**
	 * Returns null on an asset read error or a missing file; File.list also returns null when the
	 * path is not a directory.
	 */
	public static String[] listFiles(Context context, String path) {
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1aab32 ^ android.support.v4.util.a_2.d(""), 0x1ab281 ^ android.support.v4.util.a_2.d(""), 0x1acf41 ^ android.support.v4.util.a_2.d("")))) {
			try {
				return context.getAssets().list(resolvePath(context, path));
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		File file = new File(resolvePath(context, path));
		return file.exists() ? file.list(): null;
	}
	
	public static String getProperty(Context context, String key) {
		return ScriptBridge.h(context, key.toLowerCase());
	}
	
	/**
	 * Returns the count from ZipUtils. An IOException from opening the asset is not caught and
	 * reaches the caller.
	 */
	public static int extractZipEntry(Context context, String srcZipPath, String zipEntryPath, String targetPath, boolean overwrite) throws IOException {
		if (srcZipPath.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ab360 ^ android.support.v4.util.a_2.d(""), 0x1ab303 ^ android.support.v4.util.a_2.d(""), 0x1aa320 ^ android.support.v4.util.a_2.d("")))) {
			return ZipUtils.extractEntriesFromStream(context.getAssets().open(resolvePath(context, srcZipPath)), zipEntryPath, targetPath, overwrite);
		}
		return ZipUtils.extractEntries(resolvePath(context, srcZipPath), zipEntryPath, targetPath, overwrite);
	}
	
	/**
	 * Only the source is resolved; dstDirPath is passed exactly as given.
	 */
	public static void unpackArchive(Context context, String srcZipPath, String dstDirPath, boolean overwrite) throws IOException {
		if (srcZipPath.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1abe9f ^ android.support.v4.util.a_2.d(""), 0x1abde3 ^ android.support.v4.util.a_2.d(""), 0x1aa8bc ^ android.support.v4.util.a_2.d("")))) {
			ZipUtils.unzipStream(context.getAssets().open(resolvePath(context, srcZipPath)), dstDirPath, overwrite);
		} else {
			ZipUtils.unzip(resolvePath(context,srcZipPath), dstDirPath, overwrite);
		}
	}
	
	/**
	 * 通用图片加载
	 * @param context 上下文（用于资源解析）
	 * @param path 图片路径
	 * @return 解码后的 Bitmap
	 */
	public static Bitmap loadBitmap(Context context, String path) {
		// Same routing as loadImage: assets go through BitmapUtils.load and other paths through
		// loadFile.
		if (path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1aa737 ^ android.support.v4.util.a_2.d(""), 0x1ab281 ^ android.support.v4.util.a_2.d(""), 0x1abaff ^ android.support.v4.util.a_2.d("")))) {
			return BitmapUtils.load(context, resolvePath(context, path));
		}
		return BitmapUtils.loadFile(resolvePath(context, path));
	}
	
	/**
	 * 通用图片采样加载（自动适配 assets 协议和普通文件）
	 * @param context 上下文
	 * @param path 图片路径
	 * @return 采样后的 Bitmap
	 */
	public static Bitmap loadSampledBitmap(Context context, String path) {
		if (path == null) return null;
		
		InputStream inputStream = null;
		long size = 0;
		
		// The path is resolved once here, while the prefix test below still uses the raw path.
		String filePath = resolvePath(context, path);
		boolean isAsset = path.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ac57f ^ android.support.v4.util.a_2.d(""), 0x1ababd ^ android.support.v4.util.a_2.d(""), 0x1ab547 ^ android.support.v4.util.a_2.d("")));
		
		try {
			if (isAsset) {
				inputStream = context.getAssets().open(filePath);
				size = inputStream.available();
			} else {
				File file = new File(filePath);
				// A missing file returns null before any options are built.
				if (!file.exists()) return null;
				size = file.length();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		// Picks a sample size from the byte size: below 67,584 gives 1, below 204,800 gives 2,
		// below 512,000 gives 3, below 1,048,576 gives 5, otherwise 10. BitmapFactory rounds this
		// down to a power of two, so a 300,000-byte file decodes at half width and height.
		options.inSampleSize = size < 67_584 ? 1 :
				size < 204_800 ? 2 :
						size < 512_000 ? 3 :
								size < 1_048_576 ? 5 : 10;
		options.inDensity = 120;
		// RGB_565 stores two bytes per pixel instead of four and drops alpha.
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inJustDecodeBounds = false;
		
		Bitmap bitmap = null;
		try {
			// Any decode failure, including OutOfMemoryError, is swallowed and leaves the result
			// null.
			bitmap = isAsset ?
					BitmapFactory.decodeStream(inputStream, null, options) :
					BitmapFactory.decodeFile(filePath, options);
		} catch (Throwable e) {
			// 忽略异常
		}
		
		// 关闭资源流
		if (inputStream != null) {
			try {
				inputStream.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		return bitmap;
	}
	
	/**
	 * 加载图片资源
	 * @param context 上下文环境
	 * @param imagePath 图片路径
	 */
	public static Bitmap loadImage(Context context, String imagePath) {
		// Assets go through BitmapUtils.load and other paths through loadFile.
		if (imagePath.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ab6b2 ^ android.support.v4.util.a_2.d(""), 0x1ab2de ^ android.support.v4.util.a_2.d(""), 0x1aa331 ^ android.support.v4.util.a_2.d("")))) {
			return BitmapUtils.load(context, resolvePath(context, imagePath));
		}
		return BitmapUtils.loadFile(resolvePath(context, imagePath));
	}
	
	/**
	 * 通用音频播放
	 * @param context 上下文环境
	 * @param mediaPlayer 媒体播放器实例
	 * @param audioPath 音频路径
	 * @return 本地文件不存在或无法准备播放时返回false，否则返回true
	 */
	public static boolean playSound(Context context, MediaPlayer mediaPlayer, String audioPath) {
		// Paths that StrUtils.isRemotePath accepts, tested in lowercase, are handed to the player
		// unresolved and in their original case.
		if(StrUtils.isRemotePath(audioPath.toLowerCase())) {
			try {
				mediaPlayer.setDataSource(audioPath);
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else if (audioPath.startsWith(XorHexDecoder.decodeChars(stringTable, 0x1ab729 ^ android.support.v4.util.a_2.d(""), 0x1ac14c ^ android.support.v4.util.a_2.d(""), 0x1aa0eb ^ android.support.v4.util.a_2.d("")))) {
			try {
				// An asset is played through its descriptor's offset and length, and the
				// descriptor is closed once the data source is set.
				AssetFileDescriptor fd = context.getAssets().openFd(resolvePath(context, audioPath));
				mediaPlayer.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(),
						fd.getLength());
				fd.close();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		} else {
			File fd = new File(resolvePath(context, audioPath));
			if(!fd.exists()) {
				return false;
			} else {
				try {
					mediaPlayer.setDataSource(fd.getPath());
				} catch (Exception e) {
					e.printStackTrace();
					return false;
				}
			}
		}
		try {
			// prepare() is synchronous, so for a remote source the caller blocks until the player
			// is ready.
			mediaPlayer.prepare();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
		mediaPlayer.start();
		// The player is released after one playback and cannot be reused; on any earlier false
		// return it is left unreleased.
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		return true;
	}
}
