/*
 * Checks ZipUtils against java.util.zip: a file's CRC-32 against CRC32 over the same bytes,
 * extractEntry on an archive built in memory, and zipFiles keeping an empty folder as an entry.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ZipUtilsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void crc32OfAFile() throws Exception {
        File file = tmp.newFile();
        byte[] data = "checksum me".getBytes(StandardCharsets.UTF_8);
        Files.write(file.toPath(), data);
        CRC32 expected = new CRC32();
        expected.update(data);
        assertEquals(expected.getValue(), ZipUtils.crc32(file));
    }

    @Test
    public void extractEntryWritesFilesInFoldersAndHonoursOverwrite() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("top.txt"));
            zip.write("top".getBytes(StandardCharsets.UTF_8));
            // A directory entry, then a file whose folder dir has no entry of its own, so
            // extractEntry must make the folders itself.
            zip.putNextEntry(new ZipEntry("dir/sub/"));
            zip.putNextEntry(new ZipEntry("dir/inner.txt"));
            zip.write("inner".getBytes(StandardCharsets.UTF_8));
        }
        File existing = new File(tmp.getRoot(), "top.txt");
        Files.write(existing.toPath(), "old".getBytes(StandardCharsets.UTF_8));

        // The archive is extracted twice over a pre-existing top.txt: without overwrite it must
        // keep "old", with overwrite it must hold "top".
        for (boolean overwrite : new boolean[]{false, true}) {
            // A ZipInputStream can be read only once, so each pass opens a new one over the same
            // bytes.
            try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(bytes.toByteArray()))) {
                for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                    ZipUtils.extractEntry(in, entry, tmp.getRoot() + "/" + entry.getName(), overwrite);
                }
            }
            assertEquals(overwrite ? "top" : "old", new String(Files.readAllBytes(existing.toPath()), StandardCharsets.UTF_8));
        }
        assertEquals("inner", new String(Files.readAllBytes(new File(tmp.getRoot(), "dir/inner.txt").toPath()), StandardCharsets.UTF_8));
    }

    @Test
    public void zipFilesKeepsEmptyFolders() throws Exception {
        File source = tmp.newFolder("src");
        new File(source, "empty").mkdir();
        String target = tmp.getRoot() + "/out.zip";
        // Entry names start with the source folder's own name, hence src/empty/.
        ZipUtils.zipFiles(source.getPath(), target, false);
        try (ZipFile zip = new ZipFile(target)) {
            // ZipEntry.isDirectory is true for a name ending in a slash, so the empty folder must
            // be written as its own entry.
            assertTrue(zip.getEntry("src/empty/").isDirectory());
        }
    }
}
