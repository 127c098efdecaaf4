package com.torbelix.android.repo.main

import javax.inject.Qualifier

/** The id of the DNS server used when none is chosen. */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class DefaultDnsId
