/*
 * This is the last link of the card chain and is given to onFirst by WebShield2Handler. It checks
 * the fragment's host and builds a WebShield2Log, but it starts no further card.
 */
@file:OptIn(
    androidx.compose.material.ExperimentalMaterialApi::class,
    com.google.accompanist.pager.ExperimentalPagerApi::class,
    androidx.compose.ui.ExperimentalComposeUiApi::class,
    androidx.compose.foundation.ExperimentalFoundationApi::class
)

package com.torbelix.android.fragments.main

internal class WebShield2FirstHandler (
        private val fragment: MainContentFragment
) : (Boolean?) -> Unit {

    override fun invoke(displayed:Boolean?) {
        if (fragment.host == null) return
        WebShield2Log(displayed)
    }
}
