/*
 * Builds a lazy log message giving a created database's version and file path.
 */
package com.torbelix.android.repo.main

import androidx.sqlite.db.SupportSQLiteDatabase

internal class MainDatabaseSetupCreatedLog(private val db: SupportSQLiteDatabase): () -> String {
	override fun invoke(): String {
		return "database v${db.version} created at ${db.path}!"
	}
}
