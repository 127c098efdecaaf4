/*
 * Lets code that Hilt does not inject fetch the CardsRepository bound in the singleton component,
 * given an application Context: retrieveCardsRepository looks up the generated SpeedDialEntryPoint
 * for the application and calls its accessor.
 */
package com.torbelix.android.speeddial.main

import android.content.Context
import com.torbelix.android.speeddial.main.data.repository.CardsRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Retrieves the [CardsRepository] through the Hilt entry point of the application.
 */
fun retrieveCardsRepository(@ApplicationContext appContext: Context): CardsRepository =
    EntryPointAccessors.fromApplication(appContext, SpeedDialEntryPoint::class.java).cardsRepository()

@EntryPoint
@InstallIn(SingletonComponent::class)
interface SpeedDialEntryPoint {
    fun cardsRepository(): CardsRepository
}
