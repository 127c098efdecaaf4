/*
 * Hilt module that supplies one FeedbackManager for the app's singleton scope, built with the
 * application context and the address read from the feedback_email_address string resource.
 */
package com.avast.android.secure.browser.feedback

import android.content.Context
import com.torbelix.android.R
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object FeedbackModule {

    @Provides
    @Singleton
    fun provideFeedbackManager(@ApplicationContext context: Context): FeedbackManager =
        FeedbackManager(context, context.getString(R.string.feedback_email_address))
}
