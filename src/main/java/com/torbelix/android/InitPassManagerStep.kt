/*
 * Application extension step that forwards to initPassManager and returns its result.
 */
package com.torbelix.android

internal suspend fun TentaApplication.initPassManagerStep() = initPassManager()
