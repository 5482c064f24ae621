/*
 * Checks that ImageLoader.display shows a drawable already held in the memory cache, on a view's
 * background or an ImageView's picture, and that a null path clears the picture.
 */
package app.database;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageLoaderTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void showsCachedImagesAsPictureOrBackgroundAndClearsOnNoPath() {
        // A fresh loader replaces the shared static instance, so the cache holds only the entry
        // put below.
        ImageLoader.instance = new ImageLoader(app, 2);
        ColorDrawable cached = new ColorDrawable(0xff0000ff);
        ImageLoader.instance.memoryCache.put("key", new SoftReference<>(cached));

        View view = new View(app);
        ImageLoader.display(app, view, "http://127.0.0.1/a.png", "key", true);
        assertSame(cached, view.getBackground());
        ImageView image = new ImageView(app);
        ImageLoader.display(app, image, "http://127.0.0.1/a.png", "key", false);
        assertSame(cached, image.getDrawable());

        // A null path with another key leaves the ImageView with no drawable.
        ImageLoader.instance.displayImage(image, null, "other", false);
        assertNull(image.getDrawable());
    }
}
