package com.torbelix.android

// The repos-ready steps of onReposReadyAsync that are more than one call: the three StartupTask modes and the
// first get of the old-statistics purge (its singleton schedules the purge when created).

internal fun TentaApplication.runImmediateStartupTask() = StartupTask(this, StartupTask.IMMEDIATE).run()
internal fun TentaApplication.runAfterFirstPaintStartupTask() = StartupTask(this, StartupTask.AFTER_FIRST_PAINT).run()
internal fun TentaApplication.runWidgetStartupTask() = StartupTask(this, -1).run()
internal fun TentaApplication.scheduleOldStatisticsPurge() = deleteOldStatisticsWorkManager.get()
