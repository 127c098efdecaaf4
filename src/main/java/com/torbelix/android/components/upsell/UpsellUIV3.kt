package com.torbelix.android.components.upsell

/** Upsell variant 3's prices and badge: a regular plan (buy now, or the trial from the offer page), the default texts. */
open class UpsellUIV3 : UpsellUI(true)
