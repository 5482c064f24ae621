/*
 * Decodes bitmaps either from the APK's assets, closing the stream afterwards, or from a file
 * path; both return null where nothing can be decoded.
 */
package app.database;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

// The app's one bitmap loader: from its assets, or from a file.
public class BitmapUtils {

    /**
     * A missing or unreadable asset prints its stack trace and yields null, so callers must check
     * the result.
     */
    public static Bitmap load(Context context, String assetPath) {
        try (InputStream in = context.getAssets().open(assetPath)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static Bitmap loadFile(String path) {
        return BitmapFactory.decodeFile(path);
    }
}
