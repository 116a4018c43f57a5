/*
 * JVM tests for RasterDatabase: the file-size limit and journal naming, loading a PNG placed by
 * its world file and reading it back, rollback of a failed load, and the journal mode switch when
 * a second handle opens the same file. Each test works inside a TemporaryFolder, so its files are
 * removed afterwards.
 */
package dorvoza;

import static org.junit.Assert.*;

import android.app.Application;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

// Robolectric only for android.util.Log; the plain Application keeps the app's start out of it.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RasterDatabaseTest {
    /**
     * Gives each test a fresh directory, deleted after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private RasterDatabase open(File file) throws Exception {
        RasterDatabase db = new RasterDatabase();
        // OPEN_CREATE lets this work on paths that do not exist yet as well as on the empty files
        // newFile makes.
        db.open(file.getPath(), Database.OPEN_READWRITE | Database.OPEN_CREATE);
        return db;
    }

    /** A 4 x 2 PNG of 10 m pixels whose upper left corner is at (500000, 300000). */
    private File png() throws java.lang.Exception {
        File png = tmp.newFile("ortho.png");
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_RGB), "png", png);
        // The world file holds pixel size 10, two zero rotations, pixel height -10, and the centre
        // of the upper-left pixel; half a pixel back from (500005, 299995) gives the corner
        // (500000, 300000). Its .pgw name shares the PNG's base name.
        Files.write(new File(tmp.getRoot(), "ortho.pgw").toPath(),
                "10\n0\n0\n-10\n500005\n299995\n".getBytes());
        return png;
    }

    private static List<String> column(Database db, String sql) throws Exception {
        List<String> values = new ArrayList<>();
        // The callback runs once per row and keeps only the first column.
        db.exec(sql, row -> values.add(row[0]));
        return values;
    }

    @Test
    public void fileSizeLimitAndJournalPath() throws java.lang.Exception {
        File f = tmp.newFile();
        try (RandomAccessFile raf = new RandomAccessFile(f, "rw")) {
            // A file of exactly MAX_FILE_SIZE is allowed, and one byte more is too big.
            raf.setLength(RasterDatabase.MAX_FILE_SIZE);
            assertFalse(RasterDatabase.isFileTooBig(f));
            raf.setLength(RasterDatabase.MAX_FILE_SIZE + 1);
            assertTrue(RasterDatabase.isFileTooBig(f));
        }
        // A missing file counts as not too big.
        assertFalse(RasterDatabase.isFileTooBig(new File(tmp.getRoot(), "none")));
        // The journal path is the database path with "-journal" appended.
        assertEquals("maps.sqlite-journal", RasterDatabase.getJournalFilePath("maps.sqlite"));
    }

    @Test
    public void loadReadBackDropAndVacuum() throws java.lang.Exception {
        File png = png();
        RasterDatabase db = open(tmp.newFile("maps.sqlite"));
        assertFalse(db.table_exists("ortho"));
        // 2180 is passed as the layer's CRS code.
        db.load_file("ortho", png.getPath(), TileImageType.PNG, 2180);
        assertTrue(db.table_exists("ortho"));

        // Four 10 m pixels span 40 m in x, so max X is 500040; two pixels span 20 m in y, so min Y
        // is 299980.
        RasterDatabase.LayerExtent e = db.getRasterExtent("ortho");
        assertEquals(500000, e.getMinX(), 1e-9);
        assertEquals(299980, e.getMinY(), 1e-9);
        assertEquals(500040, e.getMaxX(), 1e-9);
        assertEquals(300000, e.getMaxY(), 1e-9);

        byte[] buf = new byte[4096];
        byte[] bytes = Files.readAllBytes(png.toPath());
        // The request box overlaps the image, and the returned bytes equal the PNG file, so the
        // stored image comes back unchanged; n is the byte count written into buf.
        int n = db.get_raster("ortho", 500030, 299990, 500100, 300100, TileImageType.PNG, 256, 256, buf);
        assertEquals(bytes.length, n);
        assertArrayEquals(bytes, java.util.Arrays.copyOf(buf, n));
        // A box far east and south of the image overlaps nothing and yields 0 bytes.
        assertEquals(0, db.get_raster("ortho", 600000, 0, 600100, 100, TileImageType.PNG, 256, 256, buf));

        db.drop_table("ortho");
        assertFalse(db.table_exists("ortho"));
        // No table or index whose name starts with "ortho" is left behind.
        assertTrue(column(db, "SELECT name FROM sqlite_master WHERE name LIKE 'ortho%'").isEmpty());
        db.vacuum();
        db.close();
    }

    @Test
    public void failedLoadIsRolledBack() throws java.lang.Exception {
        File png = png();
        RasterDatabase db = open(tmp.newFile("maps.sqlite"));
        try {
            // A missing source file throws, and no table of any kind is left.
            db.load_file("missing", new File(tmp.getRoot(), "missing.png").getPath(), TileImageType.PNG, 2180);
            fail();
        } catch (Exception expected) {
        }
        assertTrue(column(db, "SELECT name FROM sqlite_master WHERE type = 'table'").isEmpty());
        // fails on its last table, after the metadata table was made
        db.exec("CREATE TABLE ortho_rasters (x)", null);
        try {
            db.load_file("ortho", png.getPath(), TileImageType.PNG, 2180);
            fail();
        } catch (Exception expected) {
        }
        assertFalse(db.table_exists("ortho"));
        // Only the pre-made table remains, so the metadata table made earlier in the same load was
        // rolled back as well.
        assertEquals(List.of("ortho_rasters"), column(db, "SELECT name FROM sqlite_master WHERE type = 'table'"));
        db.close();
        assertFalse(db.table_exists("ortho")); // error (closed) reads as false
    }

    @Test
    public void journalTruncatedWhenFileHasOtherHandles() throws java.lang.Exception {
        File file = tmp.newFile("maps.sqlite");
        RasterDatabase first = open(file);
        // A single handle reports journal mode "delete".
        assertEquals(List.of("delete"), column(first, "PRAGMA journal_mode"));
        RasterDatabase second = open(file);
        // A second handle on the same file reports "truncate".
        assertEquals(List.of("truncate"), column(second, "PRAGMA journal_mode"));
        first.enableTransactionWorkaround(RasterDatabase.getJournalFilePath(file.getPath()), 2);
        // After enableTransactionWorkaround, the first handle reports "truncate" too.
        assertEquals(List.of("truncate"), column(first, "PRAGMA journal_mode"));
        second.close();
        first.close();
    }
}
