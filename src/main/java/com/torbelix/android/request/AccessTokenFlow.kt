package com.torbelix.android.request

import javax.inject.Qualifier

/** The signed-in client's access token as a flow; null when signed out. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AccessTokenFlow
