@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.vault

import android.os.Looper
import android.view.View
import com.torbelix.android.R
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.core.MainNavigationDirections
import com.torbelix.android.fragments.main.cm.FILE_PERMISSION_MANIFEST
import com.torbelix.android.fragments.main.mainActivityOnMainGraph
import com.torbelix.android.fragments.main.top
import com.torbelix.android.idleMainLooperUntil
import com.torbelix.android.metafs.MetaFsService
import com.torbelix.android.metafs.deliverMetaFsIntent
import com.torbelix.android.utils.DeepLinkProvider
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.FileManager
import com.torbelix.android.vault.filemanager.LocalFileManager
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.io.File
import java.time.Duration
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * The vault's main screen, opened by action_global_to_vault and by the vault deep link (behind the licence gate:
 * the test sets the browser's graph), lists the vault's root; a folder opens as a new vaultMain with its path, an image
 * in the image viewer; a selected file's delete is undone by the snack's undo and done when the snack goes. The
 * storage permission is granted, so its CM page closes itself. The vault package is instrumented only to give this
 * class a sandbox of its own (one app start per sandbox).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.fragments.vault"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class VaultMainScreenTest {

    @Test
    fun theMainScreenListsOpensAndDeletesWithUndo() {
        val activity = mainActivityOnMainGraph()
        shadowOf(activity.application).grantPermissions(*FILE_PERMISSION_MANIFEST)
        val nav = activity.navController!!
        // the MetaFS service runs the intents the app sends it, as the system would
        val metaFs = Robolectric.buildService(MetaFsService::class.java).create()
        fun until(done: () -> Boolean) = idleMainLooperUntil { deliverMetaFsIntent(activity, metaFs); done() }

        // the vault holds a folder with a note, an image and a note at its root
        val vault = FileManager.getFor(activity, FileManager.FileSystem.VAULT)
        var made = 0
        fun <T> count() = object : FileManager.Callback<T> {
            override fun onSuccess(result: T?) { made++ }
            override fun onFailure() {}
        }
        vault.createFolder("/", "Docs", count())
        until { made == 1 }
        fun encrypt(name: String, into: String) = LocalFileManager(activity).encrypt(
            listOf(LocalFileManager.createFileInfo(File(activity.cacheDir, name).apply { writeText(name) })), into, count())
        encrypt("inside.txt", "/Docs"); encrypt("cat.jpg", "/"); encrypt("note.txt", "/")
        until { made == 4 }

        fun shown(): VaultMainFragment? = (top(activity) as? VaultMainFragment)?.takeIf { it.view != null }
        fun names() = shown()?.mediaListView?.fileInfoList?.map { it.name }.orEmpty()
        fun item(name: String) = shown()!!.mediaListView!!.fileInfoList!!.first { it.name == name }
        fun click(name: String) = shown()!!.mediaListView!!.itemClicked(0, item(name))

        nav.navigate(MainNavigationDirections.actionGlobalToVault())
        until { nav.currentDestination?.id == R.id.vaultMain && names().containsAll(listOf("Docs", "cat.jpg", "note.txt")) }

        click("Docs")
        until { names() == listOf("inside.txt") }
        assertEquals("vault/Docs", nav.currentBackStackEntry!!.arguments!!.getString("path"))
        nav.popBackStack()
        until { "cat.jpg" in names() }
        click("cat.jpg")
        until { nav.currentDestination?.id == R.id.imageViewer }
        assertEquals("vault/cat.jpg", nav.currentBackStackEntry!!.arguments!!.getString("path"))
        nav.popBackStack()
        until { "note.txt" in names() }

        // a long press selects the note; the selection's delete takes it off the list, the snack's undo puts it back
        fun delete() {
            shown()!!.mediaListView!!.itemLongClicked(0, item("note.txt"))
            shadowOf(activity).clickMenuItem(R.id.action_delete)
            assertFalse("note.txt" in names())
        }
        delete()
        until { activity.findViewById<View>(com.google.android.material.R.id.snackbar_action)?.isShown == true }
        activity.findViewById<View>(com.google.android.material.R.id.snackbar_action).performClick()
        assertTrue("note.txt" in names())
        // without the undo, the file is deleted from the vault once the snack goes
        delete()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        var left = listOf("note.txt")
        until {
            vault.list("", object : FileManager.Callback<List<FileInfo>> {
                override fun onSuccess(result: List<FileInfo>?) { left = result!!.map { it.name } }
                override fun onFailure() {}
            })
            "note.txt" !in left
        }
        assertTrue("cat.jpg" in left && "note.txt" !in left)

        // the vault deep link (a MetaFS notification's) opens the main screen on the folder it names
        activity.handleIntent(DeepLinkProvider.forVault(activity, "vault").intent)
        until { nav.currentDestination?.id == R.id.vaultMain && names().containsAll(listOf("Docs", "cat.jpg")) }
        assertEquals("vault", nav.currentBackStackEntry!!.arguments!!.getString("path"))
    }
}
