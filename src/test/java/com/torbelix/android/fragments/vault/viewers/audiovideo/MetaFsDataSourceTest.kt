/*
 * Writes a ten-byte file into the vault through the MetaFS service and lets the rule deliver that
 * work. It then opens the vault and reads the file through MetaFsDataSource twice, once with only
 * a start position and once with a position and a length. Each read goes through a helper that
 * opens the source, drains it in small chunks and closes it, returning the length reported by open
 * together with the text read.
 */
package com.torbelix.android.fragments.vault.viewers.audiovideo

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSpec
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.MetaFsServiceRule
import com.torbelix.android.metafs.MetaFsTestApp
import com.torbelix.android.metafs.callback.MetaFsWriteCallback
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The video player reads a vault file through MetaFS from the position (and for the length) it asks for. */
@RunWith(RobolectricTestRunner::class)
@Config(application = MetaFsTestApp::class, instrumentedPackages = ["com.torbelix.fs"],
    shadows = [ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class])
class MetaFsDataSourceTest {

    @get:Rule val fs = MetaFsServiceRule()

    private fun readAll(source: MetaFsDataSource, spec: DataSpec): Pair<Long, String> {
        val length = source.open(spec)
        val out = StringBuilder()
        // With a four-byte buffer, any read of more than four bytes has to span several read
        // calls, so joining chunks is part of what gets checked.
        val buffer = ByteArray(4)
        while (true) {
            val n = source.read(buffer, 0, buffer.size)
            if (n == C.RESULT_END_OF_INPUT) break
            out.append(String(buffer, 0, n))
        }
        source.close()
        return length to out.toString()
    }

    @Test
    fun readsTheVaultFileFromTheAskedPosition() {
        MetaFsService.with(fs.app, fs.app.manager.vaultHelper).writeFile("/clip.mp4", true, object : MetaFsWriteCallback {
            override fun getData(): ByteArray = "0123456789".toByteArray()
            override fun onDone(errorCode: Int) {}
        })
        // The write is done only once the rule delivers the queued service work, so the file
        // exists before the vault is opened below.
        fs.deliver()
        val vault = fs.app.manager.vaultHelper.open(fs.app)!!
        val uri = Uri.parse("/clip.mp4")

        // Starting at position 4 of 0123456789 leaves bytes 4 to 9, so open reports 6 and the text
        // is 456789. Position 2 with length 3 gives 234, and open reports 3.
        assertEquals(6L to "456789", readAll(MetaFsDataSource(vault, "/clip.mp4"), DataSpec.Builder().setUri(uri).setPosition(4).build()))
        assertEquals(3L to "234", readAll(MetaFsDataSource(vault, "/clip.mp4"), DataSpec.Builder().setUri(uri).setPosition(2).setLength(3).build()))
    }
}
