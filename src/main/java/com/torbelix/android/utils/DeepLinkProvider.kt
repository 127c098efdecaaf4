/*
 * Registers URI templates for the deep link resource ids in the base class's shared map and turns
 * an id plus parameters into an intent for MainActivity, wrapped in a DeepLinkProvider. The map is
 * filled in this companion's init, which runs the first time the companion is used, for example
 * through create. The for* helpers pick an id, fragment arguments and parameters for create, and
 * getSubscribeToProIntent layers caller extras over the upsell link.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import com.torbelix.android.activities.MainActivity
import com.torbelix.android.core.R
import com.torbelix.android.fragments.main.UpsellFragmentArgs
import com.torbelix.android.fragments.vault.VaultMainFragmentArgs
import com.torbelix.android.repo.AppVM
import com.torbelix.android.widgets.utils.retrieveAppWidgetManager

/**
 * Builds deep link intents to MainActivity for the app's deep link ids.
 */
class DeepLinkProvider(context: Context, intent: Intent?) : DeepLinkProviderBase(context, intent) {
    companion object {
        init {
            // The voice template is only registered when the widget manager is available and
            // reports an id other than -1.
            val widgetProvider = retrieveAppWidgetManager(AppVM.app)
            // Each %s is filled by buildUri with a parameter's toString(), so create(ctx,
            // R.id.deeplink_home, null, 5) yields an intent whose data is the scheme followed by
            // "://home/5".
            deeplinks[R.id.deeplink_home] = deeplinkScheme + "://home/%s"
            deeplinks[R.id.deeplink_browse] = deeplinkScheme + "://browse/%s"
            deeplinks[R.id.deeplink_search] = deeplinkScheme + "://search/%s"
            deeplinks[R.id.deeplink_addressbar_text] = deeplinkScheme + "://addressbar/text/%s"
            if (widgetProvider.available && widgetProvider.getVoiceDeepLink() != -1)
                deeplinks[widgetProvider.getVoiceDeepLink()] = deeplinkScheme + "://addressbar/voice/%s"
            deeplinks[R.id.deeplink_tabs] = deeplinkScheme + "://tabs/%s"
            deeplinks[R.id.deeplink_scanner] = deeplinkScheme + "://scan/%s"
            // This template and the speeddial one have no %s, so any parameters passed for them do
            // not appear in the URI.
            deeplinks[R.id.deepLink_devicewide] = deeplinkScheme + "://devicewide/"
            deeplinks[R.id.deepLink_devicewide_cm] = deeplinkScheme + "://devicewidecm/%s"
            deeplinks[R.id.deeplink_purchase] = deeplinkScheme + "://purchase/%s"
            deeplinks[R.id.deeplink_vault] = deeplinkScheme + "://vault/%s"
            deeplinks[R.id.deeplink_add_favorite_site] = deeplinkScheme + "://speeddial/add/"
            deeplinks[R.id.deeplink_onboarding] = deeplinkScheme + "://onboarding/%s"
        }

        fun create(context: Context, deeplinkId: Int, arguments: Bundle?, vararg parameters: Any?): DeepLinkProvider {
            var res: Intent? = null
            // An unregistered id leaves res null, so the returned provider's asPending gives null.
            val uri = deeplinks[deeplinkId]
            if (uri != null) {
                res = Intent(context, MainActivity::class.java)
                // The intent is created before this block, so if building the URI throws, the
                // provider still holds an intent, but it has no data, flags or extras.
                try {
                    val add = buildUri(uri, *parameters)
                    res.data = add
                    // Starting an activity from a non-Activity context needs a new task; an
                    // Activity context leaves the flags untouched.
                    if (context !is Activity)
                        res.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    if (arguments != null) {
                        res.putExtras(arguments)
                    }
                } catch (e: Exception) {
                    {e}
                }
            }
            return DeepLinkProvider(context, res)
        }

        fun forDeviceWide(context: Context) = create(context, R.id.deepLink_devicewide, null)

        /**
         * The %s is filled with an empty string, so the URI ends right after the slash.
         */
        fun forDeviceWideCm(context: Context) = create(context, R.id.deepLink_devicewide_cm, null, "")

        /**
         * The same arguments travel as intent extras and, through navSrc, as the URI's %s.
         */
        fun forUpsell(context: Context) = UpsellFragmentArgs(-1).let { args ->
            create(context, R.id.deeplink_purchase, args.toBundle(), args.navSrc)
        }

        /**
         * The path goes both into the fragment arguments and into the URI as its %s, encoded: the graph's
         * vault/{path} matches one segment, so a nested path's slashes go as %2F.
         */
        fun forVault(context: Context, path: String) =
            VaultMainFragmentArgs(path, null, null).let { args ->
                create(context, R.id.deeplink_vault, args.toBundle(), Uri.encode(args.path!!))
            }

        fun getSubscribeToProIntent(context: Context, extras: Bundle?): DeepLinkProvider {
            val c = forUpsell(context)
            // putExtras runs after the upsell arguments were added, so a key present in both
            // bundles takes the caller's value.
            if (c.intent != null && extras != null) {
                c.intent!!.putExtras(extras)
            }
            return c
        }
    }
}
