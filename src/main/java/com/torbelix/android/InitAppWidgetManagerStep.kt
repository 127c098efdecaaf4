/*
 * Application extension step that forwards to initAppWidgetManager and returns its result.
 */
package com.torbelix.android

internal suspend fun TentaApplication.initAppWidgetManagerStep() = initAppWidgetManager()
