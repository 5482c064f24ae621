/*
 * Splits the final segment of a path into a base name and an extension, both taken around its last
 * dot.
 */
package app.database;

// The parts of the last segment of a path or URL.
public class PathUtils {

    /**
     * Drops any query first, e.g. "/a/b.tar.gz?x=1" gives "b.tar.gz"; with no slash the whole
     * string is kept.
     */
    private static String lastSegment(String path) {
        int query = path.indexOf('?');
        if (query != -1) {
            path = path.substring(0, query);
        }
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /**
     * Gives "b.tar" for "b.tar.gz"; a name without a dot is returned whole.
     */
    public static String getBaseName(String path) {
        String name = lastSegment(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? name : name.substring(0, dot);
    }

    /**
     * Gives "gz" for "b.tar.gz" and the empty string when there is no dot.
     */
    public static String getExtension(String path) {
        String name = lastSegment(path);
        int dot = name.lastIndexOf('.');
        return dot == -1 ? "" : name.substring(dot + 1);
    }
}
