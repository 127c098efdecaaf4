/*
 * Checks that three navigation actions reach their screens with the arguments they were given, in
 * a full MainActivity under Robolectric with SQLCipher and MetaFS shadowed. A local shown helper
 * reads the nav host's top child fragment. Each step navigates, waits for the dialog or view to
 * exist, then reads its widgets. The vault graph is set only after the root folder props are
 * written, because the vault's main screen reads them on entry.
 */
package com.torbelix.android.fragments.vault

import com.torbelix.android.idleMainLooperUntil
import android.content.Intent
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.torbelix.android.ShadowDeviceSettings
import com.torbelix.android.ShadowProviderInstallingInstrumentation
import com.torbelix.android.TentaApplication
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.activities.modal.DownloadToDialog
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.MainFragmentDirections
import com.torbelix.android.fragments.main.setMainGraphOnShell
import com.torbelix.android.fragments.vault.dialogs.DetailsDialog
import com.torbelix.android.fragments.vault.downloads.VaultDownloadSettingsFragment
import com.torbelix.android.fragments.vault.viewers.image.ImageViewerFragmentDirections
import com.torbelix.android.metafs.util.retrieveMetaFsManager
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.fs.ShadowMetaFileSystem
import com.torbelix.fs.ShadowMetaVirtualFile
import java.util.Date
import net.sqlcipher.database.ShadowSQLiteDatabase
import net.sqlcipher.database.ShadowSupportFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The browser's download-to action opens the download-to dialog with its arguments; in the vault's graph the
 * main screen leads to the download settings (each kind's default folder) and the image viewer's details action
 * shows the file's details. The test sets the graphs itself (the licence gate stays in front of the app's own start).
 */
@RunWith(RobolectricTestRunner::class)
@Config(
    application = TentaApplication::class,
    instrumentedPackages = ["net.sqlcipher", "com.torbelix.fs", "com.torbelix.android.vault"],
    shadows = [ShadowSupportFactory::class, ShadowSQLiteDatabase::class, ShadowDeviceSettings::class,
        ShadowProviderInstallingInstrumentation::class, ShadowMetaFileSystem::class, ShadowMetaVirtualFile::class]
)
class VaultDestinationsTest {

    /**
     * Short name for idleMainLooperUntil, used to wait on each navigation step.
     */
    private fun until(done: () -> Boolean) = idleMainLooperUntil(done)

    @Test
    fun downloadToDialogDownloadSettingsAndFileDetailsOpenFromTheirActions() {
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup().get()
        val nav = activity.navController!!
        // Waits for the controller to have a destination before the test replaces its graph.
        until { nav.currentDestination != null }
        val host = activity.supportFragmentManager.findFragmentById(com.torbelix.android.R.id.main_nav_host_fragment)!!
        // Returns the nav host's last child fragment if it is of the given type, and null
        // otherwise, including when no fragment is shown.
        fun <T : Fragment> shown(type: Class<T>): T? =
            host.childFragmentManager.fragments.lastOrNull()?.takeIf { type.isInstance(it) }?.let { type.cast(it) }

        nav.setMainGraphOnShell()
        until { nav.currentDestination?.id == R.id.nav_main }
        // The four strings become the dialog's arguments; the filename check below expects the
        // second, "cat.jpg", in the name field.
        nav.navigate(MainFragmentDirections.actionMainToDownloadTo("Save to", "cat.jpg", "vault/Images", "rc.test"))
        until { shown(DownloadToDialog::class.java)?.dialog != null }
        assertEquals(R.id.nav_downloadTo, nav.currentDestination?.id)
        val downloadTo = shown(DownloadToDialog::class.java)!!.dialog!!
        assertEquals("cat.jpg", downloadTo.findViewById<EditText>(R.id.et_filename).text.toString())

        // the vault's root folders, as an earlier start made them; the vault's main screen reads them on entry
        val props = retrieveMetaFsManager(activity).injectionHelper
        // Writes one root folder per high-level type, named "/" plus that type's localized name.
        // The image folder's path must end in "/Images", as the later path check expects.
        FileInfo.HighLevelType.values().forEach { props.globalPropsSetString("vault.rootfolder.${it.name}", "/" + activity.getString(it.nameResource)) }
        nav.setGraph(nav.navInflater.inflate(com.torbelix.android.R.navigation.navigation_graph_vault), null)
        // Waits until ROOT_FOLDERS_BY_TYPE holds an entry for every type before opening the
        // settings.
        until { VaultFileManager.ROOT_FOLDERS_BY_TYPE?.size == FileInfo.HighLevelType.values().size }
        nav.navigate(R.id.action_vaultMain_to_vaultDownloadSettings)
        until { shown(VaultDownloadSettingsFragment::class.java)?.view != null }
        val paths = shown(VaultDownloadSettingsFragment::class.java)!!.requireView().findViewById<android.view.ViewGroup>(R.id.settings_download_paths)
        // The settings list one row per type, with the image type in the first row.
        assertEquals(FileInfo.HighLevelType.values().size, paths.childCount)
        assertEquals(activity.getString(FileInfo.HighLevelType.IMAGE.nameResource),
            paths.getChildAt(0).findViewById<TextView>(R.id.tv_title).text.toString())
        assertTrue(paths.getChildAt(0).findViewById<TextView>(R.id.tv_path).text.endsWith("/Images"))

        val cat = FileInfo("/Images/cat.jpg", FileInfo.Type.IMAGE_FILE, "cat.jpg", 2048L, Date())
        // The details dialog gets the file's vault path and an array holding the one FileInfo.
        nav.navigate(ImageViewerFragmentDirections.actionGlobalDetailsDialog("vault/Images/cat.jpg", arrayOf(cat)))
        until { shown(DetailsDialog::class.java)?.dialog != null }
        val details = shown(DetailsDialog::class.java)!!.dialog!!
        assertEquals("cat.jpg", details.findViewById<TextView>(R.id.tv_name).text.toString())
        assertTrue(details.findViewById<TextView>(R.id.tv_path).text.endsWith("/Images/cat.jpg"))
        // The 2048 bytes are shown in thousands: 2048 / 1000 = 2.048, which rounds to "2.05 kB".
        assertEquals("2.05 kB", details.findViewById<TextView>(R.id.tv_size).text.toString())
    }
}
