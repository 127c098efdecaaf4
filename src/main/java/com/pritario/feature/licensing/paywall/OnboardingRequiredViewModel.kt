/*
 * Turns the licensing actions flow for a PURCHASE into state for the onboarding screen.
 * getUiStateFlow maps each Subscription.Actions emission to a UIState and rebuilds the header from
 * that emission's static settings, so the header follows settings changes. Factory builds the view
 * model with a Context, which it keeps for loading images and formatting strings.
 */
package com.pritario.feature.licensing.paywall

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.StaticSettings
import com.pritario.feature.licensing.Subscription
import com.pritario.feature.licensing.getDrawableByName
import com.pritario.feature.licensing.getDrawableFromUrl
import com.pritario.feature.licensing.getFormattedString
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

@SuppressLint("StaticFieldLeak")
class OnboardingRequiredViewModel(private val context: Context) : ViewModel() {
  data class UIState(
    val header: Header = Header(),
    val actions: Subscription.Actions = Subscription.Actions()
  )

  /**
   * Title and subtitle are lambdas, so the text is formatted from the context when it is read, not
   * when the header is built; empty settings give lambdas that return an empty string.
   */
  data class Header(
    val image: Drawable? = null,
    val title: () -> String = { "" },
    val subTitle: () -> String = { "" }
  )

  class Factory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      @Suppress("UNCHECKED_CAST")
      return OnboardingRequiredViewModel(context) as T
    }
  }

  private suspend fun getDefaultHeader(settings: StaticSettings): Header {
    // An empty heroImage means no image at all; otherwise a non-empty remote config URL for
    // onboarding_image_url is used in place of the drawable looked up by the heroImage name.
    val image = if (settings.heroImage.isNotEmpty()) {
      val remoteImageUrl = Provider.getFirebaseRemoteConfigFetcher().getImageUrl(context, "onboarding_image_url")
      if (remoteImageUrl.isEmpty()) {
        context.getDrawableByName(settings.heroImage)
      } else {
        context.getDrawableFromUrl(remoteImageUrl, true)
      }
    } else null

    return Header(
      image = image,
      title =
      if (settings.heroTitle.isNotEmpty()) {
        { context.getFormattedString(settings.heroTitle) }
      } else {
        { "" }
      },
      subTitle =
      if (settings.heroDesc.isNotEmpty()) {
        { context.getFormattedString(settings.heroDesc) }
      } else {
        { "" }
      }
    )
  }

  fun getUiStateFlow(): Flow<UIState> {
    return Provider.getActionsFlow(context, PurchaseType.PURCHASE).map {
      UIState(
        header = (getDefaultHeader(it.staticSettings)),
        actions = it
      )
    }
  }
}
