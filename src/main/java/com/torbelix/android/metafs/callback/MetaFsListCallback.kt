package com.torbelix.android.metafs.callback

import com.torbelix.fs.data.AVaultItem

/**
 * Callback used to list entries in a remote MetaFS service.
 *
 */
interface MetaFsListCallback : MetaFsCallback {
  /** Called when an [AVaultItem] is sent back as a result of a listing / finding files */
  fun onNewEntry(vaultItem: AVaultItem)
}
