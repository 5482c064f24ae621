/*
 * Exercises FileMediaHelper under Robolectric against a real, set-up Activity: script running and
 * shared values, event dispatch through ScriptBridge, logging, databases, view binding and sound
 * playback. Several assertions read static state such as Interpreter.variables,
 * Interpreter.logText and ScriptBridge.events, so the tests set those values themselves or read
 * only the latest entry rather than assume an empty start.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.iapp.app.ScriptBridge;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class FileMediaHelperTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void runsABeanShellScriptThatSeesItsArgumentsAndSharesItsValues() {
        // The argument names carry stray spaces; the expected sum 5 comes from the values 2 and 3.
        FileMediaHelper.runScriptWithArgs(activity, activity, new String[]{" a", "b "}, new Object[]{2, 3},
                "pool.main", "scripts/sum.bsh");
        assertEquals(5, Interpreter.variables.get("sum"));

        FileMediaHelper.notifyUpdate(activity, "SUM");
        // Lookups in three different casings must all yield the text "5", though the stored value
        // is the Integer 5.
        assertEquals("5", FileMediaHelper.getValue(activity, "Sum"));
        assertEquals("5", FileMediaHelper.getProperty(activity, "sum"));
    }

    @Test
    public void dispatchesEventsAndReadsStringsThroughTheScriptBridge() {
        Object script = new Object();
        FileMediaHelper.dispatchCall(script, activity, "OnClick", "owner", 3, "sender", "info");
        // Reads the newest event, since the list is static and may hold earlier ones.
        Object[] event = ScriptBridge.events.get(ScriptBridge.events.size() - 1);
        // The event name is expected in lower case, and the first argument is the script object
        // itself.
        assertEquals("onclick", event[0]);
        assertEquals(5, ((Object[]) event[1]).length);
        assertSame(script, ((Object[]) event[1])[0]);

        FileMediaHelper.dispatchCallExtended(script, activity, "OnLong", "owner", 3, "sender", "info", 1, 2);
        event = ScriptBridge.events.get(ScriptBridge.events.size() - 1);
        assertEquals("onlong", event[0]);
        // With the two extra arguments, index 6 holds the last one, 2.
        assertEquals(2, ((Object[]) event[1])[6]);

        assertEquals("qwertyuiopasdfghjklz", FileMediaHelper.loadString(activity, "APP_NAME"));
    }

    @Test
    public void appendLogDoesNothingWhileLoggingIsOff() {
        // Both statics are set here because earlier tests may have changed them.
        Interpreter.logMode = 0;
        Interpreter.logText = "kept";
        FileMediaHelper.appendLog("message");
        assertEquals("kept", Interpreter.logText);
    }

    @Test
    public void opensAndTestsDatabasesWithoutDeletingThem() {
        // The db subdirectory is not created beforehand; the test expects openDatabase to produce
        // the file anyway.
        String path = tmp.getRoot() + "/db/app.db";
        assertFalse(FileMediaHelper.isPresent(activity, path, false));
        FileMediaHelper.openDatabase(activity, path, false).close();
        assertTrue(FileMediaHelper.isPresent(activity, path, false));

        assertTrue(FileMediaHelper.isAvailable(activity, path, false));
        // isAvailable must leave the file in place.
        assertTrue(new java.io.File(path).exists());
    }

    @Test
    public void bindsCheckedStatesImagesAndCachedPictures() {
        CheckBox box = new CheckBox(activity);
        // Tags are four-slot arrays, and the extras map is expected in slot 3.
        box.setTag(new Object[4]);
        FileMediaHelper.bindViewValue(box, true, null, null);
        assertTrue(box.isChecked());
        HashMap<Integer, Object> extras = new HashMap<>();
        FileMediaHelper.bindViewValue(box, false, extras, null);
        assertFalse(box.isChecked());
        assertSame(extras, ((Object[]) box.getTag())[3]);

        ImageView image = new ImageView(activity);
        image.setTag(new Object[4]);
        Bitmap bitmap = Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888);
        FileMediaHelper.bindViewValue(image, bitmap, null, null);
        assertSame(bitmap, ((BitmapDrawable) image.getDrawable()).getBitmap());

        ImageLoader loader = new ImageLoader(activity, 2);
        ColorDrawable cached = new ColorDrawable(0xff00ff00);
        loader.memoryCache.put("/sdcard/pic.png", new SoftReference<>(cached));
        // The upper-case path is expected to hit the lower-case cache key, so the cached drawable
        // is shown without loading.
        FileMediaHelper.bindViewValue(image, "/SDCARD/pic.png", null, loader);
        assertSame(cached, image.getDrawable());

        FileMediaHelper.bindViewValue(image, null, null, loader);
        // A null value clears the image.
        assertNull(image.getDrawable());
    }

    @Test
    public void playsARemoteSound() {
        String url = "http://127.0.0.1/sound.mp3";
        // Registers media lasting 1000 ms with no preparation delay, so playback can start at
        // once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        assertTrue(FileMediaHelper.playSound(activity, player, url));
        assertTrue(player.isPlaying());

        String missing = "http://127.0.0.1/missing.mp3";
        // A data source that throws IOException is expected to make playSound return false rather
        // than throw.
        ShadowMediaPlayer.addException(DataSource.toDataSource(missing), new java.io.IOException("unreachable"));
        assertFalse(FileMediaHelper.playSound(activity, new MediaPlayer(), missing));
    }
}
