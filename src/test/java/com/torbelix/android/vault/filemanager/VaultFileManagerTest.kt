/*
 * Drives the vault's FileManager implementations end to end on the Robolectric host, with MetaFS
 * native calls routed through the shadow classes, and checks what each asynchronous call hands
 * back. Each call takes a Result callback, and the test spins the rule's runUntil until that
 * callback reports done before asserting, so each step sees the effects of the one before. The
 * first test carries one file through folder creation, encryption from local storage, rename,
 * decryption to the share folder, sharing and deletion. The second feeds log rows and infected
 * names into the test app to check recent-file counts. The third serves a download from a local
 * HTTP server and reads it back through DownloadFileManager.
 */
package com.torbelix.android.vault.filemanager

import android.app.Activity
import android.content.Intent
import com.sun.net.httpserver.HttpServer
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.MetaFsServiceRule
import com.torbelix.android.metafs.MetaFsTestApp
import com.torbelix.android.metafs.repo.entities.MetaFsLogEntity
import com.torbelix.android.repo.data.IMetaFsOperation
import com.torbelix.android.vault.fileinfo.DownloadFileInfo
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.ShareUtil
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.atomic.AtomicInteger
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The vault's file managers, over the MetaFS service, as the vault screens call them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MetaFsTestApp::class, instrumentedPackages = ["com.torbelix.fs"],
    shadows = [ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class])
class VaultFileManagerTest {

    /**
     * The rule supplies the test app, its temporary folder and the runUntil and deliver loop that
     * every test here waits on; tmp and app below are getters that read the rule on each access
     * rather than holding their own copies.
     */
    @get:Rule val fs = MetaFsServiceRule()

    private val tmp get() = fs.tmp
    private val app get() = fs.app

    /**
     * Collects one asynchronous answer: onSuccess stores the value, onFailure only sets failed,
     * and both set done, so runUntil { x.done } ends on either outcome, and after a failure value
     * stays null and a later !! throws.
     */
    private class Result<T> : FileManager.Callback<T> {
        var value: T? = null
        var done = false
        var failed = false
        override fun onSuccess(result: T?) { value = result; done = true }
        override fun onFailure() { failed = true; done = true }
    }

    private fun runUntil(done: () -> Boolean) = fs.runUntil(done)

    /**
     * Lists a vault folder, waits for the answer and keeps only the paths; a failed listing leaves
     * value null, so the !! throws NullPointerException rather than returning an empty list.
     */
    private fun list(vault: FileManager, path: String): List<String> {
        val listed = Result<List<FileInfo>>()
        vault.list(path, listed)
        runUntil { listed.done }
        return listed.value!!.map { it.path }
    }

    @Test
    fun aLocalFileIsEncryptedRenamedDecryptedAndDeleted() {
        // The vault manager is asked for by a path-like name and the local one by the LOCAL enum;
        // the folder is created under the root, so its path comes back as /Docs.
        val vault = FileManager.getFor(app, "vault/Docs")
        val local = FileManager.getFor(app, FileManager.FileSystem.LOCAL)
        val folder = Result<FileInfo>()
        vault.createFolder("/", "Docs", folder)
        runUntil { folder.done }
        assertEquals("/Docs", folder.value!!.path)

        val plain = tmp.newFile("letter.txt").apply { writeText("dear vault") }
        val encrypted = Result<Long>()
        local.encrypt(listOf(LocalFileManager.createFileInfo(plain)), "/Docs", encrypted)
        // The wait also requires the plain file to be gone, so the listing below runs only once
        // the local copy has been removed, not merely once the callback fired.
        runUntil { encrypted.done && !plain.exists() }
        assertEquals(listOf("/Docs/letter.txt"), list(vault, "/Docs"))

        val renamed = Result<FileInfo>()
        // The FileInfo is built by hand rather than taken from the listing; its size 10 is the
        // byte length of "dear vault".
        vault.rename(FileInfo("/Docs/letter.txt", FileInfo.Type.GENERIC_FILE, "letter.txt", 10, Date()), "note.txt", renamed)
        runUntil { renamed.done }
        assertEquals("/Docs/note.txt", renamed.value!!.path)
        assertEquals(listOf("/Docs/note.txt"), list(vault, "/Docs"))

        // The source folder is given rooted, as the vault's screens name it; a copy to share goes to the share folder.
        val out = ShareUtil.getShareDir(app)
        val decrypted = Result<Long>()
        vault.decrypt("vault/Docs", listOf(renamed.value!!), out.path, decrypted)
        // Both done and the file's presence are awaited, so the read below cannot run before the
        // decrypted file is on disk.
        runUntil { decrypted.done && File(out, "note.txt").exists() }
        assertFalse(decrypted.failed)
        assertEquals("dear vault", File(out, "note.txt").readText())
        // shared through the app's FileProvider
        val screen = Robolectric.buildActivity(Activity::class.java).setup().get()
        ShareUtil.share(screen, arrayOf(File(out, "note.txt").path))
        // share is expected to start a chooser; the intent it wraps sits in EXTRA_INTENT, and its
        // stream URI must name the file under the vault_share path of the provider authority.
        val chooser = shadowOf(screen).nextStartedActivity
        @Suppress("DEPRECATION") val sent = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("content://com.torbelix.android.provider/vault_share/note.txt",
            sent.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())

        // delete reports the items it could not remove, so an empty list means every given item
        // was deleted.
        val failures = Result<List<FileInfo>>()
        vault.delete(listOf(renamed.value!!), failures)
        runUntil { failures.done }
        assertEquals(emptyList<FileInfo>(), failures.value)
        assertTrue(list(vault, "/Docs").isEmpty())
    }

    /** Recent files leave out the last scan's infected files; the total drops by their count unless it equals the deleted count. */
    @Test
    fun recentFilesLeaveOutTheInfectedFiles() {
        // Two log rows under /Docs are added straight to the test app and only b.exe is named
        // infected, so one of the two files should remain listed.
        for (name in listOf("a.jpg", "b.exe"))
            app.logs.add(MetaFsLogEntity(0, 1, Date(), name, "/Docs/$name", false, 4, 5, 1))
        app.infectedNames.add("b.exe")
        val vault = FileManager.getFor(app, FileManager.FileSystem.VAULT)

        val recent = Result<FileManager.RecentFiles?>()
        vault.listRecent(10, recent)
        runUntil { recent.done }
        assertEquals(listOf("/Docs/a.jpg"), recent.value!!.topFiles.map { it.path })
        // 1 = 2 logged files minus 1 infected file, since the deleted count has not been set to
        // match the infected count yet.
        assertEquals(1, recent.value!!.totalCount)

        // With the deleted count set to 1, equal to the one infected name, the total no longer
        // drops: 2 rather than 1, while the top files are not checked again.
        app.deletedInfected = 1
        val again = Result<FileManager.RecentFiles?>()
        vault.listRecent(10, again)
        runUntil { again.done }
        assertEquals(2, again.value!!.totalCount)
    }

    /** A file downloaded into the vault shows up, finished, in the download manager's list. */
    @Test
    fun aFinishedDownloadIsListedByTheDownloadManager() {
        // Port 0 lets the system choose a free port, read back later from server.address; the
        // handler declares a length of 4 and sends exactly those 4 bytes.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/movie.mp4") { exchange ->
            exchange.sendResponseHeaders(200, 4)
            exchange.responseBody.use { it.write(byteArrayOf(1, 2, 3, 4)) }
        }
        server.start()
        try {
            val vault = MetaFsService.with(app, app.manager.vaultHelper)
            vault.createFolder("/Downloads", null)
            // MIN_VALUE marks that onDone has not run, since 0 is the success code the wait looks
            // for.
            val code = AtomicInteger(Int.MIN_VALUE)
            vault.download("http://127.0.0.1:${server.address.port}/movie.mp4", "/Downloads/movie.mp4",
                false, 1L, null, null, object : MetaFsCallback {
                    override fun onDone(errorCode: Int) = code.set(errorCode)
                })
            // Both the zero callback code and a log row with the SUCCEEDED status are awaited, so
            // the listing below runs only after the download has been recorded as finished.
            runUntil { code.get() == 0 && app.logs.any { it.operationStatus == IMetaFsOperation.Status.SUCCEEDED.value } }

            val files = Result<List<DownloadFileInfo>>()
            DownloadFileManager(app).getFiles(files)
            runUntil { files.done }
            // single() throws unless exactly one download is listed.
            val download = files.value!!.single()
            assertEquals("movie.mp4", download.name)
            assertEquals("/Downloads/movie.mp4", download.path)
            assertEquals(IMetaFsOperation.Status.SUCCEEDED, download.status)
        } finally {
            // The server is stopped with no delay whether or not an assertion failed, freeing its
            // port.
            server.stop(0)
        }
    }
}
