/*
 * Wraps one BeanShell interpreter per instance: the constructor binds context and activity, setVar
 * binds further values, and run evaluates a UTF-8 asset script in that same namespace. After every
 * successful run all the namespace's variables are copied into the static variables map, which
 * every instance shares, so a script's values stay visible to the app after the script ends.
 */
package app.database;

import android.app.Activity;
import android.content.Context;

import java.util.HashMap;

import bsh.EvalError;

// The app's BeanShell interpreter: runs a script from the app's assets, by its name, with the values set on it.
public class Interpreter {

    // 0 no log, 1 in memory, 2 also to a file
    public static int logMode = 0;
    public static String logText = "";
    // values that scripts share with the app
    public static HashMap<String, Object> variables = new HashMap<String, Object>();

    private final Context context;
    private final bsh.Interpreter shell = new bsh.Interpreter();

    public Interpreter(Context context, Activity activity) {
        this.context = context;
        setVar("context", context);
        setVar("activity", activity);
    }

    public void setVar(String name, Object value) {
        try {
            shell.set(name, value);
        } catch (EvalError e) {
            // EvalError is checked; rewrapping it as an unchecked exception lets callers skip a
            // throws clause.
            throw new IllegalArgumentException(e);
        }
    }

    public Object run(String scriptName) {
        String script = FileUtils.readAssetWithCharset(context, scriptName, "UTF-8");
        if (script == null) {
            return null;
        }
        try {
            Object result = shell.eval(script);
            // share the script's values with the app
            for (String name : shell.getNameSpace().getVariableNames()) {
                // Keys are lower-cased, so names that differ only in case, like Sum and sum,
                // overwrite each other.
                variables.put(name.toLowerCase(), shell.get(name));
            }
            return result;
        } catch (EvalError e) {
            // A failing script returns null just like a missing asset, so callers cannot tell the
            // two apart.
            e.printStackTrace();
            return null;
        }
    }
}
