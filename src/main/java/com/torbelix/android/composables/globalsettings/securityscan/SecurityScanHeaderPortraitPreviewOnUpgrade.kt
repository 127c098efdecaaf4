/*
 * Does nothing when called, so it serves as an empty () -> Unit callback.
 */
package com.torbelix.android.composables.globalsettings.securityscan

object SecurityScanHeaderPortraitPreviewOnUpgrade : Function0<Unit> {
  override fun invoke() {
  }
}
