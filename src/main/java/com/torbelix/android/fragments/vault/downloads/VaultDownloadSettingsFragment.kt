package com.torbelix.android.fragments.vault.downloads

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.VaultFileManager
import com.torbelix.android.vault.utils.PathUtil
import dagger.hilt.android.AndroidEntryPoint

/**
 * The vault's download settings: the folder each kind of download (images, videos, audio,
 * documents) is saved to by default, as the browser's download-to dialog proposes it.
 */
@AndroidEntryPoint(com.torbelix.android.fragments.vault.VaultBaseFragment::class)
class VaultDownloadSettingsFragment : Hilt_VaultDownloadSettingsFragment() {

    override val layoutResource = R.layout.fr_vault_downloadsettings

    override val currentDestinationId = R.id.vaultDownloadSettings

    override val titleResource: Int get() = com.torbelix.android.R.string.vault_download_settings_title

    override val screen: TrackedScreen = TrackedScreen.MediaVaultDownloadSettings

    override fun onBackPressed() {
        popBackStack()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val paths = view.findViewById<LinearLayout>(R.id.settings_download_paths)
        val inflater = LayoutInflater.from(view.context)
        // One row per kind, showing the saved default folder (the kind's vault root folder when none is saved);
        // a kind whose root folder the vault has not made yet has no default.
        for (type in FileInfo.HighLevelType.values()) {
            if (VaultFileManager.getRootFolder(type) == null) continue
            val row = inflater.inflate(R.layout.vault_download_path_settings_item, paths, false)
            row.findViewById<TextView>(R.id.tv_title).setText(type.nameResource)
            row.findViewById<TextView>(R.id.tv_path).text =
                PathUtil.localizePath(view.context, PathUtil.getDownloadPathByType(view.context, type))
            paths.addView(row)
        }
    }
}
