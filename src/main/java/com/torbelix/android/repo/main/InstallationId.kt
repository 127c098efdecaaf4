package com.torbelix.android.repo.main

import javax.inject.Qualifier

/** The id of this installation, as the sync and analytics modules provide it. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class InstallationId
