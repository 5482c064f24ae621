/*
 * Names a cache file by the MD5 hex of the whole URL, so equal URLs share one 32-character name
 * and query strings count.
 */
package app.database;

// The cache file name of an image URL.
public class UrlUtil {

    public static String toFileName(String url) {
        return StrUtils.hash(url);
    }
}
