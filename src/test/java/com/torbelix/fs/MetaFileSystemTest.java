/*
 * Exercises MetaFileSystem from Java with its native methods routed by the two shadow classes to
 * MetaCacheLibrary, whose store lives under a fresh temporary folder for each test. setUp points
 * the library at that folder and opens the "vault" store with a key, and tearDown closes it. The
 * helpers read their listeners' results right after each call returns, so they rely on the
 * callbacks having run by then. Tests cover pushing a file in and reading it back, that the stored
 * bytes do not hold the plain text, moving and copying under overwrite policies, reopening with a
 * wrong and the right key, and the stream wrappers.
 */
package com.torbelix.fs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torbelix.android.metafs.util.MetaFsReadStream;
import com.torbelix.android.metafs.util.MetaFsWriteStream;
import com.torbelix.android.metafs.util.MiscUtils;
import com.torbelix.fs.data.AVaultItem;
import com.torbelix.fs.data.VaultFile;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The encrypted file system through the Java bridge (MetaFsManager, MetaFileSystem, MetaVirtualFile). */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.torbelix.fs",
        shadows = {ShadowMetaFileSystem.class, ShadowMetaVirtualFile.class})
public class MetaFileSystemTest {

    // JUnit creates and deletes this folder around each test, so each test's store starts empty.
    @Rule public TemporaryFolder tmp = new TemporaryFolder();

    private static final byte[] TEXT = "meet at the north gate".getBytes(StandardCharsets.UTF_8);
    private MetaFileSystem fs;

    // Records the result code of a progress operation; MIN_VALUE shows that onDone never ran, as 0
    // means success and the failures checked here are negative.
    static class Done extends ACancellableProgress {
        int code = Integer.MIN_VALUE;
        @Override public void onStart(String path, int length) {}
        @Override public void onDone(int result) { code = result; }
    }

    @Before
    public void setUp() throws Exception {
        // The root is set before openFs, so the store opened next is created under this test's
        // folder.
        MetaCacheLibrary.setRoot(tmp.newFolder("metacache"));
        fs = MetaFsManager.getInstance().openFs("vault", "master-key");
        assertNotNull(fs);
    }

    @After
    public void tearDown() {
        fs.close();
    }

    private List<AVaultItem> list(String folder) {
        List<AVaultItem> items = new ArrayList<>();
        // The list is returned as soon as listContent returns, so every entry must already have
        // been delivered; a nonzero result fails the test inside the callback.
        fs.listContent(folder, new IAsyncList() {
            @Override public void onNewEntry(AVaultItem item) { items.add(item); }
            @Override public void onDone(int result) { assertEquals(0, result); }
        });
        return items;
    }

    private byte[] read(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An anonymous class can only capture effectively final locals, so the opened handle is
        // passed out through a one-element array.
        MetaVirtualFile[] opened = new MetaVirtualFile[1];
        fs.ffOpenFile(path, 4, 0, new ACancellableOpenListener() {
            @Override public void onDone(Object openedFile, int result) {
                assertEquals(0, result);
                opened[0] = (MetaVirtualFile) openedFile;
            }
        });
        MetaVirtualFile file = opened[0];
        // read returns 0 on success, and onData may be called more than once, so each chunk is
        // appended in order.
        assertEquals(0, file.read(0, file.getLength(), new ACancellableReadListener() {
            @Override public void onStart(String p, int length) {}
            @Override public void onData(byte[] data) { out.write(data, 0, data.length); }
            @Override public void onDone(int result) { assertEquals(0, result); }
        }));
        file.close(null);
        return out.toByteArray();
    }

    @Test
    public void fileIsEncryptedListedReadBackAndMoved() throws Exception {
        Done folder = new Done();
        // A name with a null parent and "/" as parent with a name both create top-level folders,
        // as the later paths /Documents and /Archive show.
        fs.createFolder("Documents", null, false, folder);
        assertEquals(0, folder.code);
        fs.createFolder("/", "Archive", false, new Done());

        File plain = tmp.newFile("note.txt");
        Files.write(plain.toPath(), TEXT);
        Done push = new Done();
        // true asks push to move the file in, so the plain file is expected to be gone afterwards.
        fs.ffPushFile("/Documents", plain.getPath(), true, push);
        assertEquals(0, push.code);
        assertFalse(plain.exists());

        List<AVaultItem> docs = list("/Documents");
        assertEquals(1, docs.size());
        assertEquals("/Documents/note.txt", docs.get(0).getPath());
        assertEquals(AVaultItem.TYPE_FILE, docs.get(0).getType());
        // The listed size is the plain length, 22 bytes for TEXT, not the stored size.
        assertEquals(TEXT.length, ((VaultFile) docs.get(0)).getSize());
        assertArrayEquals(TEXT, read("/Documents/note.txt"));

        // nothing under the store's folder holds the plain text
        for (File stored : new File(MetaCacheLibrary.getRoot(), "vault").listFiles())
            assertFalse(new String(Files.readAllBytes(stored.toPath()), StandardCharsets.ISO_8859_1)
                    .contains("north gate"));

        Done move = new Done();
        // true makes it a move; OWP_ABORT has no effect here since /Archive holds no note.txt yet.
        fs.moveFile("/Documents/note.txt", "/Archive", true, MetaFileSystem.OWP_ABORT, move);
        assertEquals(0, move.code);
        assertTrue(list("/Documents").isEmpty());
        assertArrayEquals(TEXT, read("/Archive/note.txt"));
    }

    @Test
    public void wrongKeyDoesNotOpenAndRightKeyKeepsTheFiles() throws Exception {
        File plain = tmp.newFile("a.txt");
        Files.write(plain.toPath(), TEXT);
        fs.ffPushFile("/", plain.getPath(), false, new Done());
        // The store is closed so it can be opened again, first with a wrong key and then with the
        // right one.
        fs.close();

        // A wrong key is expected to make openFs return null rather than a handle.
        assertNull(MetaFsManager.getInstance().openFs("vault", "guessed-key"));

        // Reopened with the original key, the file pushed before closing reads back byte for byte.
        fs = MetaFsManager.getInstance().openFs("vault", "master-key");
        assertNotNull(fs);
        assertArrayEquals(TEXT, read("/a.txt"));
    }

    @Test
    public void existingTargetAbortsUnlessOverwriteIsAsked() throws Exception {
        fs.createFolder("B", null, false, new Done());
        File plain = tmp.newFile("x.txt");
        Files.write(plain.toPath(), TEXT);
        // x.txt is pushed without moving, once to the root and once into /B, so both targets exist
        // before the conflicts below.
        fs.ffPushFile("/", plain.getPath(), false, new Done());
        fs.ffPushFile("/B", plain.getPath(), false, new Done());

        Done again = new Done();
        fs.ffPushFile("/", plain.getPath(), false, again);
        assertEquals(-101, again.code);   // ERR_DB_FILE_EXISTS: the caller retries with an index

        Done abort = new Done();
        // Copying onto the existing /B/x.txt under OWP_ABORT gives the same -101, while
        // OWP_OVERWRITE replaces it and returns 0.
        fs.copyFile("/x.txt", "/B", false, MetaFileSystem.OWP_ABORT, abort);
        assertEquals(-101, abort.code);
        Done overwrite = new Done();
        fs.copyFile("/x.txt", "/B", false, MetaFileSystem.OWP_OVERWRITE, overwrite);
        assertEquals(0, overwrite.code);
        // 2 = folder B plus x.txt at the root; the overwrite in /B adds nothing here.
        assertEquals(2, list("/").size());
    }

    @Test
    public void streamsWriteAndReadBackThroughTheVault() throws Exception {
        fs.createFolder("Documents", null, false, new Done());
        assertFalse(MiscUtils.fileExists(fs, "/Documents/diary.txt"));

        MetaFsWriteStream out = new MetaFsWriteStream(fs, "/Documents/diary.txt", true, 0, null);
        // The text is written in two calls split at byte 5, so the read-back checks that the
        // second write lands after the first.
        out.write(TEXT, 0, 5);
        out.write(TEXT, 5, TEXT.length - 5);
        out.flush();
        out.close();
        assertTrue(MiscUtils.fileExists(fs, "/Documents/diary.txt"));

        MetaFsReadStream in = new MetaFsReadStream(fs, "/Documents/diary.txt");
        assertEquals(TEXT.length, in.getSize());
        ByteArrayOutputStream back = new ByteArrayOutputStream();
        // The loop ends when read returns 0 or less; with an 8-byte buffer the 22 bytes arrive as
        // 8, 8 and 6 when each read fills as much as it can.
        byte[] buffer = new byte[8];
        for (int n; (n = in.read(buffer, 0, buffer.length)) > 0; )
            back.write(buffer, 0, n);
        in.close();
        assertArrayEquals(TEXT, back.toByteArray());
    }

    @Test(expected = java.io.IOException.class)
    public void readingAMissingFileFails() throws Exception {
        // Opening a read stream on a path that does not exist is expected to throw IOException
        // from the constructor.
        new MetaFsReadStream(fs, "/nothing-here.txt");
    }
}
