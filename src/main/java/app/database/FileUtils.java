/*
 * Static helpers for file and asset I/O, APK install and app launch, reflective method calls, and
 * turning prefixed paths into real file paths. Copy and write helpers create the target's parent
 * directory first and stream through 512- or 1024-byte buffers. Most helpers print exceptions and
 * signal failure by returning false or null instead of throwing. Text helpers without a charset
 * argument pass a charset name built by XorHexDecoder.decodeChars to their charset-taking
 * counterparts. Byte readers funnel into readFileBytes or readStreamBytes, and resolvePath picks a
 * base directory from a path's leading characters.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import com.iapp.app.AppPaths;
import com.iapp.app.logoActivity;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;

public class FileUtils {
	
	/**
	 * Passed as the first argument to every decode call in this class.
	 */
	private static final short[] shortTable = new short[]{};
	/**
	 * Read once at class load; resolvePath joins it with "/" for unmatched paths, and for
	 * external-prefixed paths below SDK 30.
	 */
	public static String externalDir = Environment.getExternalStorageDirectory().toString();
	
	/**
	 * Returns true only when the whole source was copied. A missing source, or an existing target
	 * with rewrite false, returns false without touching the target. With rewrite true the old
	 * target is deleted first. rewrite is a Boolean, so a null value throws NullPointerException
	 * on unboxing when the target exists.
	 */
	public static boolean copyFile(String oldPath, String newPath, Boolean rewrite) {
		boolean result = false;
		//新文件所在目录不存在，创建目录
		ensureParentDir(newPath, false);
		File newFile = new File(newPath);
		File oldFile = new File(oldPath);
        if(!oldFile.exists()){//原文件不存在
        	return false;
        }
		if(newFile.exists()){//目标文件已存在
			if(rewrite){
				newFile.delete();
			}
			else{
				return false;
			}
		}
		FileInputStream streamFrom = null;
		FileOutputStream streamTo = null;
		//复制文件
		try {//复制文件
			int byteread = 0; // 读取的字节数
			streamFrom = new FileInputStream(oldFile); // 读入原文件
			newFile.createNewFile();// 创建目标文件
			streamTo = new FileOutputStream(newFile);// 写入目标文件
			byte[] buffer = new byte[512];
			// Only byteread bytes are written, so the last partial buffer isn't padded with stale
			// data.
			while ((byteread = streamFrom.read(buffer)) > 0) {
				streamTo.write(buffer, 0, byteread);
			}
			result = true;
		} catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			// Each close has its own try, so a failure closing one stream still lets the other be
			// closed.
			if (streamTo != null) {
				try {
					streamTo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (streamFrom != null) {
				try {
					streamFrom.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * With parent true, filePath itself is created as a directory; with false, its parent is.
	 * Returns the result of File.mkdirs, which is false when the directory already exists, and no
	 * caller here checks it. A bare file name has no parent, so new File((String) null) throws
	 * NullPointerException.
	 */
	public static boolean ensureParentDir(String filePath, boolean parent){
		File f = null;
		if(parent){
			f = new File(filePath);
		}
		else{
			f = new File(new File(filePath).getParent());
		}
		return f.mkdirs();
	}
	
	/**
	 * Parses the archive without installing it and returns null when PackageManager can't read it
	 * as a package.
	 */
	public static String getApkPackageName(Context context, String apkPath){
		final PackageManager pm = context.getPackageManager();
		PackageInfo info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES);
		if(info != null){
			return info.packageName;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Returns the APK's package name once the intent has been started, or null when the file is
	 * missing or can't be parsed. A non-null result means only that startActivity was called, not
	 * that installation finished. No NEW_TASK flag is added here.
	 */
	public static String installApk(Context context, String apkPath){
		File file = new File(apkPath);
		if(file.exists()){
			// Parsed before any intent is built, so an unreadable APK returns null without
			// starting anything.
			String packageName = getApkPackageName(context, apkPath);
			if(packageName == null){
				return null;
			}
			Intent intent = new Intent();// Android设备用来和应用程序进行交互
			int actionKey = 0x1ab923 ^ android.support.v4.util.a_2.d("");
			intent.setAction(XorHexDecoder.decodeChars(shortTable,
					0x1abe9c ^ android.support.v4.util.a_2.d(""),
					0x1ac515 ^ android.support.v4.util.a_2.d(""), actionKey));
			int dataKey = 0x1ac67f ^ android.support.v4.util.a_2.d("");
			// FileUriHelper gets the context, file and a decoded string, and it sets the file on
			// this intent before startActivity.
			FileUriHelper.setIntentDataForFile(context, intent, file,
					android.support.constraint.d.j.p.d(shortTable,
					0x1ac171 ^ android.support.v4.util.a_2.d(""),
					0xdcdd ^ android.support.v4.util.a_2.d(""), dataKey));
			//开始一个新的Activity
			context.startActivity(intent);
			return packageName;
		}
		else{
			return null;
		}
	}
	
	/**
	 * Like copyFile, but the source is an asset opened through the context's AssetManager. The
	 * target is checked before the parent directory is made. If the asset can't be opened, the
	 * target, already deleted when rewrite is true, isn't recreated, and the method returns false.
	 */
	public static boolean copyAssetToFile(Context context, String assetPath, String toPath, boolean rewrite){
		InputStream is = null;
		FileOutputStream fo = null;
		boolean result = false;
		File fx = new File(toPath);
		if(fx.exists()){//目标文件已存在
			if(rewrite){
				fx.delete();
			}
			else{
				return false;
			}
		}
		//新文件所在目录不存在，创建目录
		ensureParentDir(toPath, false);
		try{
			is = context.getAssets().open(assetPath);
			fx.createNewFile();
			fo = new FileOutputStream(fx);
			
			int len = 0;
			byte[] buffer = new byte[512];
			while((len = is.read(buffer)) > 0){
				fo.write(buffer, 0, len);
			}
			result = true;
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally{
			if(fo != null){
				try {
					fo.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is != null){
				try{
					is.close();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Reads the whole asset as text in the charset named by a decoded string, or returns null on
	 * failure.
	 */
	public static String readAssetText(Context context, String assetPath){
		int charsetKey = 0x1aac29 ^ android.support.v4.util.a_2.d("");
		return readAssetWithCharset(context, assetPath,
				XorHexDecoder.decodeChars(shortTable, 0x1ac5e3 ^ android.support.v4.util.a_2.d(""),
				0x1ab9c2 ^ android.support.v4.util.a_2.d(""), charsetKey));
	}
	
	/**
	 * Returns the whole asset decoded with charset, or null if it can't be opened or read. An
	 * unknown charset name throws UnsupportedEncodingException, which is an IOException, so it
	 * also yields null. An empty asset gives an empty string.
	 */
	public static String readAssetWithCharset(Context context, String assetPath, String charset){
		InputStream is = null;
		try{
			is = context.getAssets().open(assetPath);
		}
		catch(IOException ex){
			ex.printStackTrace();
			return null;
		}
		String result = null;
		InputStreamReader reader = null;
		
		StringBuffer sb = new StringBuffer();
		try{
			reader = new InputStreamReader(is, charset);
			int len = 0;
			char[] buffer = new char[512];
			while((len = reader.read(buffer)) > 0){
				sb.append(buffer, 0, len);
			}
			result = new String(sb);
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally{
			// The reader wraps is, so closing the reader also closes the stream.
			if(is != null){
				try{
					is.close();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
			if(reader != null){
				try{
					reader.close();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * Same as readFileText, with the charset name taken from a decoded string.
	 */
	public static String readFileTextDefault(String filePath){
		int charsetKey = 0x1ac89d ^ android.support.v4.util.a_2.d("");
		return readFileText(filePath,
				XorHexDecoder.decodeChars(shortTable, 0x1aaf04 ^ android.support.v4.util.a_2.d(""),
				0x1aaac7 ^ android.support.v4.util.a_2.d(""), charsetKey));
	}
	
	/**
	 * Returns null when the file doesn't exist or any read error occurs, including an unknown
	 * charset. An empty file gives an empty string, not null.
	 */
	public static String readFileText(String filePath, String charset){
		File fx = new File(filePath);
		if(!fx.exists()){//要读取的文件不存在
			return null;
		}
		FileInputStream fs = null;
		InputStreamReader is = null;
		StringBuffer sb = new StringBuffer();
		String result = null;
		try{
			fs = new FileInputStream(fx);
			is = new InputStreamReader(fs, charset);
			int len = 0;
			char[] buffer = new char[512];
			while((len = is.read(buffer)) > 0){
				sb.append(buffer, 0, len);
			}
			result = new String(sb);
		}
		catch(UnsupportedEncodingException ex){
			ex.printStackTrace();
		}
		catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally{
			if(fs != null){
				try {
					fs.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if(is != null){
				try{
					is.close();
				}
				catch(IOException ex){
					ex.printStackTrace();
				}
			}
		}
		return result;
	}
	
	/**
	 * Replaces the file at path with data. Returns false if the stream can't be opened, the write
	 * fails or the close fails. A null data array throws NullPointerException at data.length,
	 * which isn't caught, after the old file has already been deleted.
	 */
	public static boolean writeBytes(String path, byte[] data){
		boolean success = false;
		ensureParentDir(path, false);
		File fx = new File(path);
		if(fx.exists()){
			// Deleting first means the old file is gone even when opening the new stream then
			// fails.
			fx.delete();
		}
		FileOutputStream fo = null;
		try{
			fo = new FileOutputStream(fx);
		}
		catch(FileNotFoundException ex){
			ex.printStackTrace();
			return false;
		}
		try{
			fo.write(data, 0, data.length);
			success = true;
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		try{
			fo.close();
		}
		catch(IOException ex){
			ex.printStackTrace();
			// A failed close counts as failure even after a successful write.
			success = false;
		}
		return success;
	}
	
	/**
	 * Writes text in the charset named by a decoded string. Failures are only printed, since
	 * nothing is returned.
	 */
	public static void writeText(String path, String text){
		int charsetKey = 0x1aadf0 ^ android.support.v4.util.a_2.d("");
		writeTextWithCharset(path, text,
				XorHexDecoder.decodeChars(shortTable, 0x1abe6e ^ android.support.v4.util.a_2.d(""),
				0xdcdd ^ android.support.v4.util.a_2.d(""), charsetKey));
	}
	
	/**
	 * The file isn't deleted first; opening FileOutputStream without append truncates it. Errors
	 * are printed and swallowed, so callers can't tell whether the write happened. A null text
	 * makes write throw NullPointerException, which isn't caught.
	 */
	public static void writeTextWithCharset(String path, String text, String charset){
		File fx = new File(path);
		ensureParentDir(path, false);
		OutputStreamWriter out = null;
		try{
			out = new OutputStreamWriter(new FileOutputStream(fx), charset);
			out.write(text);
			out.flush();
		}
		catch(UnsupportedEncodingException ex){
			ex.printStackTrace();
		}
		catch(FileNotFoundException ex){
			ex.printStackTrace();
		}
		catch(IOException ex){
			ex.printStackTrace();
		}
		finally{
			if(out != null){
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	
	/**
	 * Calls a method of cls on obj and returns its result, or null on any failure; for a static
	 * method obj is ignored. setAccessible lets private methods be called. Only methods declared
	 * by cls itself are found, not inherited ones. Failures are reported through ErrorReporter as
	 * prefix + cls + separator + message.
	 */
	public static Object invokeMethod(Object obj, Class<?> cls, String methodName, Class<?>[] parameterTypes, Object[] args){
		Method method = null;
		String error = null;
		try {
			// A null args looks up the no-argument overload and ignores parameterTypes; otherwise
			// parameterTypes picks the overload.
			if(args == null){
				method = cls.getDeclaredMethod(methodName);
				method.setAccessible(true);
			}
			else{
				method = cls.getDeclaredMethod(methodName, parameterTypes);
				method.setAccessible(true);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			error = e.toString();
		}
		// Decoded on every call, even though they are only used in error reports.
		int separatorKey = 0x1aba49 ^ android.support.v4.util.a_2.d("");
		String separator = XorHexDecoder.decodeChars(shortTable, 0x1abece ^ android.support.v4.util.a_2.d(""),
				0x1aa747 ^ android.support.v4.util.a_2.d(""), separatorKey);
		int prefixKey = 0x1ab417 ^ android.support.v4.util.a_2.d("");
		String prefix = android.support.v4.hardware.display.a_2.b(shortTable,
				0xdc10 ^ android.support.v4.util.a_2.d(""),
				0x1ac22a ^ android.support.v4.util.a_2.d(""), prefixKey);
		//没有获取方法，返回null
		if(error != null){
			// cls is joined through Class.toString, for example "class java.lang.String".
			String msg = prefix + cls + separator + error;
			ErrorReporter.report(msg);
			return null;
		}
		try{
			if(args == null){
				return method.invoke(obj);
			}
			else{
				return method.invoke(obj, args);
			}
		}
		catch(Exception ex){
			// Null only for an InvocationTargetException with no target; that case returns null
			// without a report.
			String msg = getErrorMessage(ex);
			if(msg == null){
				return null;
			}
			else{
				msg = prefix + cls + separator + msg;
				ErrorReporter.report(msg);
				return null;
			}
		}
	}
	
	// 根据路径前缀转换为实际文件路径
	public static String resolvePath(Context context, String srcPath){
		// Prefix tests run in a fixed order: the prefix decoded with localPrefixKey, then
		// externalPrefixKey, then modulePrefixKey, then unchangedPrefix, and finally the fallback
		// to externalDir. The first match wins, so reordering changes the result for paths that
		// match more than one prefix. The local, external and module branches each drop only
		// srcPath's first character. A null srcPath throws NullPointerException at startsWith.
		int localPrefixKey = 0x1abd4f ^ android.support.v4.util.a_2.d("");
		if(srcPath.startsWith(XorHexDecoder.decodeChars(shortTable, 0x1ac1de ^ android.support.v4.util.a_2.d(""),
				0x1aaea1 ^ android.support.v4.util.a_2.d(""), localPrefixKey))){
			int localDirKey = 0x1ab9f7 ^ android.support.v4.util.a_2.d("");
			return XorHexDecoder.decodeChars(shortTable,
					0x1ac9d8 ^ android.support.v4.util.a_2.d(""),
					0x1ac1cc ^ android.support.v4.util.a_2.d(""), localDirKey) + srcPath.substring(1);
		}
		int externalPrefixKey = 0xdb1b ^ android.support.v4.util.a_2.d("");
		boolean external = srcPath.startsWith(XorHexDecoder.decodeChars(shortTable,
				0x1ac5d5 ^ android.support.v4.util.a_2.d(""),
				0x1aaf42 ^ android.support.v4.util.a_2.d(""), externalPrefixKey));
		int unchangedPrefixKey = 0x1ab0bd ^ android.support.v4.util.a_2.d("");
		String unchangedPrefix = XorHexDecoder.decodeChars(shortTable, 0xdc40 ^ android.support.v4.util.a_2.d(""),
				0xdbe6 ^ android.support.v4.util.a_2.d(""), unchangedPrefixKey);
		// The first character is dropped and backslashes become slashes, so a path whose prefix
		// character is followed by dir\a.txt gives dir/a.txt. If the result begins with
		// unchangedPrefix, it is returned as is.
		if(external){
			String str = srcPath.substring(1);
			if(str.indexOf('\\') != -1){
				str = str.replace('\\', '/');
			}
			if(str.startsWith(unchangedPrefix)){
				return str;
			}
			// From SDK 30, the decoded format string receives the app's external files directory
			// and str; below 30, str is joined to externalDir.
			if(Build.VERSION.SDK_INT >= 30){ //安卓11以上生效
				int formatKey = 0x1abaa2 ^ android.support.v4.util.a_2.d("");
				return String.format(XorHexDecoder.decodeChars(shortTable,
						0x1ac984 ^ android.support.v4.util.a_2.d(""),
						0x1ac204 ^ android.support.v4.util.a_2.d(""), formatKey),
						context.getExternalFilesDir(""), str);
			}
			else{
				return externalDir + "/" + str;
			}
		}
		int modulePrefixKey = 0x1acd0c ^ android.support.v4.util.a_2.d("");
		if(srcPath.startsWith(XorHexDecoder.decodeChars(shortTable, 0x1ac90c ^ android.support.v4.util.a_2.d(""),
				0x1ab33d ^ android.support.v4.util.a_2.d(""), modulePrefixKey))){
			// srcPath without its first character is appended directly to the base directory, with
			// no separator added.
			return AppPaths.getBaseDir(context) + srcPath.substring(1);
		}
		if(srcPath.startsWith(unchangedPrefix)){
			return srcPath;
		}
		// Treated as relative to external storage, so "a/b.txt" becomes externalDir + "/a/b.txt".
		return externalDir + "/" + srcPath;
	}
	
	/**
	 * Unwraps InvocationTargetException to the exception thrown by the invoked method. Uses its
	 * message, or toString when the message is null. Returns null only for an
	 * InvocationTargetException with no target.
	 */
	private static String getErrorMessage(Exception ex){
		if(ex instanceof java.lang.reflect.InvocationTargetException){
			Throwable e = ((java.lang.reflect.InvocationTargetException)ex).getTargetException();
			if(e != null){
				return e.getMessage() != null ? e.getMessage() : e.toString();
			}
			else{
				return null;
			}
		}
		else{
			return ex.getMessage() != null ? ex.getMessage() : ex.toString();
		}
	}
	
	/**
	 * Returns false when the package has no launch intent. NEW_TASK lets startActivity run from a
	 * non-activity context; CLEAR_TOP and RESET_TASK_IF_NEEDED bring an existing task back to the
	 * launched activity.
	 */
	public static boolean launchApp(Context context, String packageName){
		Intent it = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if(it != null){
			it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		    context.startActivity(it);
		    return true;
		}
		else{
			return false;
		}
	}
	
	/**
	 * Starts logoActivity in a new task and clears any activities above it if it is already in the
	 * task.
	 */
	public static void startLogoActivity(Context context){
		Intent intent = new Intent();
		intent.setClass(context, logoActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		context.startActivity(intent);
	}
	
	/**
	 * Any exception while opening, including a missing asset, is swallowed and gives null.
	 */
	public static byte[] readAssetBytes(Context context, String path){
		InputStream is = null;
		try{
			is = context.getAssets().open(path);
		}
		catch(Exception ex){}
		if(is == null){
			return null;
		}
		return readStreamBytes(is);
	}
	
	/**
	 * Reads the whole file into memory, or returns null on an I/O error. The buffer is presized
	 * from the file length cast to int, so a length above Integer.MAX_VALUE can wrap to a negative
	 * size and make ByteArrayOutputStream throw IllegalArgumentException. Existence isn't checked
	 * here; readFileBytesFromPath does that.
	 */
	public static byte[] readFileBytes(File fx){
		byte[] buffer = null;
		ByteArrayOutputStream bos = new ByteArrayOutputStream((int)fx.length());
		int count = 0;
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(new FileInputStream(fx));
			byte[] data = new byte[1024];
			// Stops only at -1, so a zero-byte read doesn't end the copy early, unlike the > 0
			// loops above.
			while ((count = stream.read(data,0,1024)) != -1) {
				bos.write(data, 0, count);
			}
			buffer = bos.toByteArray();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}
	
	/**
	 * available() is only a size hint: the loop still reads to end of stream, so a zero or short
	 * estimate just makes the buffer grow. Closing the BufferedInputStream wrapper also closes is,
	 * so callers can't reuse the stream afterwards. Returns null if available() or a read fails.
	 */
	public static byte[] readStreamBytes(InputStream is){
		byte[] buffer = null;
		int length = 0;
		try {
			length = is.available();
		} catch (IOException e1) {
			e1.printStackTrace();
			return null;
		}
		ByteArrayOutputStream bos = new ByteArrayOutputStream(length);
		int count = 0;
		BufferedInputStream stream = null;
		try {
			stream = new BufferedInputStream(is);
			byte[] data = new byte[1024];
			while ((count = stream.read(data,0,1024)) != -1) {
			    bos.write(data, 0, count);
			}
			buffer = bos.toByteArray();
		}
		catch (IOException e) {
			e.printStackTrace();
		}
		finally {
			if(stream != null){
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			try {
				bos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}
	
	/**
	 * Returns null for a missing path; otherwise returns readFileBytes's result, which is also
	 * null on a read error.
	 */
	public static byte[] readFileBytesFromPath(String path){
		File fx = new File(path);
		if(!fx.exists()){
			return null;
		}
		return readFileBytes(fx);
	}
	
}
