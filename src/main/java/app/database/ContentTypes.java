/*
 * Maps a file to a MIME type from the extension in its name alone, never reading the contents.
 */
package app.database;

import java.io.File;
import java.net.URLConnection;

// The content type of a file sent in a multipart form.
public class ContentTypes {

    public static String guess(File file) {
        String type = URLConnection.guessContentTypeFromName(file.getName());
        // Unknown extensions, e.g. "data.xyz", fall back to the generic binary type.
        return type != null ? type : "application/octet-stream";
    }
}
