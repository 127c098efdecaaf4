/*
 * Reaches the singleton ClientVM through Hilt's application component, either from any Context or,
 * without one, through AppVM.app. Also provides account log helpers that pass their message
 * lambdas on to the logger.
 */
package com.torbelix.android.client.model

import android.content.Context
import com.torbelix.android.repo.AppVM
import com.torbelix.android.utils.Logger
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent

/**
 * Lets code that Hilt does not inject reach the singleton ClientVM.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface ClientEntryPoint {
    fun clientManager(): ClientVM
}

/**
 * Any Context yields the same instance, because the lookup goes through the application.
 */
fun Context.retrieveClientManager(): ClientVM =
    EntryPointAccessors.fromApplication(this, ClientEntryPoint::class.java).clientManager()

fun retrieveClientManager(): ClientVM = AppVM.app.retrieveClientManager()

internal fun lWarn(message: () -> String?) = Logger.ACCOUNT.w(message)

internal fun lError(message: () -> String?) = Logger.ACCOUNT.e(message)
