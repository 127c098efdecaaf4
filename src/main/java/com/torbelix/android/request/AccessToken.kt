package com.torbelix.android.request

import javax.inject.Qualifier

/** The signed-in client's access token. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class AccessToken
