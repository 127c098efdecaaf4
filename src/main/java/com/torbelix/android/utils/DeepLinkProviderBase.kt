/*
 * Holds a context and an optional intent and turns them into a PendingIntent or hands back the raw
 * intent. The companion owns the map of deep link templates, which subclasses fill, and the
 * scheme, read once from LinkManager. Its helpers format URIs and build MainActivity intents from
 * a host template or a full URI. They also wrap those intents in PendingIntents that use the same
 * update and mutability flags.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle

open class DeepLinkProviderBase(context: Context, intent: Intent?) {
    val context: Context
    val intent: Intent?

    @JvmOverloads
    fun asPending(requestCode: Int = 0): PendingIntent? {
        if (intent != null) {
            // This replaces any flags on the held intent, and because the same object is kept, a
            // later asIntent call returns it with only FLAG_ACTIVITY_NEW_TASK set.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // With FLAG_UPDATE_CURRENT, an existing PendingIntent matching this intent and request
            // code keeps its identity but takes the new extras.
            return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT or MUTABILITY_FLAG)
        }
        return null
    }

    fun asIntent() = intent

    companion object {
        /**
         * Android 12 (S) and later require an explicit mutability flag, so immutable is chosen
         * there and no flag is added before it.
         */
        @JvmField
        val MUTABILITY_FLAG =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                PendingIntent.FLAG_IMMUTABLE
            else
                0

        /**
         * Insertion order is kept; the map is filled by DeepLinkProvider's companion init and read
         * by create.
         */
        @JvmStatic
        val deeplinks = LinkedHashMap<Int, String>()

        /**
         * The scheme is read once, when the companion is initialised.
         */
        @JvmStatic
        val deeplinkScheme: String = LinkManager.current().deeplinkScheme

        @JvmStatic
        fun buildUri(uri: String?, vararg args: Any?): Uri {
            val strParams: Array<String?>
            strParams = arrayOfNulls(args.size)
            for (x in args.indices) {
                strParams[x] = args[x].toString()
            }
            return Uri.parse(String.format(uri!!, *strParams))
        }

        fun tryToCreateIntent(
            context: Context,
            deepLinkHost: String,
            args: Bundle?,
            vararg params: Any?
        ): Intent {
            // The host is appended directly to the scheme, so it must carry its own "://", as in
            // "://home/%s".
            return tryToCreateIntent(
                context,
                buildUri(deeplinkScheme + deepLinkHost, *params),
                args
            )
        }

        /**
         * The target is named by its class name string, and the intent uses ACTION_MAIN, unlike
         * DeepLinkProvider.create.
         */
        fun tryToCreateIntent(context: Context, deepLinkUri: Uri, args: Bundle?): Intent {
            val res = Intent(Intent.ACTION_MAIN)
            res.setClassName(context, "com.torbelix.android.activities.MainActivity")
            try {
                res.data = deepLinkUri
                if (context !is Activity) {
                    res.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                }
                if (args != null) {
                    res.putExtras(args)
                }
            } catch (e: Exception) {
                { e }
            }
            return res
        }

        @Throws(Exception::class)
        fun createPendingIntent(context: Context, requestCode: Int, deepLink: String?): PendingIntent {
            val uri = Uri.parse(deepLink)
            val intent: Intent = tryToCreateIntent(context,uri, null)
            // This overwrites the flags set by tryToCreateIntent, so the intent always runs in a
            // new task whatever the context.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return PendingIntent.getActivity(
                context,
                requestCode,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or MUTABILITY_FLAG
            )
        }

        fun tryToCreatePendingIntent(context: Context, requestCode: Int, deepLinkHost: String, args: Bundle?, vararg params: Any?): PendingIntent {
            val intent = tryToCreateIntent(context, deepLinkHost, args, *params)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            return PendingIntent.getActivity(
                    context,
                    requestCode,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or MUTABILITY_FLAG
            )
        }
    }

    /**
     * The vals have no initializers, so they are assigned here from the constructor parameters.
     */
    init {
        this.context = context
        this.intent = intent
    }
}
