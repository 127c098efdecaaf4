package com.torbelix.android.fragments.vault

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.torbelix.android.components.VaultAppBar
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.AMainFragment
import com.torbelix.android.metafs.data.MetaFsManager
import com.torbelix.android.vault.MediaVaultManager
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Base of the vault screens (viewers, download manager): the vault's file system and media vault
 * managers, and the vault app bar of the layout, titled with [titleResource].
 */
@AndroidEntryPoint(AMainFragment::class)
abstract class VaultBaseFragment : Hilt_VaultBaseFragment() {

    @Inject
    lateinit var metaFsManager: MetaFsManager

    @Inject
    lateinit var mediaVaultManager: MediaVaultManager

    /** Title shown in the vault app bar. */
    @get:StringRes
    abstract val titleResource: Int

    /** The layout's vault app bar. */
    val appBar: VaultAppBar
        get() = requireView().findViewById(R.id.appbar)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<VaultAppBar>(R.id.appbar)?.let { bar ->
            (activity as? AppCompatActivity)?.let { bar.attachToActivity(it) }
            bar.toolbar.setTitle(titleResource)
            bar.toolbar.setNavigationOnClickListener { onBackPressed() }
        }
    }
}
