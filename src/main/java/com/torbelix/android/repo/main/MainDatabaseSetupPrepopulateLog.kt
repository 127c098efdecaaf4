/*
 * Supplies a fixed log message marking prepopulation of the database.
 */
package com.torbelix.android.repo.main

internal object MainDatabaseSetupPrepopulateLog: () -> String {
	override fun invoke(): String {
		return "PREPOPULATE the database!"
	}
}
