/*
 * Immutable holder of a repository's name, version and clean flag.
 */
package com.torbelix.android.repo

class RepoStatus(val name: String, val version: Int, val clean: Boolean)
