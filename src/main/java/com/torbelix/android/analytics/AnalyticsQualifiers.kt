package com.torbelix.android.analytics

import javax.inject.Qualifier

/** The installation id that selects this installation's analytics aggregate. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AnalyticsSelector

/** The user id analytics events are sent under. */
@Qualifier
@Retention(AnnotationRetention.BINARY)
annotation class AnalyticsUserId
