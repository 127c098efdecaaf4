package com.torbelix.android.utils

import android.content.Context
import java.io.BufferedReader
import java.io.InputStreamReader
import java.nio.charset.StandardCharsets
import java.util.regex.Pattern
import org.apache.commons.lang3.RegExUtils
import org.apache.commons.lang3.StringUtils

/*
 * Utility methods to load assets
 */
object AssetFetcher {

    /**
     * Gets single file contents from assets
     *
     * @param context
     * @param name
     * @return contents or null
     */
    fun loadAsset(context: Context, name: String): String? {
        val label = "AssetFetcher.loadAsset"
        return try {
            context.assets.open(name).use { s ->
                // single read of the bytes reported as available
                val bytes = ByteArray(s.available())
                s.read(bytes)
                String(bytes, StandardCharsets.UTF_8)
            }
        } catch (e: Throwable) {
            debug(label, { e })
            // Any failure, including a missing asset, yields null.
            null
        }
    }

    /**
     * Loads resources and transforms them into comma delimited lists of java regexes
     *
     * @param name source resource
     * @param uniqueLines set to push only unique line values
     * @param prefix preface every pattern with this
     * @param suffix suffix every pattern with this
     * @return text blob
     */
    fun loadPatternFromLines(
        classLoader: ClassLoader,
        name: String,
        uniqueLines: Boolean,
        prefix: String?,
        suffix: String?
    ): String {
        val label = "AssetFetcher.loadPatternFromLines"
        val sb = StringBuilder()
        val uniqueSet = ArrayList<String>()
        debug(label, { "loading $name :: ${classLoader.getResource(name)}" })
        try {
            val stream = classLoader.getResourceAsStream(name)
            if (stream == null) {
                info(label, { "input stream is null!" })
                // A missing resource gives an empty string, not null.
                return sb.toString()
            }
            stream.use { s ->
                BufferedReader(InputStreamReader(s, StandardCharsets.UTF_8)).use { reader ->
                    val sPrefix = StringUtils.defaultString(prefix, "")
                    val sSuffix = StringUtils.defaultString(suffix, "")
                    var line: String? = null
                    while (reader.readLine().also { line = it } != null) {
                        if (StringUtils.isBlank(line)) {
                            continue  // skip blanks
                        }
                        if (uniqueLines && uniqueSet.contains(line)) {
                            continue  // skip known
                        }
                        try {
                            var translated = line
                            // The check looks for "*" anywhere, but the replacement is anchored,
                            // so only a leading "*" changes: "*ads" becomes "^(.*)ads". A line
                            // with "*" elsewhere stays as it is and never reaches the "/^" branch.
                            if (translated!!.contains("*")) {
                                // translate a leading "*" into "^(.*)"
                                translated = RegExUtils.replaceFirst(translated, "^\\*", "^(.*)")
                                debug(label, { "replaced start $line with $translated" })
                            } else if (translated.contains("/^")) {
                                // translate a leading "/^" into a standard regex start
                                translated = RegExUtils.replaceFirst(translated, "^/\\^", "^")
                                debug(label, { "replaced start $line with $translated" })
                            }
                            // Drops the closing slash and keeps the "$", so "/^foo$/" ends up as
                            // "^foo$".
                            if (StringUtils.endsWith(translated, "$/")) {
                                translated = StringUtils.substringBeforeLast(translated, "/")
                                debug(label, { "replaced end $line with $translated" })
                            }
                            // trust but verify
                            val pattern = Pattern.compile(translated)
                            // invariant satisfied, save it
                            if (sb.length > 0) {
                                sb.append(',')
                            }
                            // Each entry has the form (prefix'pattern'suffix) and entries are
                            // joined by commas. With prefix "a", suffix "b" and pattern "^x", the
                            // entry is "(a'^x'b)".
                            sb
                                .append('(').append(sPrefix)
                                .append('\'')
                                .append(pattern.pattern())
                                .append('\'')
                                .append(sSuffix).append(')')
                            // Duplicates are matched on the raw line, not on the translated
                            // pattern.
                            uniqueSet.add(line!!)
                        } catch (ex: Exception) {
                            debug(label, { "skipping $line -- ${ex.message}" })
                        }
                    }
                }
            }
        } catch (ex: Throwable) {
            debug(label, { ex })
        }
        debug(label, { "loaded asset $name: $sb" })
        // If reading fails partway, the entries gathered so far are still returned.
        return sb.toString()
    }

    /**
     * Loads a resource and returns its lines
     *
     * @param name source resource
     * @param uniqueLines set to push only unique line values
     * @return the lines of the resource
     */
    fun loadResourceByLine(classLoader: ClassLoader, name: String, uniqueLines: Boolean): List<String> {
        val label = "AssetFetcher.loadResourceByLine"
        val lines = ArrayList<String>()
        debug(label, { "loading $name :: ${classLoader.getResource(name)}" })
        try {
            val stream = classLoader.getResourceAsStream(name)
            if (stream == null) {
                info(label, { "input stream is null!" })
                return lines
            }
            stream.use { s ->
                BufferedReader(InputStreamReader(s, StandardCharsets.UTF_8)).use { reader ->
                    var line: String? = null
                    while (reader.readLine().also { line = it } != null) {
                        // The first occurrence is kept and order is preserved. Blank lines are
                        // kept here, unlike in loadPatternFromLines.
                        if (uniqueLines && lines.contains(line)) {
                            continue  // skip known
                        }
                        lines.add(line!!)
                    }
                }
            }
        } catch (ex: Throwable) {
            debug(label, { ex })
        }
        debug(label, { "loaded asset $name: $lines" })
        return lines
    }

    // Logs to the asset channel under the calling method's label; a Throwable is logged as such.
    private fun debug(label: String, message: () -> Any?) {
        when (val m = message()) {
            is Throwable -> Logger.ASSET.dt(m) { label }
            else -> Logger.ASSET.d { "$label: $m" }
        }
    }

    private fun info(label: String, message: () -> Any?) {
        Logger.ASSET.i { "$label: ${message()}" }
    }
}
