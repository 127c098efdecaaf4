/*
 * ViewModel front for sending feedback; it holds no state of its own.
 */
package com.avast.android.secure.browser.feedback

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * Sends the feedback form through the app's FeedbackManager.
 */
@HiltViewModel
class FeedbackViewModel @Inject constructor(
    private val manager: FeedbackManager
) : ViewModel() {

    /**
     * Passes both arguments straight to the manager, so the callback fires synchronously within
     * this call.
     */
    fun sendFeedback(data: FeedbackManager.FeedbackData, callback: FeedbackManager.FeedbackCallback) {
        manager.sendFeedback(data, callback)
    }
}
