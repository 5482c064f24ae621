/*
 * Checks SqliteUtils on a file path and on a name inside the app's database folder: canOpen is
 * false until the file exists, openOrCreate makes it and a reopened database keeps its rows, and
 * deleteDatabase removes a named one.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SqliteUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void opensCreatesTestsAndDeletesDatabases() {
        String path = tmp.getRoot() + "/dbs/store.db";
        // The dbs folder is not made beforehand, so the test expects openOrCreate to cope with a
        // missing parent.
        assertFalse(SqliteUtils.canOpen(app, path, false));
        SQLiteDatabase db = SqliteUtils.openOrCreate(app, path, false);
        db.execSQL("CREATE TABLE t (v TEXT)");
        db.execSQL("INSERT INTO t VALUES (?)", new Object[]{"kept"});
        db.close();
        assertTrue(SqliteUtils.canOpen(app, path, false));
        SQLiteDatabase again = SqliteUtils.openOrCreate(app, path, false);
        try (Cursor c = again.rawQuery("SELECT v FROM t", null)) {
            assertTrue(c.moveToNext());
            assertEquals("kept", c.getString(0));
        }
        again.close();

        // With true the name is resolved through getDatabasePath, as the assertions below check.
        SqliteUtils.openOrCreate(app, "inner.db", true).close();
        assertTrue(app.getDatabasePath("inner.db").exists());
        assertTrue(SqliteUtils.deleteDatabase(app, "inner.db", true));
        assertFalse(app.getDatabasePath("inner.db").exists());
        assertFalse(new File(tmp.getRoot(), "inner.db").exists());
    }
}
