package com.torbelix.android.components.upsell

/** Upsell variant 6's prices and badge: a regular plan (buy now, or the trial from the offer page), the default texts. */
open class UpsellUIV6 : UpsellUI(true)
