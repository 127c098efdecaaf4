package com.torbelix.android.repo.main

import javax.inject.Qualifier

/** The flow of the active zone's id. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class ActiveZoneIdFlow
