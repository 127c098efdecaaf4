/*
 * Drives MetaFsService end to end under Robolectric. Each helper calls a fresh IMetaFsService from
 * MetaFsService.with, then calls deliver(), which hands the service the intents started so far and
 * idles the main looper. Results are checked only after that. Callbacks store their code in Done
 * objects, whose Int.MIN_VALUE start shows a callback that never ran. The download tests run a
 * local HttpServer on a free port and block on latches, because the transfer ends outside the
 * deliver() call that starts it.
 */
package com.torbelix.android.metafs

import com.sun.net.httpserver.HttpServer
import com.torbelix.android.metafs.callback.MetaFsCallback
import com.torbelix.android.metafs.callback.MetaFsListCallback
import com.torbelix.android.metafs.callback.MetaFsReadCallback
import com.torbelix.android.metafs.callback.MetaFsResultCallback
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.metafs.util.MetaFsFileArgs
import com.torbelix.android.utils.DownloadTaskFactoryImpl
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import com.torbelix.fs.data.AVaultItem
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Encrypted file operations sent through MetaFsService, as the vault's file managers send them. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MetaFsTestApp::class, instrumentedPackages = ["com.torbelix.fs"],
    shadows = [ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class])
class MetaFsServiceTest {

    /**
     * Before each test the rule points the cache at a temporary folder and starts the service, and
     * afterwards it destroys the service. tmp and app are getters, so they always read the rule's
     * current values.
     */
    @get:Rule val fs = MetaFsServiceRule()

    private val tmp get() = fs.tmp
    private val app get() = fs.app

    private fun deliver() = fs.deliver()

    /**
     * Built on every call from the app and its lazily created manager, so every call in a test
     * shares one manager.
     */
    private fun vault(): IMetaFsService = MetaFsService.with(app, app.manager.vaultHelper)

    private class Done : MetaFsCallback {
        // A code still at Int.MIN_VALUE means onDone never fired, so a missing callback fails the
        // comparison against 0 or an error code.
        var code = Int.MIN_VALUE
        override fun onDone(errorCode: Int) { code = errorCode }
    }

    /**
     * Returns the listed entries, but first asserts that the listing ended with code 0. The
     * entries are read only after deliver() has let the callbacks run.
     */
    private fun list(path: String): List<AVaultItem> {
        val items = ArrayList<AVaultItem>()
        val done = Done()
        vault().list(path, object : MetaFsListCallback {
            override fun onNewEntry(vaultItem: AVaultItem) { items.add(vaultItem) }
            override fun onDone(errorCode: Int) = done.onDone(errorCode)
        })
        deliver()
        assertEquals(0, done.code)
        return items
    }

    /**
     * Data may arrive in several onData chunks, which are appended in order. The length given to
     * onStart is ignored.
     */
    private fun read(path: String): ByteArray {
        val out = ByteArrayOutputStream()
        val done = Done()
        vault().readFile(path, object : MetaFsReadCallback {
            override fun onData(data: ByteArray) = out.write(data)
            override fun onStart(length: Int) {}
            override fun onDone(errorCode: Int) = done.onDone(errorCode)
        })
        deliver()
        assertEquals(0, done.code)
        return out.toByteArray()
    }

    /** Starts a download of [server]'s /file.bin into the vault's /Downloads; its end reaches [done] and [finished]. */
    private fun download(server: HttpServer, done: Done, finished: CountDownLatch): Long {
        // The target folder is created and delivered first, so it exists before the download
        // begins.
        vault().createFolder("/Downloads", null)
        deliver()
        // The returned id is the handle that pause and cancel take later. The end callback records
        // the code and then releases the latch that callers wait on.
        val id = vault().download("http://127.0.0.1:${server.address.port}/file.bin", "/Downloads/file.bin",
            false, 1L, null, null, object : MetaFsCallback {
                override fun onDone(errorCode: Int) { done.onDone(errorCode); finished.countDown() }
            })
        // This delivers only the start of the download; the transfer goes on after deliver()
        // returns.
        deliver()
        return id
    }

    @Test
    fun encryptListReadAndMoveThroughTheService() {
        val docs = Done()
        vault().createFolder("/Docs", docs)
        // Passing null checks that the callback is optional.
        vault().createFolder("/Archive", null)
        deliver()
        assertEquals(0, docs.code)

        val plain = tmp.newFile("letter.txt").apply { writeText("dear vault") }
        var encrypted: ArrayList<MetaFsFileArgs>? = null
        // The first argument is the plain file's path and length, and "/Docs" is the vault folder
        // it goes to.
        vault().encrypt(arrayListOf(MetaFsFileArgs(plain.path, plain.length(), "/Docs")),
            object : MetaFsResultCallback<ArrayList<MetaFsFileArgs>>() {
                override fun onDone(errorCode: Int, result: ArrayList<MetaFsFileArgs>?) { encrypted = result }
            })
        deliver()
        assertEquals(1, encrypted!!.size)
        assertTrue("the plain file is moved into the vault", !plain.exists())
        assertEquals(listOf("/Docs/letter.txt"), list("/Docs").map { it.path })
        assertArrayEquals("dear vault".toByteArray(), read("/Docs/letter.txt"))
        // the service stores the recent-file log in a coroutine of its own
        fs.runUntil { app.logs.isNotEmpty() }
        assertEquals("/Docs/letter.txt", app.logs.single().filePath)

        val moved = Done()
        // After the move, /Docs lists empty while the same content reads back from /Archive.
        vault().moveFile("/Docs/letter.txt", false, "/Archive", false, 0, moved)
        deliver()
        assertEquals(0, moved.code)
        assertTrue(list("/Docs").isEmpty())
        assertArrayEquals("dear vault".toByteArray(), read("/Archive/letter.txt"))
    }

    @Test
    fun writtenDataReadsBackAndANameTakenGetsAnIndex() {
        // getData supplies the whole content in one call.
        vault().writeFile("/notes.txt", true, object : MetaFsWriteCallback {
            override fun getData(): ByteArray = "first".toByteArray()
            override fun onDone(errorCode: Int) {}
        })
        deliver()
        assertArrayEquals("first".toByteArray(), read("/notes.txt"))

        // This plain file has the same name as the one already at "/". It does not overwrite it
        // but is stored as "notes (1).txt", with the index placed before the extension.
        val plain = tmp.newFile("notes.txt").apply { writeText("second") }
        vault().encrypt(arrayListOf(MetaFsFileArgs(plain.path, plain.length(), "/")), null)
        deliver()
        // Compared as a set because the listing order is not part of the check.
        assertEquals(setOf("/notes.txt", "/notes (1).txt"), list("/").map { it.path }.toSet())
        assertArrayEquals("second".toByteArray(), read("/notes (1).txt"))
    }

    @Test
    fun aWrongKeyFailsTheOperation() {
        vault().createFolder("/Docs", null)
        deliver()
        fs.service.destroy()   // closes the vault

        // Without an entry here, the injection helper would give "key-vault". The restarted
        // service therefore opens the existing vault with a different key.
        app.keys["vault"] = "not-the-key"
        fs.startService()
        val done = Done()
        vault().createFolder("/Other", done)
        deliver()
        // The wrong key shows up as ERR_EXCEPTION in the callback of the next operation.
        assertEquals(AMetaFsHelper.ERR_EXCEPTION, done.code)
    }

    /** A batch ends with 0 and only the files that made it; a failed file does not stop the others. */
    @Test
    fun aFailedFileLeavesTheRestOfTheBatch() {
        val good = tmp.newFile("good.txt").apply { writeText("kept") }
        // This file is never created, so its encryption fails. The size 4 matches the 4 bytes of
        // "kept".
        val missing = File(tmp.root, "gone.txt")
        var code = Int.MIN_VALUE
        var encrypted: ArrayList<MetaFsFileArgs>? = null
        vault().encrypt(arrayListOf(MetaFsFileArgs(missing.path, 4, "/"), MetaFsFileArgs(good.path, 4, "/")),
            object : MetaFsResultCallback<ArrayList<MetaFsFileArgs>>() {
                override fun onDone(errorCode: Int, result: ArrayList<MetaFsFileArgs>?) {
                    code = errorCode; encrypted = result
                }
            })
        deliver()
        assertEquals(0, code)
        // The batch result lists only the file that succeeded, and the missing file is absent.
        assertEquals(listOf(good.path), encrypted!!.map { it.path })
        assertEquals(listOf("/good.txt"), list("/").map { it.path })
    }

    /** A page's file downloaded from a server on this machine lands encrypted in the vault. */
    @Test
    fun aDownloadLandsInTheVault() {
        // 200,000 bytes cycling through 0..250. The 251-step cycle means a misplaced or repeated
        // chunk breaks the array comparison.
        val body = ByteArray(200_000) { (it % 251).toByte() }
        // Port 0 lets the system pick a free port, which download() reads back from
        // server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/file.bin") { exchange ->
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        try {
            val finished = CountDownLatch(1)
            val done = Done()
            download(server, done, finished)
            assertTrue(finished.await(20, TimeUnit.SECONDS))
            assertEquals(0, done.code)
            assertArrayEquals(body, read("/Downloads/file.bin"))
            // single() also asserts that the download left exactly one log entry.
            assertEquals(2, app.logs.single().operationType)
        } finally {
            server.stop(0)
        }
    }

    /** A download paused while it runs, then cancelled without a resume, still ends, as cancelled. */
    @Test
    fun aPausedDownloadEndsWhenCancelled() {
        val requested = CountDownLatch(1)
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // The handler signals that the request arrived, then blocks for up to 20 s until released.
        // This keeps the download open long enough to pause it mid-transfer.
        server.createContext("/file.bin") { exchange ->
            requested.countDown()
            release.await(20, TimeUnit.SECONDS)
            exchange.sendResponseHeaders(200, 200_000L)
            exchange.responseBody.use { it.write(ByteArray(200_000)) }
        }
        server.start()
        try {
            val finished = CountDownLatch(1)
            val done = Done()
            val id = download(server, done, finished)
            assertTrue(requested.await(20, TimeUnit.SECONDS))
            // The pause is sent before the body is released, so the worker meets it once data
            // starts flowing.
            vault().pause(id)
            deliver()
            release.countDown()
            // the worker holds at the pause, inside its copy loop
            fs.runUntil { Thread.getAllStackTraces().any { (thread, stack) -> thread.state == Thread.State.WAITING &&
                stack.any { it.className.startsWith(DownloadTaskFactoryImpl::class.java.name) && it.methodName == "download" } } }
            // Cancel comes only after a WAITING thread is seen inside a download frame, so this
            // checks that cancel ends a paused worker. startsWith also matches nested and lambda
            // classes of DownloadTaskFactoryImpl.
            vault().cancel(id)
            deliver()
            assertTrue(finished.await(10, TimeUnit.SECONDS))
            // The callback still fires, with -200 instead of 0.
            assertEquals(-200, done.code)
        } finally {
            server.stop(0)
        }
    }
}
