/*
 * Builds a lazy log message giving the database version and path after a destructive migration.
 */
package com.torbelix.android.repo.main

import androidx.sqlite.db.SupportSQLiteDatabase

internal class MainDatabaseSetupDestructiveMigrationLog(private val db: SupportSQLiteDatabase): () -> String {
	override fun invoke(): String {
		return "database v${db.version} destructive migration at ${db.path}!"
	}
}
