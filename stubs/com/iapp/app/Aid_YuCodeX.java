package com.iapp.app;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

/** Stand-in for the app's own script interpreter, which no package serves: it holds the values dimmed on it. */
public class Aid_YuCodeX {

    public final HashMap<String, Object> values = new HashMap<String, Object>();

    public Aid_YuCodeX(Context context, Activity activity) {
    }

    public void dim(String name, Object value) {
        values.put(name, value);
    }
}
