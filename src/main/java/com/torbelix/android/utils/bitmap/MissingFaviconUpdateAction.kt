/*
 * A callable action that passes the TabSpec's url and faviconId, together with iconUrl, to the
 * cards repository's updateMissingFavicons.
 */
package com.torbelix.android.utils.bitmap

import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.entities.zone.TabSpec
import com.torbelix.android.speeddial.main.retrieveCardsRepository

class MissingFaviconUpdateAction(val data: TabSpec, val iconUrl: String): () -> Unit {
  override fun invoke() {
    retrieveCardsRepository(AppVM.app).updateMissingFavicons(data.url, iconUrl, data.faviconId)
  }
}
