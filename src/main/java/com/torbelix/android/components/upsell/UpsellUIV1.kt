package com.torbelix.android.components.upsell

/** Upsell variant 1's prices and badge: a regular plan (buy now, or the trial from the offer page), the default texts. */
open class UpsellUIV1 : UpsellUI(true)
