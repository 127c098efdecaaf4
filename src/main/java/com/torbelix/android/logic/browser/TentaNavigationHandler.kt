package com.torbelix.android.logic.browser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.webkit.MimeTypeMap
import com.torbelix.android.utils.Logger
import com.torbelix.xwalk.refactor.UrlUtilities
import com.torbelix.xwalk.refactor.XWalkNavigationHandler
import java.net.URI
import org.chromium.content_public.browser.NavigationHandle

class TentaNavigationHandler(
    private val context: Context,
    private val redirectIntentHandler: RedirectIntentHandler,
) : XWalkNavigationHandler {
    /**
     * Set only when the store page fallback is used. It stays until resetFallbackUrl clears it.
     */
    private var fallbackUrl: String? = null

    private fun launchIntent(intent: Intent): Boolean {
        return try {
            // Starting an activity from a context that is not an Activity needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
            true
        } catch (ex: ActivityNotFoundException) {
            Logger.BROWSER.e { "Activity not found for Intent: $intent / ${intent.toUri(0)}" }
            false
        }
    }

    override fun resetFallbackUrl() {
        fallbackUrl = null
    }

    override fun getFallbackUrl(): String? {
        return fallbackUrl
    }

    override fun handleNavigation(params: NavigationHandle): Boolean {
        val url = params.url.spec
        var intent: Intent? = null

        // Schemes the web view loads itself are never handed to an app.
        if (UrlUtilities.isAcceptedScheme(params.url)) {
            return false
        }

        if (url.startsWith("wtai://")) {
            if (url.startsWith("wtai://wp/mc;")) {
                val number = url.substring(13)
                val telUrl = "tel:$number"
                intent = Intent(Intent.ACTION_DIAL)
                intent.data = Uri.parse(telUrl)
            }
        } else if (url.startsWith("tel:")) { // handle tel: uri
            intent = Intent(Intent.ACTION_DIAL)
            intent.data = Uri.parse(url)
        } else if (url.startsWith("geo:")) { // handle geo: uri
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
        } else if (url.startsWith("mailto:")) { // handle mailto: uri
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
        } else if (url.startsWith("sms:")) { // handle sms uri
            intent = Intent(Intent.ACTION_VIEW)
            // 'sms:<number>' or 'sms:<number>?body=<message>'
            val separatorIndex = url.indexOf("?", 0)
            var numberUrl: String
            var text: String? = null
            if (separatorIndex == -1) {
                numberUrl = url.substring(4)
            } else {
                numberUrl = url.substring(4, separatorIndex)
                val uri = Uri.parse(url)
                val query = uri.query
                if (query != null && query.startsWith("body=")) {
                    //"body=".length() == 5
                    text = query.substring(5)
                }
            }
            if (text != null) {
                intent.putExtra("sms_body", text)
            }
            intent.putExtra("address", numberUrl)
            // The data is rebuilt from the number alone, so the query does not reach the receiving
            // app's URI.
            intent.setDataAndType(Uri.parse("sms:$numberUrl"), "vnd.android-dir/mms-sms")
        } else if (url.startsWith("market:")) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
        } else if (url.startsWith("magnet:")) {
            intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
        }
        // The labelled block lets any failed check exit with return@SmartIntent and fall through
        // to the fixed-intent launch and the MIME check below.
        run SmartIntent@{
            // Handle smart app intents.
            if (intent == null) {
                val uriSpec = params.url.spec
                val smartIntent: Intent
                smartIntent = try {
                    // Any string that Intent.parseUri rejects is logged and skipped, not passed to
                    // an app.
                    Intent.parseUri(uriSpec, Intent.URI_INTENT_SCHEME)
                } catch (ex: Exception) {
                    Logger.BROWSER.et(ex) { "Bad URI=$uriSpec" }
                    return@SmartIntent
                }
                val browserRedirectFallbackUrl: String?

                val coreTransition = params.pageTransition() and 0xff
                val isSmartIntent = coreTransition == 0
                val isFormType = coreTransition == 7
                val hasUserGesture =
                    params.pageTransition() and 0x8000000 != 0
                val hasChainFlag =
                    params.pageTransition() and 0x1000000 != 0

                // Check if scheme of URL is one of the ones Android blessed.
                val isExternalProtocol = try {
                    !UrlUtilities.isAcceptedScheme(URI(uriSpec))
                } catch (e: Exception) {
                    Logger.BROWSER.w { "error determining if url has accepted scheme: $uriSpec" }
                    // When the URI cannot be parsed, the scheme counts as accepted, so the
                    // specialized-handler check below still runs.
                    false
                }
                val isRedirectToExternalProtocol = (coreTransition == 1
                        && params.isRedirect
                        && isExternalProtocol)

                val uncheckedBrowserRedirectFallbackValue =
                    UrlUtilities.safeGetStringExtra(smartIntent, EXTRA_BROWSER_FALLBACK_URL)
                // The fallback is kept only if UrlUtilities accepts it for intent fallback
                // navigation; otherwise it is treated as absent.
                if (uncheckedBrowserRedirectFallbackValue == null || !UrlUtilities.isValidForIntentFallbackNavigation(
                        uncheckedBrowserRedirectFallbackValue
                    )
                ) {
                    browserRedirectFallbackUrl = null
                } else {
                    browserRedirectFallbackUrl = uncheckedBrowserRedirectFallbackValue
                }

                // With hasChainFlag set, no intent is sent at all. Without it, one of the four
                // conditions below must hold.
                if (!hasChainFlag) {
                    val isPageLinkNavWithoutUserEngagement = isSmartIntent && !hasUserGesture
                    val isLinkRedirectWithUserGesture = isSmartIntent && hasUserGesture && params.isRedirect
                    val isFormRedirect = isFormType && params.isRedirect
                    if (isRedirectToExternalProtocol || isPageLinkNavWithoutUserEngagement
                        || isLinkRedirectWithUserGesture || isFormRedirect
                    ) {
                        // YouTube pairing links are left to the browser.
                        if (!Regex(".*youtube\\.com.*[?&]pairingCode=.*").matches(uriSpec)) {
                            if (browserRedirectFallbackUrl != null) {
                                // The fallback is removed from the intent and passed to the
                                // handler as its own argument instead.
                                smartIntent.removeExtra(EXTRA_BROWSER_FALLBACK_URL)
                            }
                            smartIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                            // Clearing component on the intent and on its selector, and adding
                            // CATEGORY_BROWSABLE, stops a link from naming an exact app component.
                            // Resolution is left to the system among browsable handlers.
                            smartIntent.component = null
                            val selector = smartIntent.selector
                            if (selector != null) {
                                selector.addCategory(Intent.CATEGORY_BROWSABLE)
                                selector.component = null
                            }
                            smartIntent.putExtra(
                                Browser.EXTRA_APPLICATION_ID,
                                context.packageName
                            )
                            smartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                            // For accepted web schemes, an app is opened only if a specialized
                            // handler exists. Otherwise the block exits and the browser keeps the
                            // page.
                            if (!isExternalProtocol) {
                                if (!UrlUtilities.isSpecializedHandlerAvailable(
                                        context,
                                        smartIntent
                                    )
                                ) {
                                    return@SmartIntent
                                }
                                // Stay in the browser when the referrer on the same host is handled by the same apps.
                                if (params.referrerUrl != null && (isSmartIntent || isFormType)) {
                                    var referrerUri: URI? = null
                                    var uri: URI? = null
                                    try {
                                        uri = URI(uriSpec)
                                        referrerUri = URI(params.referrerUrl.spec)
                                    } catch (e: Exception) {
                                    }

                                    if (uri != null && referrerUri != null && TextUtils.equals(
                                            uri.host,
                                            referrerUri.host
                                        )
                                    ) {
                                        var referrerIntent: Intent? = null
                                        try {
                                            referrerIntent =
                                                Intent.parseUri(params.referrerUrl.spec, 1)
                                        } catch (e: Exception) {
                                        }

                                        if (referrerIntent != null) {
                                            val smartIntentHandlers =
                                                UrlUtilities.getIntentHandlers(context, smartIntent)
                                            val referrerIntentHandlers =
                                                UrlUtilities.getIntentHandlers(context, referrerIntent)
                                            if (referrerIntentHandlers.containsAll(smartIntentHandlers)) {
                                                return@SmartIntent
                                            }
                                        }
                                    }
                                }
                            }

                            // External apps are allowed only for primary main frame navigations
                            // with hasUserGesture set.
                            val allowExternal = params.isInPrimaryMainFrame && hasUserGesture
                            val opensIntent = try {
                                // The handler's boolean becomes opensIntent. If it throws, the
                                // catch block below supplies the value instead.
                                redirectIntentHandler.handleRedirectIntent(
                                    smartIntent,
                                    browserRedirectFallbackUrl,
                                    allowExternal
                                )
                            } catch (e: Throwable) {
                                // Fall back to the app's store page.
                                val targetPackage = smartIntent.getPackage() ?: return@SmartIntent
                                try {
                                    val marketIntent = Intent(
                                        Intent.ACTION_VIEW,
                                        Uri.parse("market://details?id=$targetPackage&referrer=${context.packageName}")
                                    )
                                    marketIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                                    // The store intent is pinned to the Play Store package,
                                    // listing the target app with this app as referrer.
                                    marketIntent.setPackage("com.android.vending")
                                    marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                    if (browserRedirectFallbackUrl != null) {
                                        // fallbackUrl is set before the store intent is sent, so
                                        // it is already stored even if that call throws.
                                        this.fallbackUrl = browserRedirectFallbackUrl
                                    }
                                    // The result of this second call becomes opensIntent. An
                                    // ActivityNotFoundException from it exits the block; other
                                    // exceptions reach the caller.
                                    redirectIntentHandler.handleRedirectIntent(
                                        marketIntent,
                                        browserRedirectFallbackUrl,
                                        allowExternal
                                    )
                                } catch (ex: ActivityNotFoundException) {
                                    return@SmartIntent
                                }
                            }
                            if (opensIntent) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        // When the fixed intent cannot be started, the MIME check below still runs.
        if (intent != null && launchIntent(intent)) {
            return true
        }

        // Links to application files are opened by a matching app, if any.
        val type = MimeTypeMap.getSingleton()
            .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(url))
        if (type == null || !type.startsWith("application/") || "application/xhtml+xml" == type || "application/xml" == type) {
            return false
        }

        val viewIntent = Intent()
        viewIntent.action = Intent.ACTION_VIEW
        viewIntent.setDataAndType(Uri.parse(url), type)
        // resolveActivity is checked first, so true is returned only when some app can take the
        // type. launchIntent's own result is not checked.
        if (viewIntent.resolveActivity(context.packageManager) != null) {
            launchIntent(viewIntent)
            return true
        }
        return false
    }

    companion object {
        /**
         * The intent extra that names the web URL to use when no app handles the intent.
         */
        const val EXTRA_BROWSER_FALLBACK_URL = "browser_fallback_url"
    }
}
