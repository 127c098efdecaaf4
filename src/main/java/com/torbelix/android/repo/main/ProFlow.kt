package com.torbelix.android.repo.main

import javax.inject.Qualifier

/** The client's pro state as a flow. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ProFlow
