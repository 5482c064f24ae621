package com.iapp.app.run;

import com.iapp.app.Aid_YuCodeX;

/**
 * Stand-in for the app's own script runner, which no package serves. With {@link #sh} set, scripts run through
 * the app's BeanShell interpreter (app.database.Interpreter); its own engine is not rebuilt here.
 */
public class mian {

    public static boolean sh = true;

    public static void call(String className, String methodName, Aid_YuCodeX interpreter) {
    }
}
