/*
 * A callable action that asks the zone repository to invalidate the favicon for iconUrl.
 */
package com.torbelix.android.utils.bitmap

import com.torbelix.android.repo.utils.retrieveZoneRepository

class InvalidateFaviconAction(val iconUrl: String) : () -> Unit {
  override fun invoke() {
    retrieveZoneRepository().invalidateFavicon(iconUrl)
  }
}
