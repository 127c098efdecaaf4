package com.torbelix.android.utils.datastore

import javax.inject.Qualifier

/**
 * Marks the app's preferences DataStore provided by DataStoreModule.
 */
@Qualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class PreferencesDataStore
