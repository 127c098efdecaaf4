/*
 * Builds the REST API object: restApi creates a new ATRestApiImpl on each call.
 */
package com.torbelix.android.legacy.api

import com.torbelix.android.legacy.repo.LegacyRepository
import com.torbelix.android.request.RemoteRequestManager

object RestApiFactory {
  fun restApi(
    repository: LegacyRepository,
    requestManager: RemoteRequestManager
  ): ATRestApiImpl =
    ATRestApiImpl()
}
