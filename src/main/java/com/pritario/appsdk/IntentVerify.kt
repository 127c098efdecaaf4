package com.pritario.appsdk

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Parcelable

public const val KEY_INTENT_VERIFY_EXTRA = "com.pritario.intent.extra.VERIFY"

/**
 * Add a verification extra to this Intent, so that components can check that the given Intent
 * was created by this application.
 *
 * To verify the Intent afterward:
 *
 * ```kotlin
 * if (myIntent.verify(context)) {
 *     // Perform action
 * }
 * ```
 *
 * @param context The context used to create a [PendingIntent].
 * @return This Intent.
 */
public fun Intent.putVerifyExtra(context: Context): Intent {
    // An existing extra is kept, so repeated calls add only one token.
    var extra = getParcelableExtra<Parcelable>(KEY_INTENT_VERIFY_EXTRA) as? PendingIntent
    if (extra == null) {
        // The creator package recorded by this PendingIntent is what verify compares. The empty
        // Intent only carries that identity.
        extra = PendingIntent.getActivity(context, 0, Intent(), PendingIntent.FLAG_IMMUTABLE)
        putExtra(
            KEY_INTENT_VERIFY_EXTRA,
            extra
        )
    }
    return this
}

/**
 * Remove the current verification extra.
 */
public fun Intent.removeVerifyExtra(): Unit = removeExtra(KEY_INTENT_VERIFY_EXTRA)

/**
 * Returns true if a verification extra exists and was added by the given [context].
 *
 * @param context The context used to verify the extra.
 * @return true if the Intent contains a valid and verified extra.
 */
public fun Intent.verify(context: Context): Boolean {
    val extra = getParcelableExtra<Parcelable>(KEY_INTENT_VERIFY_EXTRA) as? PendingIntent
    // A missing extra, or one that is not a PendingIntent, yields false because null never equals
    // the package name.
    val verified = extra?.creatorPackage == context.packageName
    if (verified) {
        extra?.cancel()
    }
    return verified
}
