/*
 * Builds a log line naming the clicked selection-mode menu item, resolved from its id with the
 * fragment's context.
 */
package com.torbelix.android.fragments.vault

import android.view.MenuItem
import com.torbelix.android.utils.TentaUtils

internal class SelectionItemClickedLog(
  private val fragment: VaultMainFragment,
  private val menuItem: MenuItem
) : () -> String {
  override fun invoke() =
    "selection mode item clicked: ${TentaUtils.getName(fragment.requireContext(), menuItem.itemId)}"
}
