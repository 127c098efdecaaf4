package com.torbelix.android.adblock

import javax.inject.Qualifier

/** Qualifies the [AdBlockProfile] used when none has been stored yet. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class DefaultAdBlockProfile
