/*
 * Shows a Compose feedback form inside the fragment's inflated layout and sends what the user
 * enters through a view model scoped to the activity. createView inflates the base layout and sets
 * the Compose content on its compose view. The form's send lambda records an analytics
 * interaction, packs the four fields into feedback data and passes a callback. On failure the
 * callback sets a remembered error flag that is passed back into the screen. On success it shows a
 * snackbar and pops the back stack.
 */
package com.torbelix.android.fragments.main

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.activityViewModels
import com.avast.android.secure.browser.feedback.FeedbackManager
import com.avast.android.secure.browser.feedback.FeedbackViewModel
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.composables.feedback.FeedbackScreen
import com.torbelix.android.core.R
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

@ExperimentalMaterialApi
@ExperimentalComposeUiApi
@ExperimentalFoundationApi
@AndroidEntryPoint(AMainFragment::class)
class FeedbackFragment : Hilt_FeedbackFragment() {

    override val screen = TrackedScreen.HelpAndFeedback
    override val layoutResource = R.layout.fr_feedback
    override val currentDestinationId = R.id.nav_feedback
    /**
     * The activity scope keeps the view model alive after this fragment is popped, so the same
     * instance is shared with the host activity.
     */
    private val feedbackViewModel: FeedbackViewModel by activityViewModels()

    public override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        return super.createView(inflater, container).apply {
            findViewById<ComposeView>(R.id.compose_view_feedback)
                    .setContent {
                        // Because the flag is remembered, it survives recomposition, and setting
                        // it recomposes FeedbackScreen with the new value.
                        var error by remember { mutableStateOf(false) }
                        ASBTheme {
                            // If the fragment's view is null, nothing is composed inside the
                            // theme.
                            view?.let { rootView ->
                                FeedbackScreen(
                                        rootView,
                                        { firstName, lastName, email, message ->
                                            analyticsManager.recordInteraction(screen, "send", "btn_send")
                                            feedbackViewModel.sendFeedback(
                                                    FeedbackManager.FeedbackData(email, message, firstName, lastName),
                                                    object : FeedbackManager.FeedbackCallback {
                                                        // Both arguments are ignored; only the error flag
                                                        // changes.
                                                        override fun onFeedbackFailed(message: String?, email: String?) {
                                                            error = true
                                                        }

                                                        // If the ancestor two levels above the root view is
                                                        // not a View, no snackbar is shown, but the pop
                                                        // still happens.
                                                        override fun onFeedbackSent() {
                                                            // the snackbar is attached above the fragment's own view so it outlives the pop
                                                            (view?.parent?.parent as? View)?.let { topParent ->
                                                                Snackbar.make(topParent, com.torbelix.android.ui.R.string.feedback_sending_confirmation, Snackbar.LENGTH_LONG).show()
                                                            }
                                                            popBackStack()
                                                        }
                                                    })
                                        },
                                        error
                                )
                            }
                        }
                    }
        }
    }
}
