package com.torbelix.android.fragments.vault

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.core.R
import com.torbelix.android.metafs.data.MetaFsRepository
import com.torbelix.android.metafs.repo.models.MetaFsDownloadCounter
import com.torbelix.android.vault.filemanager.VaultFileManager
import dagger.hilt.android.AndroidEntryPoint
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * The vault's main screen: the media list, with the download counter shown in the app bar.
 */
@AndroidEntryPoint(VaultBaseFragment::class)
class VaultMainFragment : Hilt_VaultMainFragment() {

    override val screen = TrackedScreen.MediaVaultHome

    override val layoutResource = R.layout.fr_vault_main

    override val currentDestinationId = R.id.vaultMain

    override val titleResource: Int get() = com.torbelix.android.ui.R.string.mv_title_root_vault

    @Inject
    lateinit var metaFsRepository: MetaFsRepository

    private val savedStateVM: LocalSavedStateVM by viewModels()

    /** The layout's media list, absent while there is no view. */
    internal val mediaListView: MediaListView?
        get() = view?.findViewById(R.id.media_list)

    fun getLocalSavedStateVM(): LocalSavedStateVM = savedStateVM

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The vault's root folders (one per kind), which its lists and the default download folders read.
        VaultFileManager.assureRootFolders(requireContext())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewLifecycleOwner.lifecycleScope.launch {
            collectDownloadCounters(viewLifecycleOwner, metaFsRepository.loadDownloadCounter())
        }
    }

    /** Shows the count of downloads in progress as the app bar's subtitle, none when idle. */
    internal fun updateDownloadCounter(counter: MetaFsDownloadCounter) {
        appBar.toolbar.subtitle = if (counter.progress > 0) counter.progress.toString() else null
    }

    /** Shows [message] formatted with [count]; [indefinite] keeps it until dismissed. */
    internal fun showSnack(indefinite: Boolean, @StringRes message: Int, count: Int) {
        val view = view ?: return
        Snackbar.make(view, getString(message, count),
            if (indefinite) Snackbar.LENGTH_INDEFINITE else Snackbar.LENGTH_LONG).show()
    }

    /** The screen's state kept across process death. */
    @HiltViewModel
    class LocalSavedStateVM @Inject constructor(
        private val savedStateHandle: SavedStateHandle
    ) : ViewModel() {

        fun setPermissionCmHandled(handled: Boolean) {
            savedStateHandle[KEY_PERMISSION_CM_HANDLED] = handled
        }

        private companion object {
            const val KEY_PERMISSION_CM_HANDLED = "permission_cm_handled"
        }
    }
}
