package com.iapp.app;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Stand-in for the bridge to the app's own script engine, which no package serves: it keeps the values and the
 * events that FileMediaHelper hands it, and reads string resources by name, so that those calls run.
 */
public class ScriptBridge {

    public static final HashMap<String, Object> values = new HashMap<String, Object>();
    // each event: its name and its parameters
    public static final ArrayList<Object[]> events = new ArrayList<Object[]>();

    public static String h(Context context, String key) {
        Object value = values.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String h5(Context context, String key) {
        int id = context.getResources().getIdentifier(key, "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static void h4(Context context, String eventName, Object[] params) {
        events.add(new Object[]{eventName, params});
    }

    public static void h6(Context context, String key, HashMap<String, Object> variables) {
        values.put(key, variables.get(key));
    }
}
