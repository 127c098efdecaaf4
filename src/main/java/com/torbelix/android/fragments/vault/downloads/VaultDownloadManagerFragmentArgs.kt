package com.torbelix.android.fragments.vault.downloads

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The download manager's navigation argument: targeted (opened directly, so back leaves the vault).
 */
data class VaultDownloadManagerFragmentArgs(
  val targeted: Boolean = false
) : NavArgs {
  fun toBundle(): Bundle = Bundle().apply { putBoolean("targeted", targeted) }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): VaultDownloadManagerFragmentArgs =
      VaultDownloadManagerFragmentArgs(bundle.getBoolean("targeted", false))
  }
}
