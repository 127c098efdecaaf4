/*
 * Defines a page with an untracked screen and destination id zero, whose interception never
 * applies.
 */
package com.torbelix.android.fragments.main.cm

import android.content.Context

import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.CmInterceptionHelper

class CmConfirmAccountFragment : CmPageFragment() {

    override val screen = TrackedScreen.Untracked
    override val currentDestinationId = 0

    class Interception : CmInterceptionHelper() {

        /**
         * Returns false for every context, including null.
         */
        override fun shouldIntercept(context: Context?) = false
    }
}
