package com.torbelix.android.fragments.vault

import com.torbelix.android.fragments.main.cm.FILE_PERMISSION_MANIFEST

/**
 * Log message listing the manifest permissions to request
 */
private val PermissionsToRequestLog = { "permissions to request: $FILE_PERMISSION_MANIFEST" }
