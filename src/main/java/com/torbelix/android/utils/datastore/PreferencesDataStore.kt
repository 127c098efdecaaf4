package com.torbelix.android.utils.datastore

import javax.inject.Qualifier

/**
 * Qualifies the app's preferences DataStore that DataStoreModule provides.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferencesDataStore
