/*
 * Scans with indexOf from the end of each match, so separators never overlap, and always adds the
 * remainder as the last piece.
 */
package app.database;

import java.util.ArrayList;

// Splits text on a literal separator, keeping empty pieces.
public class StringSplitter {

    public static String[] splitOn(String text, String separator) {
        ArrayList<String> parts = new ArrayList<String>();
        int start = 0;
        for (int i; (i = text.indexOf(separator, start)) != -1; start = i + separator.length()) {
            parts.add(text.substring(start, i));
        }
        // E.g. "a,,b," split on "," gives "a", "", "b", ""; text without the separator gives a
        // one-element array.
        parts.add(text.substring(start));
        return parts.toArray(new String[0]);
    }
}
