/*
 * Scans from the first occurrence of a label and returns the run of digits right after it,
 * optionally signed, as text.
 */
package app.database;

// Reads a number that follows its label in a saved progress record.
public class RecordParser {

    public static String extractField(String record, String label, String defaultValue) {
        int start = record.indexOf(label);
        if (start == -1) {
            return defaultValue;
        }
        start += label.length();
        int end = start;
        // A minus sign is accepted only as the first character, so label "lv:" in "lv:-12x" yields
        // "-12".
        while (end < record.length() && (Character.isDigit(record.charAt(end)) || (end == start && record.charAt(end) == '-'))) {
            end++;
        }
        // Falls back to defaultValue when nothing usable follows the label, as in "lv:x".
        return end > start ? record.substring(start, end) : defaultValue;
    }
}
