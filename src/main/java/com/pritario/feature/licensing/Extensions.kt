package com.pritario.feature.licensing

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import android.annotation.SuppressLint
import android.app.Activity
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.text.Html
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.util.TypedValue
import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.appcompat.view.ContextThemeWrapper
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import com.google.android.material.color.MaterialColors
import com.google.android.material.snackbar.Snackbar
import com.pritario.analytics.firebaseremoteconfig.FirebaseRemoteConfigFetcher
import com.pritario.appsdk.App
import com.pritario.feature.licensing.paywall.ErrorDialogFragment
import com.pritario.feature.licensing.paywall.ProgressDialogFragment
import com.pritario.feature.licensing.paywall.RedeemSubscriptionDialogFragment
import com.pritario.feature.licensing.prompt.NotificationController
import com.pritario.licensing.iap.Product
import com.lanretro.nlt.PurchaseReceipt
import com.pritario.licensing.iap.toSha256Hash
import com.evtevo.authenticator.account.Account
import com.evtevo.authenticator.account.AccountManager
import com.squareup.picasso.NetworkPolicy
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target
import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.CCActionResult
import com.lanretro.nlt.resumeOnboardingForResult
import com.lanretro.symlog.SymLog
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first

internal inline fun <T> Flow<T>.collectIn(
    owner: LifecycleOwner,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    crossinline action: suspend (T) -> Unit,
) = owner.lifecycleScope.launch {
    // Collection is cancelled below state and restarts from scratch on re-entering it.
    owner.repeatOnLifecycle(state) {
        collect { action(it) }
    }
}

internal inline fun Fragment.launchAndRepeatWithViewLifecycle(
    minActiveState: Lifecycle.State = Lifecycle.State.STARTED,
    noinline block: suspend CoroutineScope.() -> Unit,
) = viewLifecycleOwner.lifecycleScope.launch {
    // Bound to the view, not the fragment, so it stops when the view is destroyed.
    viewLifecycleOwner.lifecycle.repeatOnLifecycle(minActiveState, block)
}

/** Request code for the activities started for a result. */
internal const val activityRequestCode = 1000

/** The identifier of the notification channel. */
internal const val NOTIFICATION_CHANNEL_ID = "com.pritario.feature.licensing"

/**
 * [NOTIFICATION_TAG] is used with [NotificationManager.notify] to post licensing notifications.
 */
internal const val NOTIFICATION_TAG = "LicensingNotification"

/** This method collects data from a flow in a fragment's lifecycle-aware manner. */
internal fun <T> Flow<T>.collectInFragmentView(
    fragment: Fragment,
    state: Lifecycle.State = Lifecycle.State.STARTED,
    action: suspend (value: T) -> Unit
): Job = collectIn(fragment.viewLifecycleOwner, state, action)

/** Parses the remote config value of [key] as a color, or null if it is empty or invalid. */
internal fun FirebaseRemoteConfigFetcher.getColor(key: String): Int? {
    val colorString = getString(key)
    return try {
        // An empty value returns null without parsing. parseColor accepts "#RRGGBB" or
        // "#AARRGGBB", e.g. "#FF0000" gives 0xFFFF0000, and throws IllegalArgumentException
        // otherwise.
        if (colorString.isNotEmpty()) Color.parseColor(colorString) else null
    } catch (e: IllegalArgumentException) {
        SymLog.e("licensing", "getColor: $e $key $colorString")
        null
    }
}

/** This method is used to extract the plural description of the provided [seatLimit]. */
internal fun Context.getDeviceCountDescription(seatLimit: Int): CharSequence =
    resources.getQuantityString(R.plurals.license_multiple_purchase_device, seatLimit, seatLimit)

/** This extension method gets the devices' description that includes the HTML descriptions. */
internal fun Context.getDevicesDescription(seatLimit: Int): CharSequence =
    if (seatLimit > 1) Html.fromHtml(
        getString(R.string.license_total_supported_device_multiple, seatLimit),
        Html.FROM_HTML_MODE_LEGACY
    )
    else Html.fromHtml(
        getString(R.string.license_total_supported_device_single, seatLimit),
        Html.FROM_HTML_MODE_LEGACY
    )

/** Loads a [Drawable] by its resource [resourceName]. */
@SuppressLint("DiscouragedApi")
internal fun Context.getDrawableByName(resourceName: String): Drawable? =
    ContextCompat.getDrawable(this, resources.getIdentifier(resourceName, null, packageName))

/**
 * Loads a [Drawable] by [url] from Bitmap using [Picasso].
 *
 * The [Picasso] instance is shut down once the load finishes or is cancelled.
 */
internal suspend fun Context.getDrawableFromUrl(url: String, offline: Boolean): Drawable? =
    suspendCancellableCoroutine { continuation ->
        val picasso = Picasso.Builder(this).build()
        val target = object : Target {
            override fun onBitmapLoaded(bitmap: Bitmap?, from: Picasso.LoadedFrom) {
                // A null bitmap still yields a BitmapDrawable, not null. Each call builds its own
                // Picasso, so shutting it down affects no other load.
                continuation.resume(BitmapDrawable(resources, bitmap))
                picasso.shutdown()
            }

            override fun onBitmapFailed(e: Exception?, errorDrawable: Drawable?) {
                continuation.resume(null)
                picasso.shutdown()
            }

            override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
        }
        val requestCreator = picasso.load(Uri.parse(url))
        when (offline) {
            false -> requestCreator
            true -> requestCreator.networkPolicy(NetworkPolicy.OFFLINE)
        }.into(target)
        // On coroutine cancellation, the pending request is cancelled and this call's Picasso is
        // released.
        continuation.invokeOnCancellation {
            picasso.cancelRequest(target)
            picasso.shutdown()
        }
    }

/** This method gets the spannable text string in the style of agreeing to EULA. */
internal fun Context.getEulaText(
    clickableSpan: ClickableSpan
): SpannableStringBuilder = SpannableStringBuilder(
    getString(
        R.string.license_paywall_eula_agree_phrase,
        getString(R.string.license_paywall_eula_link_string)
    )
).apply {
    // Setup the span that is responsible for clicking on the EULA link part.
    setSpan(
        clickableSpan,
        length - getString(R.string.license_paywall_eula_link_string).length,
        length,
        0
    )
}

/** The list of features and feature descriptions. */
internal fun Context.getFeatureDescription(featureId: String, included: Boolean): List<CharSequence> {
    // Unknown feature ids give an empty list. "security" always gives one entry. "pma" gives two
    // entries when included and none otherwise.
    return when (featureId) {
        "security" ->
            listOf(
                if (included) getString(R.string.license_security_feature_included)
                else getString(R.string.license_security_feature_excluded)
            )
        "privacy_monitor" ->
            if (included) listOf(getString(R.string.license_pm_feature_included_scan))
            else emptyList()
        "vpn" ->
            if (included) listOf(getString(R.string.license_vpn_feature_included))
            else listOf(getString(R.string.license_vpn_feature_excluded))
        "pma" ->
            if (included) listOf(
                getString(R.string.license_pm_feature_included_request),
                getString(R.string.license_pm_feature_included_rescan)
            )
            else emptyList()
        "antitrack" ->
            if (included) listOf(getString(R.string.license_at_feature_included))
            else emptyList()
        "itps:dwm" ->
            if (included) listOf(getString(R.string.license_dwm_feature_included))
            else listOf(getString(R.string.license_dwm_feature_excluded))
        else -> emptyList()
    }
}

/** This extension method gets the formatted strings from given [Context]. */
@SuppressLint("DiscouragedApi")
internal fun Context.getFormattedString(resourceName: String, vararg formatArgs: Any): String {
    // getIdentifier returns 0 for an unknown name, and getString(0) then throws
    // Resources.NotFoundException.
    val stringRes = resources.getIdentifier(resourceName, "string", packageName)

    return when {
        // With no arguments the raw string is returned, so a "%%" in the resource stays "%%"
        // instead of being formatted to "%".
        formatArgs.isEmpty() -> getString(stringRes)
        else -> getString(stringRes, *formatArgs)
    }
}

/**
 * Returned string:
 *
 * &huid=[hash-of-guid] where the hash is the SHA-256 hash of the account GUID.
 */
internal fun Account.getHashedGuidParam(): String =
    "&huid=" + accountGuid.toSha256Hash().joinToString("") {
        // Masking turns the signed byte into 0..255, so -1 becomes "ff" rather than "ffffffff".
        Integer.toHexString(it.toInt() and 0xFF)
    }

/**
 * This extension method gets the applicable icon from the application theme.
 *
 * @return the resource id that [attribute] resolves to in the application theme.
 */
internal fun Context.getIconFromTheme(attribute: Int): Int {
    // A missing application theme is only logged. Resolution still proceeds and then yields 0.
    if (applicationInfo.theme == 0) SymLog.e(
        "Licensing",
        "Default theme is not defined for Application"
    )
    val contextThemeWrapper = ContextThemeWrapper(this, applicationInfo.theme)
    val typedValue = TypedValue()
    val theme = contextThemeWrapper.theme
    // resolveRefs=true follows references to the final resource. If the attribute does not
    // resolve, typedValue is left untouched and 0 is returned.
    theme.resolveAttribute(attribute, typedValue, true)
    return typedValue.resourceId
}

/** This extension getter gets the [LicensingFeature]. */
internal val App.licensingFeature: LicensingFeature
    get() = (features.firstOrNull { it.featureId == "licensing" } as? LicensingFeature)!!

/** This is an extension method to get prices in various formats from [Product]. */
internal fun Context.getMultiProductPricing(product: Product): String =
    when {
        // An introductory price takes precedence over a free trial. freeTrialDays must hold digits
        // only, e.g. "7" becomes 7. Otherwise toInt throws NumberFormatException.
        product.introductoryPrice.isEmpty() -> product.freeTrialDays.let { days ->
            when {
                days.isNotEmpty() -> getString(
                    R.string.license_multiple_purchase_product_price,
                    product.price,
                    days.toInt()
                )
                else -> getString(
                    R.string.license_multiple_purchase_product_price_without_trial,
                    product.price
                )
            }
        }
        else -> {
            // Only "P1M" selects the monthly wording. "P1Y" and any other ISO-8601 period, e.g.
            // "P6M", use the yearly text.
            val introductoryPricePeriod = product.introductoryPricePeriod
            getString(
                when (introductoryPricePeriod) {
                    "P1M" -> R.string.license_multiple_purchase_product_introductory_price_month
                    "P1Y" -> R.string.license_multiple_purchase_product_introductory_price_year
                    else -> R.string.license_multiple_purchase_product_introductory_price_year
                },
                product.introductoryPrice,
                product.price
            )
        }
    }

/**
 * [AccountManager.getOidcAccessToken] returns a flow of the OIDC access token.
 *
 * @return a flow of the OIDC access token
 */
internal fun AccountManager.getOidcAccessToken(
    context: Context,
    queryAccount: Boolean = Provider.getItsManagedSettings(context).value?.queryAccount ?: false
): Flow<String> = callbackFlow {
    val oidcCallback = AccessTokenChannelCallback(this)
    val oidcScope = "openid email open_web_session"
    when {
        // first() suspends until accountFlow emits. The account query is used only when there is
        // no account GUID (null or empty) and queryAccount is true. Otherwise the regular token
        // request is made.
        accountFlow.first()?.accountGuid.isNullOrEmpty() && queryAccount -> {
            val casHostName = Provider.getPropertyManager().getProperty("cas.rest.uri.hostname")
            queryAccountAccessToken(
                "$casHostName/sso/oidc1/tokens",
                oidcScope,
                oidcCallback
            )
        }
        else -> getAccessToken(oidcScope, oidcCallback)
    }
    // Keeps the callbackFlow open until the collector cancels or the channel is closed. Without
    // awaitClose, callbackFlow fails with IllegalStateException when the block returns.
    awaitClose()
}

/** This method gets the spannable text string in the style of privacy policy link. */
internal fun Context.getPrivacyPolicyText(
    clickableSpan: ClickableSpan
): SpannableStringBuilder = SpannableStringBuilder(
    getString(
        R.string.license_paywall_privacy_policy_phrase,
        getString(R.string.license_paywall_privacy_policy_link_string)
    )
).apply {
    // Setup the span that is responsible for clicking on the privacy policy part.
    setSpan(
        clickableSpan,
        length - getString(R.string.license_paywall_privacy_policy_link_string).length - 1,
        length - 1,
        0
    )
}

/**
 * Loads the raw resource [resourceName] as a String.
 */
@SuppressLint("DiscouragedApi")
internal suspend fun Context.getRawResByName(resourceName: String): String {
    // An unknown name gives 0 here, and openRawResource(0) throws Resources.NotFoundException.
    // That is not an IOException, so the catch below does not handle it.
    val rawRes = resources.getIdentifier(resourceName, "raw", packageName)

    return withContext(Dispatchers.IO) {
        val sb = StringBuilder()
        try {
            resources.openRawResource(rawRes)
                .use {
                    val reader = BufferedReader(InputStreamReader(it))
                    var line = reader.readLine()
                    while (line != null) {
                        // readLine drops line terminators, so lines are joined with nothing
                        // between them: "a\nb" becomes "ab".
                        sb.append(line)
                        line = reader.readLine()
                    }
                }
        } catch (e: IOException) {
            // On a read error, the text read so far (possibly empty) is returned instead of
            // failing.
            SymLog.d("licensing", "getRawResByName: $e")
        }
        return@withContext sb.toString()
    }
}

/** Used to display the single product pricing on the UI. */
internal fun Context.getSingleProductPricing(product: Product): CharSequence {
    // As with the multi-product pricing, any period other than "P1M" uses the yearly text. The
    // format arguments are title, trial days, price, in that order.
    val period = product.subscriptionPeriod
    return Html.fromHtml(
        getString(
            when (period) {
                "P1M" -> R.string.license_product_details_per_month
                "P1Y" -> R.string.license_product_details_per_year
                else -> R.string.license_product_details_per_year
            },
            product.title,
            product.freeTrialDays,
            product.price
        ),
        Html.FROM_HTML_MODE_LEGACY
    )
}

/** This extension method handles the navigation to the about screen. */
internal fun NavController.navigateToAbout() = navigate(DeepLink.About.uri)

/** This extension method handles the navigation to the renewal screen. */
internal fun NavController.navigateToRenewal() = navigate(DeepLink.Expiring.uri)

/**
 * Creates a [PendingIntent] that opens the launcher activity of this app,
 * optionally with a [deeplink] and the given [hashtags].
 */
internal fun Context.launcherIntent(deeplink: String? = null, hashtags: String = ""): PendingIntent {
    val launchIntent = packageManager.getLaunchIntentForPackage(packageName)
    launchIntent?.putExtra("intent.extra.hashtags", hashtags)
    if (deeplink != null) {
        launchIntent?.data = Uri.parse(deeplink)
    }
    // Request code 0 is shared by every call. PendingIntent matching ignores extras, so with
    // FLAG_UPDATE_CURRENT a new hashtags value also replaces it in earlier pending intents for the
    // same deeplink. FLAG_IMMUTABLE sets the mutability that recent Android versions require.
    return PendingIntent.getActivity(
        this,
        0,
        launchIntent,
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )
}

/**
 * This is the extension method to simplify the way the [NotificationManager]
 * posts the content to the notification drawer.
 */
@SuppressLint("UseCompatLoadingForDrawables")
internal fun NotificationManager.notifyContent(
    context: Context,
    content: NotificationController.Content
) {
    // On Android 8 and later the channel NOTIFICATION_CHANNEL_ID must already exist, or the
    // notification is not shown. The accent color falls back to transparent when the attribute
    // does not resolve.
    val notificationBuilder = NotificationCompat.Builder(
        context,
        NOTIFICATION_CHANNEL_ID
    ).setTicker(
        content.text
    ).setColor(
        MaterialColors.getColor(context, content.accentColor, Color.TRANSPARENT)
    ).setContentTitle(
        content.title
    ).setContentText(
        content.text
    ).setAutoCancel(
        true
    ).setSmallIcon(
        context.getIconFromTheme(R.attr.companyNotificationSmallLogo)
    ).setLargeIcon(
        context.getDrawable(content.largeIcon)?.toBitmap()
    ).setContentIntent(
        content.pendingIntent
    )

    // Add each action of the content to the notification.
    for (action in content.actions) {
        notificationBuilder.addAction(
            action.icon,
            action.text,
            action.pendingIntent
        )
    }

    // Expandable notifications show the full text.
    if (content.isExpandable) {
        // When expanded, BigTextStyle shows the whole text instead of one truncated line.
        notificationBuilder.setStyle(NotificationCompat.BigTextStyle().bigText(content.text))
    }

    val notification = notificationBuilder.build()

    // Posting again with the same tag and notificationId replaces the existing notification.
    notify(
        NOTIFICATION_TAG,
        content.notificationId,
        notification
    )
}

/** This extension method removes everything but digits and `.`. */
internal fun String.numeric(): String {
    // "$1,299.99" becomes "1299.99". Several dots are all kept.
    val numericRegex = "[^\\d.]".toRegex()
    return numericRegex.replace(this, "")
}

/** This extension method removes every character that is not a word character. */
internal fun String.alphanumeric(): String {
    // Underscores count as word characters and stay: "a-b_c 1" becomes "ab_c1".
    val alphanumericRegex = "\\W".toRegex()
    return alphanumericRegex.replace(this, "")
}

/** Starts the subscription purchase of [product] while the view lifecycle is at least CREATED. */
internal fun <T : Fragment> T.onSubscribeNow(renew: Boolean, product: Product, hashtags: String) {
    // The view lifecycle only drops below CREATED when the view is destroyed. So the block runs
    // once per view and is cancelled with it, instead of restarting on every stop and start.
    launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
        subscribeNow(this@onSubscribeNow, product, hashtags, renew)
    }
}

/** Starts the upsell of [product] while the view lifecycle is at least CREATED. */
internal fun <T : Fragment> T.onUpsellNow(product: Product) {
    launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
        upsellNow(this@onUpsellNow, product)
    }
}

/** Starts the cross sell of [product] while the view lifecycle is at least CREATED. */
internal fun <T : Fragment> T.onCrossSellNow(product: Product) {
    launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
        crossSellInLifecycle(product)
    }
}

/** Logs the sign-in and starts the login flow. */
internal fun <T : Fragment> T.onLogin(hashtags: String) {
    Provider.analytics.logSignIn(hashtags)
    // Every activity started for a result here uses the same request code, 1000.
    Provider.getAccountManager().login(this, activityRequestCode)
}

/** Defines CloudConnect workflow to refresh the subscription. */
internal fun <T : Fragment> T.onRefreshSubscription(hashtags: String = "") {
    // With the default empty hashtags, the string ends in a trailing space.
    startCloudConnect(
        CCRequest.REFRESH_SUBSCRIPTION,
        hashtags = "#SignIn #Onboard #PayWall $hashtags"
    )
}

/**
 * Opens the subscription management screen to restore an existing subscription.
 *
 * @param productId The product id subscribed to the Google Play store, or null.
 */
internal fun <T : Fragment> T.onRestoreSubscription(productId: String? = null, hashtags: String = "") {
    Provider.analytics.logRestoreSubscription("#RestoreSubscription $hashtags")

    // Launch the subscription management page for the user
    val manageSubscriptionIntent = Provider.getBilling(requireContext())
        .getManageSubscriptionIntent(productId)
    // If no activity can handle the intent, it is only logged and the user sees nothing.
    try {
        startActivity(manageSubscriptionIntent)
    } catch (e: ActivityNotFoundException) {
        SymLog.e("licensing", "onRestoreSubscription: $manageSubscriptionIntent not found")
    }
}

/** Resumes the onboarding flow. */
internal fun <T : Fragment> T.onResumeOnboarding() =
    (this as Fragment).resumeOnboardingForResult(activityRequestCode)

/** Starts CloudConnect flow [CCRequest.ONBOARD_TO_REACTIVATE]. */
internal fun <T : Fragment> T.onOnboardToReactivate() {
    startCloudConnect(
        CCRequest.ONBOARD_TO_REACTIVATE,
        hashtags = "#Onboard #PayWall #ReActivate"
    )
}

/** Starts CloudConnect flow [CCRequest.ONBOARD_WITH_SIGN_IN]. */
internal fun <T : Fragment> T.onOnboardWithSignIn() {
    startCloudConnect(CCRequest.ONBOARD_WITH_SIGN_IN, hashtags = "#SignIn #Onboard #PayWall #FreshInstall")
}

/** Starts CloudConnect flow [CCRequest.PMV_UPGRADE]. */
internal fun <T : Fragment> T.onPmvUpgrade() = startCloudConnect(CCRequest.PMV_UPGRADE)

/** Starts CloudConnect flow [CCRequest.ADD_DEVICE]. */
internal fun <T : Fragment> T.onAddDevice() = startCloudConnect(CCRequest.ADD_DEVICE)

/** Starts CloudConnect flow [CCRequest.ENTER_PARTNER_CODE]. */
internal fun <T : Fragment> T.onEnterPartnerCode() = startCloudConnect(CCRequest.ENTER_PARTNER_CODE)

/** Starts CloudConnect flow [CCRequest.ENTER_PRODUCT_KEY]. */
internal fun <T : Fragment> T.onEnterProductKey() = startCloudConnect(CCRequest.ENTER_PRODUCT_KEY)

/** Starts CloudConnect onboarding with the given [ccKey]. */
internal fun <T : Fragment> T.onCCKey(ccKey: String) {
    startCloudConnect(
        CCRequest.ONBOARD_WITH_CC_KEY, query = "cckey=$ccKey",
        hashtags = "#Onboard #PayWall #FreshInstall"
    )
}

/** Navigates to the plans screen in the given [plansLayout]. */
internal fun <T : Fragment> T.onChoosePlan(
    purchaseType: PurchaseType,
    products: List<Product>,
    hashtags: String,
    returnUrl: String = "",
    plansLayout: PlansLayout = PlansLayout.HORIZONTAL,
    popUpDestination: Int? = null,
    popUpInclusive: Boolean = false
) {
    Provider.analytics.logChoosePlan(products, hashtags)

    // distinct keeps the first occurrence of each feature, in product order.
    val allIncludedFeatures = products.flatMap { it.includedFeatures }.distinct()

    // With no popUpDestination, navOptions is null and nothing is popped.
    val navOptions = popUpDestination?.let {
        NavOptions.Builder()
            .setPopUpTo(it, popUpInclusive)
            .build()
    }

    // Lists are copied into ArrayList because bundleOf accepts ArrayList but not the List
    // interface. It throws IllegalArgumentException for unsupported types.
    val arg = bundleOf(
        "purchase_type" to purchaseType,
        "products" to ArrayList(products),
        "all_included_features" to ArrayList(allIncludedFeatures),
        "hashtags" to hashtags,
        "return_url" to returnUrl
    )

    // Any other PlansLayout value navigates nowhere.
    when (plansLayout) {
        PlansLayout.HORIZONTAL ->
            findNavController().navigate(R.id.license_fragment_plans_horizontal, arg, navOptions)
        PlansLayout.VERTICAL ->
            findNavController().navigate(R.id.license_fragment_plans_vertical, arg, navOptions)
        else -> Unit
    }
}

/**
 * Starts the CloudConnect flow [ccWorkflow] while the view lifecycle is at least CREATED.
 *
 * @param ccWorkflow command to start CloudConnect flow.
 * @param extras Clients can use optional extras to customize the flows.
 * @param query (purchaseLinkUri) query of the flow.
 * @param hashtags hashtags attached to the flow.
 */
internal fun Fragment.startCloudConnect(
    ccWorkflow: CCRequest,
    extras: List<PurchaseReceipt> = emptyList(),
    query: String = "",
    hashtags: String = ""
) {
    // As in the purchase helpers, the flow runs once per view and is cancelled when the view is
    // destroyed.
    launchAndRepeatWithViewLifecycle(Lifecycle.State.CREATED) {
        cloudConnectInLifecycle(ccWorkflow, extras, query, hashtags)
    }
}

/**
 * This will create and show a progress dialog fragment.
 *
 * @param resId The string resource id.
 * @param dismissible False if the progress dialog is NOT dismissible.
 */
internal fun <T : Fragment> T.showProgress(
    @StringRes resId: Int = 0,
    dismissible: Boolean
) {
    // Only one progress dialog exists under this tag. showNow commits synchronously, so a later
    // hideProgress finds it straight away.
    hideProgress()
    ProgressDialogFragment.newInstance(resId).apply {
        isCancelable = dismissible
        showNow(this@showProgress.childFragmentManager, "ProgressDialogFragment")
    }
}

/**
 * This will hide the progress dialog if any are being displayed.
 */
internal fun <T : Fragment> T.hideProgress() {
    childFragmentManager.findFragmentByTag("ProgressDialogFragment")?.let {
        (it as? DialogFragment)?.dismiss()
    }
}

/**
 * This will create and show an error dialog fragment.
 *
 * @param errorType The [ErrorDialogFragment.ErrorType] of error to display.
 * @param onAction An optional call-back for the user action on the dialog.
 */
fun <T : Fragment> T.showErrorDialog(
    errorType: ErrorDialogFragment.ErrorType,
    onAction: (action: ErrorDialogFragment.Action) -> Unit = {}
) {
    val className = ErrorDialogFragment::class.java.name
    // Registering again with the same key replaces the previous listener. It is bound to this
    // fragment's lifecycle.
    childFragmentManager.setFragmentResultListener(
        className,
        this
    ) { requestKey, result ->
        if (requestKey == className) {
            (result.getSerializable(ErrorDialogFragment.KEY_RESPONSE) as? ErrorDialogFragment.Action)?.let(onAction)
        }
    }
    ErrorDialogFragment.newInstance(errorType).apply {
        // Not cancelable, so the dialog only closes through one of its actions.
        isCancelable = false
        showNow(this@showErrorDialog.childFragmentManager, "ErrorDialogFragment")
    }
}

/**
 * Shows a snack bar for an existing purchase.
 *
 * @param betterSubscription whether to show the protection expired message.
 * @param purchases purchased products, or empty.
 * @param restores products to restore, or empty.
 * @param callback for the snackbar itself.
 */
fun <T : Fragment> T.showExistingPurchase(
    betterSubscription: Boolean = false,
    purchases: List<Product> = emptyList(),
    restores: List<Product> = emptyList(),
    callback: Snackbar.Callback? = null
): Snackbar? = when {
    // betterSubscription wins over purchases, and purchases over restores. Each snackbar stays
    // until dismissed or acted on.
    betterSubscription -> Snackbar.make(
        requireView(),
        R.string.license_protection_expired,
        Snackbar.LENGTH_INDEFINITE
    )
        .setAction(R.string.license_unused_subscription_apply_btn) {
            findNavController().navigateToRenewal()
        }
        .addCallback(callback)
        .apply { show() }
    purchases.isNotEmpty() -> Snackbar.make(
        requireView(),
        R.string.license_unused_subscription_desc,
        Snackbar.LENGTH_INDEFINITE
    )
        .setAction(R.string.license_unused_subscription_apply_btn) {
            // Only the first product of the list is offered.
            performPurchase(PurchaseType.PURCHASE, purchases.first())
        }
        .addCallback(callback)
        .apply { show() }
    restores.isNotEmpty() -> Snackbar.make(
        requireView(),
        R.string.license_unused_subscription_desc,
        Snackbar.LENGTH_INDEFINITE
    )
        .setAction(R.string.license_unused_subscription_apply_btn) {
            performPurchase(PurchaseType.RENEW, restores.first())
        }
        .addCallback(callback)
        .apply { show() }
    else -> null
}

/**
 * Shows bottom sheet dialog fragment.
 *
 * @param showEnterProductKey whether to show the Enter Product Key option.
 * @param showEnterPartnerCode whether to show the Enter Partner Code option.
 * @param showRetrievePurchase whether to show the Retrieve Purchase option.
 */
fun <T : Fragment> T.showRedeemSubscriptionBottomSheet(
    showEnterProductKey: Boolean,
    showEnterPartnerCode: Boolean,
    showRetrievePurchase: Boolean
) {
    // Options keep the order product key, partner code, refresh. With all flags false the sheet is
    // still shown, with no options.
    val options = mutableListOf<RedeemSubscriptionDialogFragment.RedeemOption>()
    if (showEnterProductKey) options.add(RedeemSubscriptionDialogFragment.RedeemOption.PRODUCT_KEY)
    if (showEnterPartnerCode) options.add(RedeemSubscriptionDialogFragment.RedeemOption.PARTNER_CODE)
    if (showRetrievePurchase) {
        options.add(RedeemSubscriptionDialogFragment.RedeemOption.REFRESH_SUBSCRIPTION)
    }

    val className = RedeemSubscriptionDialogFragment::class.java.name
    // Replaces any earlier listener for this key. The chosen option arrives in the bundle under
    // KEY_RESPONSE.
    childFragmentManager.setFragmentResultListener(
        className, this
    ) { requestKey, result ->
        if (requestKey == className) {
            when (result.getSerializable(RedeemSubscriptionDialogFragment.KEY_RESPONSE) as? RedeemSubscriptionDialogFragment.RedeemOption) {
                RedeemSubscriptionDialogFragment.RedeemOption.PRODUCT_KEY -> onEnterProductKey()
                RedeemSubscriptionDialogFragment.RedeemOption.PARTNER_CODE -> onEnterPartnerCode()
                RedeemSubscriptionDialogFragment.RedeemOption.REFRESH_SUBSCRIPTION -> onRefreshSubscription()
                else -> Unit
            }
        }
    }
    RedeemSubscriptionDialogFragment
        .newInstance(options)
        .showNow(childFragmentManager, "RedeemOptionsDialogFragment")
}

/**
 * Sets up the navigation for a fragment based on the active state.
 *
 * @param owner An owner providing a Lifecycle, typically a [Fragment].
 * @param destinationActionId The id of the navigation destination or action.
 * @param deeplink The screen to navigate to, or null.
 */
internal fun <T : Fragment> T.setupStateNavigation(
    owner: LifecycleOwner,
    @IdRes destinationActionId: Int,
    deeplink: DeepLink? = null
) {
    // Collection follows owner's lifecycle, which may differ from this fragment's. requireContext
    // needs the fragment to be attached at call time.
    Provider.getActiveStateFlow(requireContext()).collectIn(owner) { activeState ->
        stateNavigationInLifecycle(activeState, deeplink, owner, destinationActionId)
    }
}

/**
 * This will begin the purchase flow for the given [purchaseType] and [product].
 */
internal fun <T : Fragment> T.performPurchase(
    purchaseType: PurchaseType,
    product: Product,
    hashtags: String = ""
) {
    // PURCHASE and RENEW differ only in the renew flag. UPSELL and CROSS_SELL do not pass hashtags
    // on.
    when (purchaseType) {
        PurchaseType.PURCHASE -> {
            onSubscribeNow(false, product, "#GPPurchase $hashtags")
        }
        PurchaseType.RENEW -> {
            onSubscribeNow(true, product, "#GPPurchase $hashtags")
        }
        PurchaseType.UPSELL -> {
            onUpsellNow(product)
        }
        PurchaseType.CROSS_SELL -> {
            onCrossSellNow(product)
        }
    }
}

/**
 * Handles the CloudConnect result in [data] and passes the response to [block].
 */
internal fun <T : Fragment> T.onCloudConnectResult(
    data: Intent,
    block: (response: CCResponse) -> Unit = {}
) {
    // Both extras are required. A missing one makes !! throw NullPointerException before anything
    // is logged.
    val params = data.getParcelableExtra<CCActionParams>("com.pritario.nlt.extra.CC_ACTION_PARAM")!!
    val result = data.getParcelableExtra<CCActionResult>("com.pritario.nlt.extra.CC_FLOW_RESULT")!!
    val response = CCResponse(params, result)
    SymLog.d("licensing", "CCResponse: $response")
    Provider.analytics.logCCResponse(response)

    // block runs only after the response has been logged and reported to analytics.
    block(response)
}

/**
 * Handles the result of a purchase activity.
 */
internal fun <T : Fragment> T.onPurchaseActivityResult(
    purchaseType: PurchaseType,
    product: Product,
    hashtags: String,
    returnUrl: String?,
    navOptions: NavOptions?,
    resultCode: Int,
    data: Intent?
) {
    // With null data nothing runs: no error dialog and no navigation, whatever resultCode is.
    if (data != null) {
        onCloudConnectResult(data) { cc: CCResponse ->
            if (resultCode != Activity.RESULT_OK) {
                // Any action the user picks in the error dialog retries the same purchase with the
                // same type, product and hashtags.
                showErrorDialog(
                    ErrorDialogFragment.ErrorType.Activation(true, cc.actionResult.detailCode)
                ) {
                    performPurchase(purchaseType, product, hashtags)
                }
            } else {
                if (!returnUrl.isNullOrEmpty()) {
                    SymLog.d("licensing", "$this returnUrl=$returnUrl")
                    findNavController().navigate(
                        Uri.parse("$returnUrl?return_code=$resultCode"),
                        navOptions
                    )
                }
            }
        }
    }
}

/**
 * Used to open the specific [url] with an available app.
 */
internal fun <T : Fragment> T.openUrl(url: String) {
    try {
        // Without an app for the URL, the failure is only logged.
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    } catch (e: ActivityNotFoundException) {
        SymLog.e("licensing", "$this.openUrl: $url not found")
    }
}
