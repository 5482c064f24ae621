/*
 * Gives the absolute path of the app's internal files directory, and holds a static instanceId,
 * which is 0 until assigned.
 */
package com.iapp.app;

import android.content.Context;

// Where the app keeps its own files.
public class AppPaths {

    // The number of this app's instance, used in its log file's name.
    public static int instanceId;

    public static String getBaseDir(Context context) {
        return context.getFilesDir().getAbsolutePath();
    }
}
