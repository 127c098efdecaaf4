/*
 * Builds the message for a missing debuggable repository only when it is invoked, with the
 * repository name formatted into it.
 */
package com.torbelix.android.repo

private class RepositoryDumpNotFoundMessage(private val repoName : String) : () -> String {
    override fun invoke(): String {
        return "no debuggable repository found with name %s".format(repoName);
    }
}
