package com.pritario.feature.licensing

import com.lanretro.nlt.License.ProductState

/**
 * Each helper is a plain equality check, so a state matches at most one of them.
 */
fun ProductState.isPremium() = this == ProductState.Premium

fun ProductState.isTrial() = this == ProductState.Trial

fun ProductState.isFreemium() = this == ProductState.Freemium

fun ProductState.isCanceled() = this == ProductState.Canceled

fun ProductState.isExpired() = this == ProductState.Expired
