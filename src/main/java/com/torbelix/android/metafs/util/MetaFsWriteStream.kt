package com.torbelix.android.metafs.util

import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.torbelix.android.metafs.data.AMetaFsHelper
import com.torbelix.android.utils.Logger
import com.torbelix.fs.ACancellable
import com.torbelix.fs.ACancellableOpenListener
import com.torbelix.fs.ACancellableProgress
import com.torbelix.fs.MetaFileSystem
import com.torbelix.fs.MetaVirtualFile
import java.io.File
import java.io.IOException
import java.io.OutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Async-enabled, helper class that allows streaming data to a MetaFs file.
 *
 * All data written to this stream is transferred to a thread managed internally. The bytes are
 * sent as [android.os.Message]s over the live thread's [android.os.Handler]. This means that upon
 * calling the [write] method, the caller thread hands a copy of the data over to the writer
 * thread's message queue and can transfer the next chunk as soon as possible.
 *
 * Also, writePermits are acquired whenever a buffer is transferred to the queue and are released
 * when the previously queued data is actually written. This way, the queue will not accumulate more
 * data than the number of permits allow.
 */
class MetaFsWriteStream(
        mfs: MetaFileSystem, file: String, truncateIfExists: Boolean, initialOffset: Int,
        private val listener: Listener?
) : OutputStream(), Handler.Callback {

    interface Listener {
        fun onDataWritten(count: Int)
    }

    val writerThread : HandlerThread = HandlerThread("${Thread.currentThread().name}-mfswrite")
    private val writePermits : Semaphore = Semaphore(10)
    private val pendingOperation : AtomicReference<ACancellable?> = AtomicReference()
    private val failed : AtomicBoolean = AtomicBoolean()
    private val handler : Handler
    private var openFile : MetaVirtualFile? = null
    var writeOffset = 0 // incremented on succesful write from the writer thread

    init {
        writerThread.start()
        handler = Handler(writerThread.looper, this)
        // Permits start at zero, so write() blocks until the open succeeds and releases all ten.
        writePermits.drainPermits()

        // open our file
        val javaFile = File(file)
        val openFlags = if (truncateIfExists) {
            3
        } else {
            5
        }

        val openListener = object : ACancellableOpenListener() {
            override fun onDone(openedFile: Any?, errorCode: Int) {

                // Cleared before anything else so close() does not try to cancel an open that has
                // already finished.
                pendingOperation.set(null)
                Logger.METAFS.i { "opened $javaFile as $openedFile: ${AMetaFsHelper.getErrorName(errorCode)}" }
                if (errorCode == 0) {
                    openFile = openedFile as? MetaVirtualFile?
                    writeOffset = initialOffset
                    // Ten permits allow up to ten copied buffers to be queued or in flight at
                    // once.
                    writePermits.release(10)
                } else if (errorCode != -200) { // -200: the operation was cancelled
                    markFailed()
                }
            }
        }

        // Stored before the call so close() can cancel the open while it is still pending.
        pendingOperation.set(openListener)
        val openResult = mfs.ffOpenFile(javaFile.absolutePath, openFlags, 0, openListener)
        // -201: pending, the result is delivered to the listener later
        if (openResult != -201) {
            openListener.onDone(openResult)
        }
    }

    override fun write(b: Int) {
        throw UnsupportedOperationException()
    }

    override fun write(b: ByteArray, off: Int, len: Int) {
        // An error recorded on the writer thread reaches the caller on its next write.
        checkNotFailed()
        if (len == 0) return  // nothing to write

        // allocate our copy of the data
        val dataToWrite = ByteArray(len)
        // The queued message gets its own copy, so the caller may reuse b as soon as this returns.
        System.arraycopy(b, off, dataToWrite, 0, len)

        // wait for a free permit, then transfer our buffer to the writer thread
        try {
            // Blocks while ten buffers are waiting, which bounds the memory held by the queue.
            writePermits.acquire()
            handler.sendMessage(handler.obtainMessage(WRITE_BUFFER, dataToWrite))
        } catch (e: InterruptedException) {
            Logger.METAFS.i { "interrupted" }
            markFailed()
            // Turns the interruption into an IOException for the caller.
            checkNotFailed()
        }
    }

    fun checkNotFailed() {
        if (failed.get()) throw IOException("writing failed somewhere, throwing to stop parent thread")
    }

    fun markFailed() {
        Logger.METAFS.i { "setting failed flag" }
        failed.set(true)
    }

    override fun close() {
        openFile?.close(null)
        pendingOperation.get()?.let {
            val cancelResult = it.cancel()
            Logger.METAFS.i { "cancelled pending operation: $cancelResult" }
        }
        writerThread.quit()
        Logger.METAFS.i { "writer quit" }
    }

    override fun flush() {
        checkNotFailed()
        // stop writer thread after all written and wait for it
        try {
            Logger.METAFS.i { "quitting writer safely, waiting till queue gets empty" }
            // Messages already queued are still handled before the looper stops.
            writerThread.quitSafely()
            // Each handled buffer returns one permit, so getting all ten back means every queued
            // buffer has been written.
            writePermits.acquire(10)
            Logger.METAFS.i { "queue got empty, all is done" }
        } catch (e: InterruptedException) {
            Logger.METAFS.i { "interrupted" }
            markFailed()
            checkNotFailed()
        }
    }

    /**
     * Runs on the writer thread, one buffer at a time in queue order, so each write starts at the
     * offset left by the previous one.
     */
    override fun handleMessage(msg: Message): Boolean {
        // only buffers are ever posted
        val dataToWrite = msg.obj as ByteArray

        // start write operation and wait for it to finish
        val finishLatch = CountDownLatch(1)
        val writeProgress = object : ACancellableProgress() {
            override fun onDone(writeResult: Int) {
                pendingOperation.set(null)
                if (writeResult >= 0) {
                    writeOffset += writeResult
                    listener?.onDataWritten(writeResult)
                } else if (writeResult != -200) {
                    markFailed()
                }
                finishLatch.countDown()
            }

            override fun onStart(path: String, length: Int) {
                // ignoring this
            }
        }
        pendingOperation.set(writeProgress)
        // Permits exist only after a successful open, so a buffer is only queued once openFile has
        // been set.
        val writeResult = openFile!!.write(writeOffset, dataToWrite, writeProgress)
        if (writeResult != -201) {
            writeProgress.onDone(writeResult)
        }

        // wait for everything to be written
        try {
            // Waiting here keeps writes strictly sequential, since writeOffset is only advanced in
            // onDone.
            finishLatch.await()
        } catch (e: InterruptedException) {
            Logger.METAFS.i { "interrupted" }
            markFailed()
        }

        // release writer permit to allow more data to be written from the caller thread
        writePermits.release()

        return false // use default impl for normal messages
    }

    companion object {
        private const val WRITE_BUFFER = 0
    }
}
