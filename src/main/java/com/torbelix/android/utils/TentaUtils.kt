/*
 * Collects general helpers for the app's Android code: date formatting and GMT parsing, URL, URI
 * and cookie parsing, byte and text conversion, GZIP and SHA-256, context unwrapping, keyboard and
 * navigation-bar queries, storage directories and thread checks. Everything lives on one object,
 * so the date formatters, the text paint and the regex patterns are single shared instances
 * created when the object is first used. Several helpers build on each other: mergeCookieStrings
 * parses each input with parseCookieString and rebuilds one header with buildCookieString, and
 * parseUrlCombo relies on parseUrl, which relies on toUrl. Most failures are caught, logged
 * through the private dt and et helpers, and turned into null, a fallback or the unchanged input.
 */
package com.torbelix.android.utils

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.Service
import android.app.UiModeManager
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Paint
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.Base64
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.KeyCharacterMap
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewConfiguration
import android.view.inputmethod.InputMethodManager
import android.webkit.MimeTypeMap
import android.webkit.URLUtil

import androidx.annotation.AttrRes
import androidx.fragment.app.FragmentActivity

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.torbelix.android.exceptions.TodoException

import java.io.BufferedReader
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.net.HttpCookie
import java.net.NetworkInterface
import java.net.URI
import java.net.URISyntaxException
import java.net.URL
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.text.DecimalFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.GregorianCalendar
import java.util.HashMap
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import java.util.regex.Pattern
import java.util.zip.GZIPInputStream
import java.util.zip.GZIPOutputStream

import kotlin.math.log10
import kotlin.math.min
import kotlin.math.pow

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.apache.commons.lang3.StringUtils

object TentaUtils {

    /**
     * The date formatters are single shared SimpleDateFormat instances, which keep mutable parse
     * and format state, so two threads must not use the same one at once.
     */
    val SDF = SimpleDateFormat("MMMM d, yyyy", Locale.US)
    /**
     * The formatters built with Locale.getDefault() take the device locale at first use of this
     * object and keep it afterwards.
     */
    val DF_NOTIFICATION_RECENT = SimpleDateFormat("h:mm a", Locale.getDefault())
    val DF_NOTIFICATION_OLD = SimpleDateFormat("dd/MM/yy", Locale.getDefault())
    val DF_EXPIRATION = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
    val DF_API_TIMESTAMP = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    val DF_API_DATE = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val DF_PROFILE = SimpleDateFormat("MMMM d, yyyy", Locale.getDefault())
    val DF_LASTACCESS = SimpleDateFormat("MMMM d, yyyy HH:mm", Locale.getDefault())
    /**
     * DF_GMT_TIMESTAMP uses the same pattern as DF_API_TIMESTAMP, but the init block puts only the
     * two private GMT formatters in the GMT zone; the public ones stay in the device zone.
     */
    private val DF_GMT_TIMESTAMP = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    private val DF_GMT_DATE = SimpleDateFormat("yyyy-MM-dd", Locale.US)
    val DF_LOG = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
    var RESOURCE_TYPE_STRING = "string"
    var RESOURCE_TYPE_LAYOUT = "layout"

    init {

        DF_GMT_DATE.timeZone = TimeZone.getTimeZone("GMT")
        DF_GMT_TIMESTAMP.timeZone = TimeZone.getTimeZone("GMT")
    }

    /**
     * Throws ParseException when the text does not match "yyyy-MM-dd HH:mm:ss", read in GMT.
     */
    @Throws(ParseException::class)
    fun getGmtTime(dateString: String): Date? {
        return DF_GMT_TIMESTAMP.parse(dateString)
    }

    /**
     * Returns the fallback for null, blank or the literal text "null", and also when parsing
     * throws; the error is only logged. For example "2020-01-02 03:04:05" gives that instant in
     * GMT, while "2020/01/02" gives the fallback.
     */
    fun getGmtTime(dateString: String?, fallback: Date?): Date? {

        var date = fallback
        try {
            if (!StringUtils.isBlank(dateString) && !StringUtils.equals("null", dateString)) {
                date = getGmtTime(dateString!!)
            }
        } catch (ex: Exception) {
            dt({ "error parsing date from '$dateString' - ${ex.message}" })
        }

        return date
    }

    fun getName(context: Context, resourceId: Int): String {
        return getName(context.resources, resourceId)
    }

    /**
     * -1 and 0 get fixed labels; any other id goes to getResourceEntryName, which throws
     * Resources.NotFoundException for an id that has no resource.
     */
    fun getName(resources: Resources, resourceId: Int): String {
        return when (resourceId) {
            -1 -> "NO_ID"
            0 -> "INVALID_ID"
            else -> resources.getResourceEntryName(resourceId)
        }
    }

    fun getVisibility(view: View?): String {
        if (view == null) return "null"
        return getVisibility(view.visibility)
    }

    /**
     * Appends the raw value so unknown codes stay readable, e.g. View.GONE gives "GONE[8]" and 5
     * gives "UNKNOWN[5]".
     */
    fun getVisibility(visibility: Int): String {
        val s = when (visibility) {
            View.VISIBLE -> "VISIBLE"
            View.INVISIBLE -> "INVISIBLE"
            View.GONE -> "GONE"
            else -> "UNKNOWN"
        }
        return "$s[$visibility]"
    }

    /**
     * A comma is added only once the builder already holds text, so with no entries the result is
     * "" and with 1, 2, 3 it is "1,2,3".
     */
    fun join(vararg entries: Int): String {
        val sb = StringBuilder()
        entries.forEach {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }
            sb.append(it)
        }
        return sb.toString()
    }

    /**
     * Null entries are appended as "null". The separator check tests for text already written, so
     * an entry whose text is empty at the start leaves the next entry without a comma before it.
     */
    fun join(vararg entries: Any?): String {
        val sb = StringBuilder()
        entries.forEach {
            if (sb.isNotEmpty()) {
                sb.append(',')
            }
            sb.append(it)
        }
        return sb.toString()
    }

    @JvmOverloads
    fun trimCountToDisplay(count: Int, digitCount: Int = 1): String? {
        val maxDisplayableValue = 10.0.pow(digitCount).toInt() - 1
        return if (count > maxDisplayableValue) {
            maxDisplayableValue.toString() + "+"
        } else if (count > 0) {
            count.toString()
        } else {
            null
        }
    }

    /**
     * Format file size as kB / MB / GB etc.
     *
     * @param size The file size in bytes.
     * @return A string representing the formatted file size, e.g. "1.5 kB".
     */
    @JvmStatic
    fun formatFileSize(size: Long): String {
        // Zero and negative sizes both print "0 B" and never reach the logarithm.
        if (size <= 0) {
            return String.format("%s %s", 0, units[0])
        }

        // digitGroups is the whole number of 1024 steps in the size: 1536 gives
        // log10(1536)/log10(1024) ≈ 1.06, so 1, then 1536/1024 = 1.5 and "1.5 kB". The index
        // selects the unit from units.
        val digitGroups = (log10(size.toDouble()) / log10(1024.0)).toInt()

        return String.format(
            "%s %s", fileSizeFormat.format(size / 1024.0.pow(digitGroups)),
            units[digitGroups]
        )
    }

    /**
     * A string that URI already accepts as an absolute URL is returned unchanged; only when that
     * throws is the text repaired and tried once more.
     */
    fun toUrl(url: String): URL? {
        try {
            return URI(url).toURL()
        } catch (ignore: Exception) {
        }
        val urlWithScheme = if (urlSchemePattern.matcher(url).find()) {
            url
        } else {
            "http://$url"
        }
        // Each "%" not followed by two hex digits becomes "%25", so "a%zz" turns into "a%25zz" and
        // a trailing "%4" into "%254"; valid escapes such as "%20" are left alone.
        val fixedUrl = invalidEscapePattern.matcher(urlWithScheme).replaceAll("%25$1")

        return try {
            URI(fixedUrl).toURL()
        } catch (e: Exception) {
            null
        }
    }

    /**
     * One shared mutable paint; any change a caller makes to it is seen by every other user.
     */
    val DEFAULT_TEXT_PAINT = TextPaint(Paint(Paint.ANTI_ALIAS_FLAG))

    const val STORAGE_TYPE_CACHE = 0
    const val STORAGE_TYPE_FILE = 1
    const val TABSHOTS_DIR = "tabs"
    const val ICONS_DIR = "icons"

    const val DURATION_0 = 0
    const val DURATION_50 = 50
    const val DURATION_100 = 100
    const val DURATION_200 = 200
    const val DURATION_300 = 300
    const val DURATION_500 = 500
    const val DURATION_650 = 650
    const val DURATION_750 = 750
    const val DURATION_1000 = 1000
    const val DURATION_1200 = 1200
    const val DURATION_3000 = 3000
    const val DURATION_5000 = 5000
    const val SECOND = 1000
    const val MINUTE = 60000
    const val HOUR = 3600000
    const val DAY = 86400000
    const val KB = 1024
    const val MB = 1048576
    const val USERAGENT_DESKTOP_WIDTH = 980
    const val DISABLED_ALPHA = 0.65f
    const val ENABLED_ALPHA = 1f
    const val STATUS_DURATION = 2000
    const val MESSAGE_DURATION = 5000
    const val EMPTY = ""
    const val BGJOB_DURATION: Int = 20000

    const val DB_OPERATION_50 = 50
    const val DB_OPERATION_200 = 200
    const val DB_OPERATION_DEFAULT = 500
    /**
     * Added to microsecond values in dateToFileTime and subtracted in fileTimeToDate, so it is in
     * the same unit as those values.
     */
    const val WINDOWS_FILETIME_OFFSET = 11644473600000000L

    const val MIMIC_BLOG_URL = "https://vendor.example/blog/post/2018/12/introducing-mimic-vpn"
    const val URL_VIDEO_TUTORIAL = "https://vendor.example/how-to-download-videos"

    /**
     * Keeps at most one decimal with grouping separators of the default locale; DecimalFormat
     * rounds half-even by default, so 1.25 prints as "1.2".
     */
    private val fileSizeFormat = DecimalFormat("#,##0.#")
    /**
     * Indexed by the digitGroups computed in formatFileSize: 0 for bytes, 1 for kB and so on.
     */
    private val units = arrayOf("B", "kB", "MB", "GB", "TB")
    private val urlSchemePattern = Pattern.compile("^[a-z][a-z0-9+.-]*://", Pattern.CASE_INSENSITIVE)
    /**
     * Matches a "%" followed by end of text, by one last character, by a non-hex character, or by
     * a hex digit and a non-hex character; group 1 keeps what followed the "%" so the replacement
     * can put it back.
     */
    private val invalidEscapePattern =
        Pattern.compile("%($|.$|[^0-9a-f]|[0-9a-f][^0-9a-f])", Pattern.CASE_INSENSITIVE)

    fun hasSoftNavBar(context: Context): Boolean {

        // look for a resource that tells the system whether it has a navbar
        val resources = context.resources
        // The id is looked up by name in the "android" package; 0 means the platform does not
        // define it, and then the physical-key check below decides.
        val id = resources.getIdentifier("config_showNavigationBar", "bool", "android")
        if (id > 0 && resources.getBoolean(id)) {
            return true
        }

        // otherwise check for physical keys on the device
        return !(ViewConfiguration.get(context).hasPermanentMenuKey() ||
                KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK))
    }

    /**
     * Compares the usable display size with the real size along the long axis picked by
     * R.bool.portrait; a positive difference is taken as the bar height, e.g. real 2340 px and
     * usable 2214 px give 126 px.
     */
    fun getSoftNavBarHeight(activity: Activity): Int {
        val isPortrait = activity.resources.getBoolean(R.bool.portrait)
        val size = DisplayMetrics()
        val display = activity.windowManager.defaultDisplay
        display.getMetrics(size)

        val usableSize = if (isPortrait) size.heightPixels else size.widthPixels

        // getRealMetrics overwrites the same DisplayMetrics, which is why usableSize is read
        // before this call.
        display.getRealMetrics(size)

        val realSize = if (isPortrait) size.heightPixels else size.widthPixels

        dt({ "realSize: $realSize, usableSize: $usableSize" })

        return if (realSize > usableSize) {
            realSize - usableSize
        } else {
            0
        }
    }

    /**
     * Null or empty input gives null. The delimiter goes between items only, so ["a", 1] with ","
     * gives "a,1".
     */
    fun arrayToString(source: Array<Any>?, delim: String?): String? {
        if (source == null || source.isEmpty()) {
            return null
        }

        val sb = StringBuilder()
        for (i in 0 until source.size - 1) {
            sb.append(source[i]).append(delim)
        }
        sb.append(source[source.size - 1])

        return sb.toString()
    }

    /**
     * delim is a regular expression, so characters such as "." or "|" must be escaped by the
     * caller. Kotlin's split keeps trailing empty parts, which dropLastWhile removes: "a,b,,"
     * gives ["a", "b"].
     */
    fun stringToArray(source: String?, delim: String): Array<String>? {
        if (source == null || source.isEmpty()) {
            return null
        }

        // split and drop the trailing empty parts
        return Regex(delim).split(source, 0).dropLastWhile { it.isEmpty() }.toTypedArray()
    }

    /**
     * The application context is used, so the inflater does not hold on to an activity and does
     * not carry its theme.
     */
    fun createInflater(context: Context): LayoutInflater {
        return LayoutInflater.from(context.applicationContext)
    }

    /**
     * A null array counts as empty, so two nulls give an empty array and the result length is
     * always aLen + bLen.
     */
    fun concatByteArrays(A: ByteArray?, B: ByteArray?): ByteArray {
        val aLen = A?.size ?: 0
        val bLen = B?.size ?: 0

        val C = ByteArray(aLen + bLen)
        for (i in 0 until aLen) {
            C[i] = A!![i]
        }
        for (i in 0 until bLen) {
            C[i + aLen] = B!![i]
        }

        return C
    }

    /**
     * Throws NullPointerException when getApplicationForContext finds no Application in the
     * wrapper chain.
     */
    fun requireApplication(context: Context): Application {
        return getApplicationForContext(context)!!
    }

    /**
     * Walks the getBaseContext chain one wrapper at a time and stops at the first Application,
     * Activity or Service; a chain that ends in a context that is not a ContextWrapper yields
     * null.
     */
    fun getApplicationForContext(sourceContext: Context): Application? {
        var ctx: Context? = sourceContext
        while (ctx is ContextWrapper) {
            if (ctx is Application) {
                return ctx
            }

            // applications can return either activity or service as their getBaseContext()
            if (ctx is Activity) {
                return ctx.application
            }
            if (ctx is Service) {
                return ctx.application
            }

            ctx = ctx.baseContext
        }

        return null
    }

    fun getApplicationLocale(context: Context): Locale {
        // The locale is built only from the language code stored in the R.string.language_iso_code
        // resource, with no country part.
        return Locale(context.getString(R.string.language_iso_code))
    }

    /**
     * Destroyed activities are skipped and the walk goes on through their base contexts, so the
     * first live FragmentActivity in the chain is returned, or null.
     */
    fun getActivityFromContext(sourceContext: Context): FragmentActivity? {

        var c: Context? = sourceContext
        while (c is ContextWrapper) {
            if (c is FragmentActivity) {
                if (!c.isDestroyed) {
                    return c
                }
            }
            c = c.baseContext
        }

        return null
    }

    /**
     * Executes a given function after a specified delay.
     *
     * @param delay The delay time in milliseconds before executing the function.
     * @param function The function to be executed after the delay.
     */
    fun executeDelayed(delay: Long, function: () -> Unit) {
        // Each call creates a new scope on Dispatchers.IO that no lifecycle cancels, so the
        // function runs on a background thread and must post any UI work to the main thread
        // itself.
        CoroutineScope(Dispatchers.IO).launch {
            delay(delay)
            function()
        }
    }

    /**
     * Loads the contents of a raw file into a byte array.
     *
     * @param file The file to be loaded.
     * @return The byte array of the file's contents, or null if an error occurs.
     */
    fun loadRawFile(file: File): ByteArray? {
        var input: FileInputStream? = null
        dt({ file.absolutePath })

        try {
            // Reads in 8 KB chunks until read returns 0 or -1; any exception is logged and the
            // method then returns null.
            val buffer = ByteArray(8192)
            input = FileInputStream(file)
            val output = ByteArrayOutputStream()

            var read = input.read(buffer)
            while (read > 0) {
                output.write(buffer, 0, read)
                read = input.read(buffer)
            }

            val bytes = output.toByteArray()
            output.close()
            return bytes
        } catch (ex: Exception) {
            dt({ ex })
        } finally {
            // The input is closed in finally so the file handle is released on the error path as
            // well; a failing close is only logged.
            try {
                input?.close()
            } catch (e: IOException) {
                dt({ e })
            }
        }

        return null
    }

    /**
     * Converts milliseconds to microseconds and shifts by the offset, so date.time = 1000 gives
     * 1,000,000 plus WINDOWS_FILETIME_OFFSET.
     */
    fun dateToFileTime(date: Date): Long {
        return (date.time * 1000) + WINDOWS_FILETIME_OFFSET
    }

    /**
     * Reverses dateToFileTime; the integer division drops any sub-millisecond part, e.g. offset +
     * 1,000,999 gives 1000 ms.
     */
    fun fileTimeToDate(fileTimeMicros: Long): Date {
        return Date((fileTimeMicros - WINDOWS_FILETIME_OFFSET) / 1000)
    }


    /**
     * The mailto URI holds only the address; a null subject or chooser title is passed on as is.
     */
    fun getEmailIntent(address: String, subject: String?, chooserTitle: String?): Intent {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", address, null))
        intent.putExtra(Intent.EXTRA_SUBJECT, subject)

        return Intent.createChooser(intent, chooserTitle)
    }

    @JvmStatic
    fun <T> reverseComparator(comparator: Comparator<T>): Comparator<T> {
        // Swaps the arguments, which inverts the order without changing the wrapped comparator.
        return Comparator { o1, o2 -> comparator.compare(o2, o1) }
    }

    @JvmStatic
    fun compareLongs(a: Long, b: Long): Int {
        if (a < b) {
            return -1
        } else if (a == b) {
            return 0
        } else {
            return 1
        }
    }

    /**
     * Orders by comparator1 and consults comparator2 only to break its ties, e.g. sort by date and
     * then by name.
     */
    class CombinedComparator<D>(val comparator1: Comparator<D>, val comparator2: Comparator<D>) : Comparator<D> {

        override fun compare(item1: D, item2: D): Int {
            val firstResult = comparator1.compare(item1, item2)

            if (firstResult == 0) {
                return comparator2.compare(item1, item2)
            } else {
                return firstResult
            }
        }
    }

    /**
     * Appends the signed decimal value of each byte with no separator, so bytes 1, -2, 30 give
     * "1-230".
     */
    fun byteArrayToString(vararg bytes: Byte): String {
        if (bytes.isEmpty()) {
            return EMPTY
        }

        val builder = StringBuilder()
        for (b in bytes) {
            builder.append(b)
        }

        return builder.toString()
    }

    /**
     * A fresh random UUID is hashed with the host on every call, so two calls for the same host
     * return different tokens. The SHA-256 digest is encoded with URL-safe Base64 without line
     * breaks.
     */
    fun generateDeviceTokenForSite(host: String): String {
        val androidId = UUID.randomUUID().toString()
        val token = "$androidId$host".toByteArray()

        return Base64.encodeToString(calculateSHA256(token), Base64.URL_SAFE or Base64.NO_WRAP)
    }

    /**
     * Returns null for null input, and also when the digest cannot be created; that error is only
     * logged.
     */
    fun calculateSHA256(source: ByteArray?): ByteArray? {

        var result: ByteArray? = null
        if (source != null) {
            try {
                val digest = MessageDigest.getInstance("SHA-256")
                result = digest.digest(source)
            } catch (e: Exception) {
                dt({ "Exception in TentaUtils.calculateSHA256 ${e.message}" })
            }
        }
        return result
    }

    fun compress(data: ByteArray?): ByteArray? {
        var result: ByteArray? = null
        if (data != null) {
            try {
                // The GZIP stream must be closed before toByteArray, since closing writes the
                // remaining compressed data and the GZIP trailer into bos.
                val bos = ByteArrayOutputStream(data.size)
                val gzipOutputStream: OutputStream = GZIPOutputStream(bos)
                gzipOutputStream.write(data)
                gzipOutputStream.close()
                val bytes = bos.toByteArray()
                bos.close()
                result = bytes
            } catch (e: IOException) {
                et({ e })
            }
        }
        return result
    }

    /**
     * Decodes the decompressed bytes as UTF-8; null input or an IOException, such as data that is
     * not GZIP, gives null.
     */
    fun decompress(compressed: ByteArray?): String? {
        if (compressed != null) {
            try {
                val bytesIn = ByteArrayInputStream(compressed)
                val gzipIn = GZIPInputStream(bytesIn)
                val reader = BufferedReader(InputStreamReader(gzipIn, StandardCharsets.UTF_8))
                val text = reader.readText()
                reader.close()
                gzipIn.close()
                bytesIn.close()
                return text
            } catch (e: IOException) {
                et({ e })
            }
        }
        return null
    }

    /**
     * Android's Base64.decode throws IllegalArgumentException on malformed input, and that is not
     * caught here.
     */
    fun decodeBase64(s: String): String {
        val data = Base64.decode(s, Base64.DEFAULT)
        return String(data, StandardCharsets.UTF_8)
    }

    /**
     * Uri.parse gives a null host for text such as "example.com/x" without a scheme, so the !!
     * throws and the fallback returns the text itself, cut to maxLength[0] characters when one is
     * given; only the first maxLength value is read.
     */
    fun getHost(url: String, vararg maxLength: Int): String {

        return try {
            Uri.parse(url).host!!
        } catch (e: Exception) {
            et({ e })
            try {
                url.substring(0, if (maxLength.isEmpty()) url.length else min(url.length, maxLength[0]))
            } catch (e: Exception) {
                et({ e.toString() })
                FirebaseCrashlytics.getInstance().log("error retrieving host..." + e.message)
                url
            }
        }
    }

    /**
     * Entries whose name or value HttpCookie rejects are skipped, and "; " is written only between
     * cookies that were accepted.
     */
    fun buildCookieString(cookieMap: Map<String, String>): String {

        val strBuilder = StringBuilder()
        for ((key, value) in cookieMap) {
            try {
                val cookie = HttpCookie(key, value)

                if (strBuilder.isNotEmpty()) {
                    strBuilder.append("; ")
                }

                strBuilder.append(cookie.toString())
            } catch (ignore: IllegalArgumentException) {
                // cookie name contains illegal characters
                // or value contains invalid characters
            }
        }
        return strBuilder.toString()
    }

    /**
     * Parses a cookie string into a map of cookie names to values.
     * Returns an empty map if the string can't be parsed.
     */
    fun parseCookieString(cookies: String?): Map<String, String> {
        // A null header throws NullPointerException, and it is caught here
        // to return an empty map like other unparsable input.
        val parsedCookies = try {
            // Parts are split on ";" and each trimmed part is parsed on its own; one bad part
            // makes the whole result empty.
            cookies!!.split(";").filter { it.isNotBlank() }.flatMap { HttpCookie.parse(it.trim()) }
        } catch (ignore: IllegalArgumentException) {
            // cookie name contains illegal characters
            // or value contains invalid characters
            return emptyMap()
        } catch (ignore: NullPointerException) {
            return emptyMap()
        }

        val map = mutableMapOf<String, String>()
        // A name that appears twice keeps its last value, so "a=1; a=2" maps a to "2".
        for (c in parsedCookies) {
            val key = c.name
            val value = c.value
            map[key] = value;
        }

        return map
    }

    /**
     * Later strings override earlier ones for the same cookie name. The output order follows
     * HashMap iteration, not the order of the inputs.
     */
    fun mergeCookieStrings(vararg cookieStrings: String): String {

        val map = HashMap<String, String>()
        cookieStrings.forEach { c ->
            map.putAll(parseCookieString(c))
        }

        return buildCookieString(map)
    }

    /**
     * Parse a cookie string for a specific cookie.
     */
    fun getCookie(cookieHeader: String?, name: String): String? {
        // check input
        val blankCookie = cookieHeader.isNullOrBlank()
        // A blank name is rejected, since it would match any space or start of text in the regex.
        val blankName = name.isBlank()
        if (blankCookie || blankName) {
            return null
        }

        // look for cookie name within the string
        val cookie = "(^|[; ])${Pattern.quote(name)}[ =]([^\\s;]*)"
        // The name is matched literally after the start, ";" or a space, and must be followed by
        // "=" or a space; group 2 is the value up to whitespace or ";". For "a=1; session=xyz" and
        // name "session" the result is "xyz".
        val matcher = Pattern.compile(cookie).matcher(cookieHeader)
        if (matcher.find()) {
            return matcher.group(2)
        }

        // name not found in string
        return null
    }

    fun stripUri(uri: Uri): String {
        return try {
            val shortUri = URI(uri.scheme, uri.authority, uri.path, null, null)
            shortUri.toString()
        } catch (e: URISyntaxException) {
            et({ e })
            uri.toString()
        }
    }

    fun parseUrl(text: String): URL? {
        try {
            val asUrl = toUrl(text)
            // Three checks must all pass: toUrl succeeds, URLUtil accepts the result, and the
            // original text contains a dot, so "localhost" or a single search word gives null.
            return if (asUrl != null && URLUtil.isValidUrl(asUrl.toString()) && text.contains(".")) {
                asUrl
            } else {
                null
            }
        } catch (fraudException: Exception) {
            dt({ fraudException })

            return null
        }
    }

    fun parseUrlCombo(text: String): UrlCombo {

        var asUrl = parseUrl(text)
        var asUri: Uri? = null
        try {
            // A Uri without a scheme is discarded, so only text that already names a scheme is
            // kept as typed; otherwise the Uri is rebuilt from the repaired URL text below.
            asUri = Uri.parse(text)
            dt({ "parsed uri $asUri from $text" })
            if (null == asUri || StringUtils.isBlank(asUri.scheme)) {
                asUri = null
            }
        } catch (ignore: Exception) {
            dt({ ignore })
        }

        if (asUri == null) {
            try {
                asUri = Uri.parse(asUrl.toString())
            } catch (fraudException: Exception) {
                asUri = null
                dt({ fraudException })
            }
        }

        return UrlCombo(text, asUrl, asUri)
    }

    fun getMetaFsImageFullPath(imageUrl: String): String =
        String.format(Locale.US, "/%s", HashUtils.sha256(imageUrl))

    fun joinItems(separator: String, encloser: String?, entries: List<*>): String {

        val builder = StringBuilder()
        // A non-null encloser wraps each entry on both sides: separator "," and encloser "'" turn
        // [a, b] into "'a','b'". A "%" in the encloser would be read as part of the format string.
        val format = encloser?.let { "$it%s$it" } ?: "%s"

        entries.forEach { entry ->
            if (builder.isNotEmpty()) {
                builder.append(separator)
            }
            val item = format.format(entry)
            builder.append(item)
        }

        return builder.toString()
    }

    /**
     * Builds local midnight of the current day and returns true for any time after it, so times
     * later today and times in the future both count.
     */
    fun isToday(dateMillis: Long): Boolean {

        val start = GregorianCalendar()
        start[GregorianCalendar.HOUR_OF_DAY] = 0
        start[GregorianCalendar.MINUTE] = 0
        start[GregorianCalendar.SECOND] = 0
        start[GregorianCalendar.MILLISECOND] = 0
        val startOfTodayMillis = start.timeInMillis

        return startOfTodayMillis < dateMillis
    }

    fun isNull(o: Any?): Boolean {
        return null == o
    }

    fun notNull(o: Any?): Boolean {
        return null != o
    }

    fun getGmtDate(dateString: String): Date {

        // Parses "yyyy-MM-dd" in GMT; text that does not match makes parse throw ParseException.
        return DF_GMT_DATE.parse(dateString)
            ?: throw RuntimeException("can't parse $dateString as Date!")
    }

    fun toGmtDate(date: Date): String {
        return DF_GMT_DATE.format(date)
    }

    fun toGmtTime(date: Date): String {
        return DF_GMT_TIMESTAMP.format(date)
    }

    @Deprecated("use ProcessUtils.isBrowserProcess or inject @IsAppProcess instead.")
    fun isMainProcess(context: Context): Boolean {

        val mainProcessPid = android.os.Process.myPid()
        dt({ "current process: $mainProcessPid" })

        // The lambda is run inside dt on every call whatever the log level, so these four string
        // lookups always happen.
        dt({
            val orientation = context.getString(R.string.screen_orientation)
            val size = context.getString(R.string.screen_size)
            val resolution = context.getString(R.string.screen_resolution)
            val swidth = context.getString(R.string.screen_swidth)
            "SCREEN $orientation $size $resolution, sw $swidth"
        })

        val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE)
        if (activityManager is ActivityManager) {
            try {
                val runningProcesses = activityManager.getRunningAppProcesses()
                for (oneProcess in runningProcesses) {

                    if (oneProcess.pid == mainProcessPid &&
                        oneProcess.processName.contains(":")
                    ) {
                        dt({
                            "called from a process, halting: ${mainProcessPid}: ${oneProcess.processName}"
                        })
                        return false
                    }
                }
                return true
            } catch (e: Exception) {
                // getRunningAppProcesses can throw while the system service is unavailable
                dt({ "activity manager's service is not ready!" })
            }
        }

        return false
    }

    fun getMimeType(url: String, fallback: String?): String? {

        var type: String? = fallback
        // MimeTypeMap may return an empty extension, which is not null; it then finds no type and
        // the fallback is used.
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)

        if (null != extension) {

            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            if (type == null) {
                type = fallback
                dt({ "mime was null for extension '$extension'" })
            }
        }

        return type
    }

    fun runningOnAndroidTV(context: Context): Boolean {
        // The safe cast gives null when the service is missing or of another type, and then the
        // result is false.
        val uiModeManager = context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager

        return uiModeManager != null &&
                uiModeManager.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun showSoftKeyboard(view: View) {

        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    fun hideSoftKeyboard(view: View) {

        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
                as InputMethodManager
        // The flags value 0 hides the keyboard without extra conditions; the view's window token
        // must belong to an attached window.
        imm.hideSoftInputFromWindow(view.windowToken, 0);
    }

    fun toggleSoftKeyboard(view: View) {

        val service = view.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (service is InputMethodManager) {
            // The cast check skips the call when the service is unavailable, whereas show and hide
            // cast directly and would throw.
            service.toggleSoftInputFromWindow(view.windowToken, InputMethodManager.SHOW_FORCED, 0)
        }
    }

    /**
     * Resolve a theme attribute to its resource id, or return the fallback if it can't be resolved
     */
    fun resolveResourceId(context: Context, @AttrRes themeAttr: Int, fallback: Int): Int {

        var resourceId = fallback
        val typedValue = TypedValue()
        val theme = context.theme

        // With resolveRefs true, references are followed to their final value; if that value does
        // not come from a resource, resourceId is 0 and 0 is returned instead of the fallback.
        if (theme.resolveAttribute(themeAttr, typedValue, true)) {
            resourceId = typedValue.resourceId
        }

        return resourceId
    }

    /**
     * Given a filename such as abc.txt return the abc and .txt part
     */
    fun splitFileName(fileName: String): Array<String> {

        // Splits at the last dot, so "archive.tar.gz" gives ["archive.tar", ".gz"], ".bashrc"
        // gives ["", ".bashrc"] and "README" gives ["README", ""].
        val pos = fileName.lastIndexOf('.')
        if (pos >= 0) {
            return arrayOf(fileName.substring(0, pos), fileName.substring(pos, fileName.length))
        }
        return arrayOf(fileName, "")
    }

    // collect the device's non-loopback, non-link-local addresses, or null if there are none
    fun getLocalIpAddress(): ArrayList<String>? {
        try {
            val ips: MutableList<String> = ArrayList()
            val en = NetworkInterface.getNetworkInterfaces()
            while (en.hasMoreElements()) {
                val intf = en.nextElement()
                if (!intf.isLoopback && intf.isUp) {
                    val addrs = intf.inetAddresses
                    while (addrs.hasMoreElements()) {
                        val addr = addrs.nextElement()
                        if (!addr.isLoopbackAddress && !addr.isLinkLocalAddress) {
                            val hostAddress = addr.hostAddress
                            if (hostAddress != null) {
                                // Inserting at index 0 puts the last address found first.
                                ips.add(0, hostAddress)
                            }
                        }
                    }
                }
            }
            return if (ips.isNotEmpty()) {
                // The cast holds because ips was created as an ArrayList.
                ips as ArrayList<String>
            } else {
                null
            }
        } catch (ignore: Exception) {
            dt({ ignore })
            Logger.BILLING.et({ ignore })
        }
        return null
    }

    fun deleteRecursively(dir: File) {
        // Only plain files are deleted, at every depth; dir and its subdirectories stay in place,
        // and listFiles returning null leaves the call with nothing to do.
        dir.listFiles()?.let { files ->
            for (child in files) {
                if (child.isDirectory) {
                    deleteRecursively(child)
                } else {
                    val deleted = child.delete()
                    dt({ "deleted $deleted: ${child.absolutePath}" })
                }
            }
        }
    }

    fun getTentaStorage(type: Int, context: Context, subDir: String?): File? {

        var dir: File? = null
        // Any type other than the two constants falls back to the external cache directory.
        when (type) {
            STORAGE_TYPE_CACHE -> dir = context.externalCacheDir

            STORAGE_TYPE_FILE -> dir = context.getExternalFilesDir("Vendor")

            else -> dir = context.getExternalCacheDir()
        }

        if (dir == null) {
            // Both external directories can be null while shared storage is unavailable.
            return null // no sdcard available!
        }

        // The directory and the optional subDir are created when missing; a failing mkdirs is only
        // logged, so the returned File may not exist.
        dir.setWritable(true)
        if (!dir.exists()) {
            val result = dir.mkdirs()
            dt({ "dir ${dir.absolutePath} created: $result" })
        }
        if (subDir != null) {
            val subDirFile = File(dir, subDir)
            if (!subDirFile.exists()) {
                val result = subDirFile.mkdirs()
                dt({ "dir ${subDirFile.absolutePath} created: $result" })
            }
            dir = subDirFile
        }

        return dir
    }

    fun enableComponent(context: Context, componentClass: Class<*>) {
        val componentName = ComponentName(context, componentClass)
        val packageManager = context.packageManager
        val componentState = packageManager.getComponentEnabledSetting(componentName)

        // Reading the current state first skips the PackageManager write when the component is
        // already enabled; DONT_KILL_APP keeps the app process running during the change.
        if (componentState != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            packageManager.setComponentEnabledSetting(
                componentName,
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
                PackageManager.DONT_KILL_APP
            )
            dt({ "ENABLED ${componentClass.simpleName}" })
        }
    }

    fun assertMainThread() {
        if (!isMainThread()) {
            TodoException.throwOne("This method should be called only from the main thread!")
        }
    }

    fun assertBackgroundThread(msg: String) {
        if (isMainThread()) {
            TodoException.throwOne(msg)
        }
    }

    fun isMainThread(): Boolean {
        // Compares the current thread with the thread that owns the main Looper.
        return Thread.currentThread() == Looper.getMainLooper().thread
    }

    fun createHandler(): Handler {

        // A thread without a Looper gets one prepared here, but Looper.loop is not started, so
        // messages on such a thread run only after the caller starts the loop.
        if (Looper.myLooper() == null)
            Looper.prepare();

        return Handler(Looper.myLooper()!!)
    }

    // Debug and error logging of this object; a lambda giving a Throwable logs it as such.
    private inline fun dt(message: () -> Any?) {
        // The message lambda is always run before Logger is called; a Throwable is handed over
        // whole and anything else as its toString, which gives "null" for null.
        when (val m = message()) {
            is Throwable -> Logger.dt { m }
            else -> Logger.d { m.toString() }
        }
    }

    private inline fun et(message: () -> Any?) {
        // The error-level counterpart of dt, with the same Throwable and toString handling.
        when (val m = message()) {
            is Throwable -> Logger.et { m }
            else -> Logger.e { m.toString() }
        }
    }
}
