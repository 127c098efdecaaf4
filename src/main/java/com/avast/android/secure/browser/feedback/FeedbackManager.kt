package com.avast.android.secure.browser.feedback

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * Hands the user's feedback to an e-mail app, addressed to [address]. The callback hears
 * onFeedbackSent once an app took it, or onFeedbackFailed (with the message and e-mail, so they can
 * be sent again) when no app can send it.
 */
class FeedbackManager(private val context: Context, private val address: String) {

    data class FeedbackData(
        val email: String,
        val message: String,
        val firstName: String,
        val lastName: String
    )

    interface FeedbackCallback {
        fun onFeedbackSent()
        fun onFeedbackFailed(message: String?, email: String?)
    }

    fun sendFeedback(data: FeedbackData, callback: FeedbackCallback) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
            .putExtra(Intent.EXTRA_SUBJECT, "Feedback from ${data.firstName} ${data.lastName}".trim())
            .putExtra(Intent.EXTRA_TEXT, "${data.message}\n\n${data.firstName} ${data.lastName} <${data.email}>")
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        if (intent.resolveActivity(context.packageManager) == null) {
            callback.onFeedbackFailed(data.message, data.email)
            return
        }
        try {
            context.startActivity(intent)
            callback.onFeedbackSent()
        } catch (e: ActivityNotFoundException) {
            callback.onFeedbackFailed(data.message, data.email)
        }
    }
}
