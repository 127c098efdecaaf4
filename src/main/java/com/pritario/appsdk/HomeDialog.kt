package com.pritario.appsdk

import android.net.Uri

/**
 * A feature that displays a dialog from the home screen.
 *
 * To use the HomeDialog in a module, implement this interface and override [homeDialogViewModel].
 *
 * This class uses the following deeplink URL pattern
 *
 * ```
 * internal://[featureId]/HomeDialog/[spec]
 * ```
 */
public interface HomeDialog {
    public val homeDialogViewModel: HomeDialogViewModel

    public companion object {
        /**
         * Serves both as the deep link path segment and as the purpose key for looking up home
         * dialog entry points, so both must keep matching.
         */
        public const val PURPOSE_HOME_DIALOG = "HomeDialog"

        /**
         * Generate a deep link URI to this module's home dialog.
         *
         * ```
         * internal://[featureId]/HomeDialog/[spec]
         * ```
         *
         */
        public fun getDeepLinkUri(featureId: String, spec: String): Uri =
            Uri.parse("internal://$featureId/$PURPOSE_HOME_DIALOG/$spec")
    }
}
