/*
 * Exercises FileUtils on real files under a temporary folder and on the Robolectric application:
 * copies with and without overwrite, parent folders, byte and charset text round trips, assets, an
 * archive's package name and launching by package. Missing inputs are expected to give null or
 * false rather than throw.
 */
package app.database;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.iapp.app.logoActivity;
import java.io.ByteArrayInputStream;
import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it afterwards, so paths built from
     * its root never collide.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void copyFileHonoursOverwriteAndMissingSource() throws Exception {
        String from = tmp.getRoot() + "/a.txt";
        // The deep/dir folders do not exist yet, so a true result shows copyFile makes the missing
        // parents itself.
        String to = tmp.getRoot() + "/deep/dir/b.txt";
        FileUtils.writeTextWithCharset(from, "first", "UTF-8");
        assertTrue(FileUtils.copyFile(from, to, false));
        assertEquals("first", FileUtils.readFileText(to, "UTF-8"));

        FileUtils.writeTextWithCharset(from, "second", "UTF-8");
        // With overwrite false an existing target is left alone: the call returns false and the
        // text stays "first" even though the source now says "second".
        assertFalse(FileUtils.copyFile(from, to, false));
        assertEquals("first", FileUtils.readFileText(to, "UTF-8"));
        assertTrue(FileUtils.copyFile(from, to, true));
        assertEquals("second", FileUtils.readFileText(to, "UTF-8"));

        // A missing source fails even when overwriting is allowed, and reading it as text gives
        // null instead of throwing.
        assertFalse(FileUtils.copyFile(tmp.getRoot() + "/missing", to, true));
        assertNull(FileUtils.readFileText(tmp.getRoot() + "/missing", "UTF-8"));
    }

    @Test
    public void ensureParentDirMakesTheFoldersAboveAFile() {
        String path = tmp.getRoot() + "/x/y/z.bin";
        assertTrue(FileUtils.ensureParentDir(path, false));
        assertTrue(new File(tmp.getRoot(), "x/y").isDirectory());
        // Only the folders are made; the file itself is not created.
        assertFalse(new File(path).exists());
    }

    @Test
    public void writesAndReadsBytesAndTextInACharset() throws Exception {
        String path = tmp.getRoot() + "/out/data.bin";
        // (byte) 0xff is -1, so the round trip also covers a negative byte.
        byte[] data = {1, 2, 3, (byte) 0xff};
        assertTrue(FileUtils.writeBytes(path, data));
        assertArrayEquals(data, FileUtils.readFileBytesFromPath(path));
        assertArrayEquals(data, FileUtils.readStreamBytes(new ByteArrayInputStream(data)));
        assertNull(FileUtils.readFileBytesFromPath(tmp.getRoot() + "/none"));

        String text = tmp.getRoot() + "/t.txt";
        FileUtils.writeTextWithCharset(text, "\u00e9t\u00e9", "UTF-16LE");
        // UTF-16LE writes each of the three characters as two bytes with no byte-order mark: 3 × 2
        // = 6.
        assertEquals(6, new File(text).length());
        assertEquals("\u00e9t\u00e9", FileUtils.readFileText(text, "UTF-16LE"));
    }

    @Test
    public void readsAndCopiesAssets() throws Exception {
        assertEquals("h\u00e9llo asset\n", FileUtils.readAssetWithCharset(app, "notes/hello.txt", "UTF-8"));
        // The asset holds 13 bytes in UTF-8: h, é as two bytes, llo, a space, asset and a newline,
        // so 1 + 2 + 3 + 1 + 5 + 1.
        assertEquals(13, FileUtils.readAssetBytes(app, "notes/hello.txt").length);
        assertNull(FileUtils.readAssetBytes(app, "notes/none.txt"));

        String to = tmp.getRoot() + "/assets/copy.txt";
        assertTrue(FileUtils.copyAssetToFile(app, "notes/hello.txt", to, false));
        // A second copy without overwrite is refused once the target exists.
        assertFalse(FileUtils.copyAssetToFile(app, "notes/hello.txt", to, false));
        assertEquals("h\u00e9llo asset\n", FileUtils.readFileText(to, "UTF-8"));
    }

    @Test
    public void readsAnApksPackageName() {
        assertEquals("com.iapp.qwertyuiopasdfghjklz",
                FileUtils.getApkPackageName(app, new File("target/test-resources.ap_").getAbsolutePath()));
    }

    @Test
    public void launchesAnInstalledAppByPackage() {
        // Launching the test's own package starts its launcher, logoActivity, as the next started
        // activity; an unknown package gives false.
        assertTrue(FileUtils.launchApp(app, app.getPackageName()));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(logoActivity.class.getName(), started.getComponent().getClassName());
        assertFalse(FileUtils.launchApp(app, "no.such.app"));
    }
}
