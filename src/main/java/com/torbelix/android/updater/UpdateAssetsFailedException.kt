package com.torbelix.android.updater

/**
 * An asset update failed; retry tells whether the work is tried again.
 */
class UpdateAssetsFailedException(val retry: Boolean) :
    Exception("updating the assets failed${if (retry) ", retrying" else ""}")
