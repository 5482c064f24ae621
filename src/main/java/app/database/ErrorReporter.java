/*
 * Writes the message to the Android log at error level under the tag ErrorReporter.
 */
package app.database;

import android.util.Log;

// Reports an error that a call met and swallowed.
public class ErrorReporter {

    public static void report(String message) {
        Log.e("ErrorReporter", message);
    }
}
