/*
 * Builds URIs that let other apps open local files, and asks for runtime permissions that are
 * still missing. On API 24 and later a file goes through FileProvider, with an authority made by
 * formatting a decoded pattern with the app's package name. Older versions use Uri.fromFile.
 * setIntentDataForFile puts such a URI on an intent, getFileUri returns it, and getUriFromPath
 * does the same starting from a path string. All methods are static and share only the constant
 * table handed to the decoder.
 */
package app.database;

import app.calc.XorHexDecoder;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.util.ArrayList;

public class FileUriHelper
{
	private static final short[] STRINGS = {};

	/**
	 * 智能获取文件URI，灵活适用
	 * @param context Context
	 * @param targetIntent Intent
	 * @param file File
	 * @param mimeType String
     */
	@SuppressWarnings("ConstantConditions")
	public static void setIntentDataForFile(Context context, Intent targetIntent,
									 File file, String mimeType
	)
	{
		Uri uri = null;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// A content URI from FileProvider can't be read by the receiving app unless read
			// permission is granted on the intent.
			targetIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			uri = FileProvider.getUriForFile(
				context,
				String.format(XorHexDecoder.decodeChars(STRINGS,
					0x1aab7c ^ android.support.v4.util.a_2.d(""),
					0x1aa7aa ^ android.support.v4.util.a_2.d(""),
					0x1aaa7b ^ android.support.v4.util.a_2.d("")), context.getPackageName()), file
			);
		}
		else
		{
			// Below N a plain file URI needs no grant, so only the new-task flag is added.
			targetIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			uri = Uri.fromFile(file);
		}

		// Data and type are set in one call because setData on its own clears a type set earlier.
		targetIntent.setDataAndType(uri, mimeType);
	}

	@SuppressWarnings("ConstantConditions")
	public static Uri getFileUri(Context context, File file)
	{
		// 24 is Build.VERSION_CODES.N, the same level that setIntentDataForFile checks.
		if (Build.VERSION.SDK_INT >= 24)
		{
			return FileProvider.getUriForFile(
				context,
				String.format(XorHexDecoder.decodeChars(STRINGS,
					0x1abe35 ^ android.support.v4.util.a_2.d(""),
					0x1ac22e ^ android.support.v4.util.a_2.d(""),
					0xd702 ^ android.support.v4.util.a_2.d("")), context.getPackageName()), file
			);
		}
		else
		{
			return Uri.fromFile(file);
		}
	}

	@SuppressWarnings("ConstantConditions")
	public static Uri getUriFromPath(Context context, String path)
	{
		// Lowercasing makes the two prefix checks case-insensitive, but the original path is still
		// used for the file and for the parse.
		String lowercase = path.toLowerCase();
		if (lowercase.startsWith(XorHexDecoder.decodeChars(STRINGS,
			0x1ac929 ^ android.support.v4.util.a_2.d(""),
			0x1ab6c1 ^ android.support.v4.util.a_2.d(""),
			0x1aaf1a ^ android.support.v4.util.a_2.d(""))) || lowercase.startsWith(android.support.v4.math.b_2.b(STRINGS,
			0x1abd81 ^ android.support.v4.util.a_2.d(""),
			0x1ac241 ^ android.support.v4.util.a_2.d(""),
			0x1ab54a ^ android.support.v4.util.a_2.d(""))))
		{
			// Only a path that matches either prefix, on API 24 or later, tries FileProvider. If
			// getUriForFile throws, for example when the file lies outside the provider's roots,
			// the trace is printed and control falls through.
			if (Build.VERSION.SDK_INT >= 24)
			{ try {
				return FileProvider.getUriForFile(
					context,
					String.format(XorHexDecoder.decodeChars(STRINGS,
						0x1ac9e9 ^ android.support.v4.util.a_2.d(""),
						0x1aab6d ^ android.support.v4.util.a_2.d(""),
						0xd784 ^ android.support.v4.util.a_2.d("")), context.getPackageName()),
						new java.io.File(path)
				);
			}catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}

			// Every path that skips the provider route or fails it is parsed as it stands, so a
			// bare path like /a/b.txt gives a URI with no scheme.
			return Uri.parse(path);

	}

	/**
	 * 检测并请求权限
	 * @param activity
	 * @param defaultPermissions
	 * @return true表示缺少权限，false表示已经获取到所有权限
     */
	public static boolean requestMissingPermissions(
		Activity activity, String[] defaultPermissions
	)
	{
		// Before API 23 permissions are granted at install time, so nothing is requested.
		if (Build.VERSION.SDK_INT < 23)  // 不需要动态申请权限的设备（6.0以下）

		{
			return false;
		}
		else
		{
			ArrayList<String> lackingPermissions = new ArrayList<>();
			for (String permission : defaultPermissions)
			{
				// A permission is requested again when it isn't granted, and also when the system
				// says a rationale should be shown.
				if (ContextCompat.checkSelfPermission(
					activity, permission
				) != PackageManager.PERMISSION_GRANTED
					|| ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
					lackingPermissions.add(permission);
				}
			}

			if (lackingPermissions.size() > 0) { // 最终尝试申请的权限列表
				// 60542 is the request code that comes back with the activity's permission result.
				// That result arrives later, so true only means a request was started.
				ActivityCompat.requestPermissions(
					activity, lackingPermissions.toArray(new String[lackingPermissions.size()]), 60542
				);
				return true;
			} else {
				return false;
			}
		}
	}
}
