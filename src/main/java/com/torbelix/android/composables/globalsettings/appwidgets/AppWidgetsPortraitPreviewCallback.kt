package com.torbelix.android.composables.globalsettings.appwidgets

import android.appwidget.AppWidgetProvider

// No-op add-to-home-page handler used by the portrait preview
private object AppWidgetsPortraitPreviewCallback
  : (Class<out AppWidgetProvider>?, Boolean, String, String?) -> Unit {
  // Nullable first and last parameters still let this stand in for the non-null handler type.
  override fun invoke(p1: Class<out AppWidgetProvider>?, p2: Boolean, p3: String, p4: String?) {}
}
