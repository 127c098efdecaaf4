/*
 * Supplies a handler that ignores all four arguments. Because it takes String? last, it also fits
 * the handler type with a non-null String, by contravariance.
 */
package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

// No-op add-to-home-page handler used by the portrait preview
private object AppWidgetsPortraitPreviewCallback
  : (Class<out AppWidgetProvider>?, Boolean, String, String?) -> Unit {
  override fun invoke(appWidgetProvider: Class<out AppWidgetProvider>?, requiresConfiguration: Boolean, previewImageId: String, configurationComponentName: String?) {}
}
