/*
 * Derives a file name for a browser download, then either hands the download straight to
 * BrowserDownloadService or asks first. onDownloadStart tries the encoded filename* parameter,
 * then a quoted attachment filename, then URLUtil.guessFileName. It appends an extension from the
 * MIME type when the name lacks one. A stored boolean preference can skip the prompt. Otherwise a
 * confirm dialog opens through BrowserBridge, and its checkbox can store that preference for the
 * current tab's zone through enableDownloadWithoutAsking.
 */
package com.torbelix.android.logic.browser

import android.content.Context
import android.view.View
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.CheckBox
import androidx.fragment.app.DialogFragment
import com.torbelix.android.data.PrefLiterals
import com.torbelix.android.logic.R
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.repo.props.PrefPropsRepository
import com.torbelix.android.repo.utils.retrievePrefPropsRepository
import com.torbelix.xwalk.refactor.XWalkDownloadListener
import java.net.URLDecoder
import java.util.Locale
import java.util.regex.Pattern

/**
 * Main [XWalkDownloadListener] implementation, manages the appearance of the ask confirm dialog.
 */
class BrowserDownloadListener(
    private val appContext: Context,
    private val browserBridge: BrowserBridge,
    private val downloadService: BrowserDownloadService
) : XWalkDownloadListener(appContext) {

    companion object {
        /**
         * Matches an encoded filename parameter: group 1 is the charset, the quoted language tag
         * is skipped, and group 2 is the percent-encoded value up to ';' or a newline. For
         * example, filename*=UTF-8''my%20file.pdf gives "UTF-8" and "my%20file.pdf".
         */
        private val filenameStarPattern =
            Pattern.compile("filename\\*\\s*=\\s*([^']+?)'[^']*?'([^;\\n]+)", Pattern.CASE_INSENSITIVE)
        /**
         * Only matches a quoted value preceded by "attachment;", so attachment; filename="a.zip"
         * gives a.zip, while an unquoted value yields no match.
         */
        private val attachmentFilenamePattern =
            Pattern.compile("attachment;\\s*filename\\s*=\\s*\"([^\"]*)\"", Pattern.CASE_INSENSITIVE)

        /**
         * Fallback when the filename* form is absent or failed; returns null on no match or on any
         * exception.
         */
        private fun getRegFileName(contentDisposition: String): String? {
            return try {
                val attachmentFilenameMatcher = attachmentFilenamePattern.matcher(contentDisposition)
                if (attachmentFilenameMatcher.find()) attachmentFilenameMatcher.group(1) else null
            } catch (e: Exception) {
                null.also { "failed to extract filename from [$contentDisposition]" }
            }
        }
    }

    override fun onDownloadStart(
        url: String, userAgent: String, contentDisposition: String, mimeType: String, contentLength: Long
    ) {
        // we try to extract the filename from content disposition
        // note: contentDisposition can be null in which case this returns the filename from
        // last path segment from the request url.
        var filename: String? = null
        if (contentDisposition != null) {
            try {
                val filenameStarMatcher = filenameStarPattern.matcher(contentDisposition)
                if (filenameStarMatcher.find()) {
                    // we have encoding
                    val encoding = filenameStarMatcher.group(1)
                    // URLDecoder throws for an unknown charset name, which the catch absorbs,
                    // leaving filename null so the quoted form is tried next.
                    filename = URLDecoder.decode(filenameStarMatcher.group(2), encoding)
                    if (filename != null) {
                        // we also want to remove any path
                        val pathIndex = filename.lastIndexOf('/') + 1
                        if (pathIndex > 0) filename = filename.substring(pathIndex)
                    }
                }
            } catch (e: Exception) {
                "failed to extract filename* from [$contentDisposition]"
            }

            if (filename == null) {
                filename = getRegFileName(contentDisposition)
            }
        }

        // if no filename at this point, we default to content disposition guess method
        if (filename.isNullOrBlank()) {
            // Also reached when a matched quoted name is empty, since a blank name counts like
            // null.
            filename = URLUtil.guessFileName(url, contentDisposition, mimeType)
        }
        // sanity check: we also check mimetype from url. if we have extension, we do nothing,
        // if not, we use mimetype to compensate
        if (filename!!.indexOf(".") < 1 || filename.indexOf(".") >= filename.length) {
            // A name with no dot or a leading dot, such as "report" or ".cfg", gets the MIME
            // type's extension, so "report" with application/pdf becomes "report.pdf"; an unknown
            // MIME type leaves the name unchanged.
            val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
            if (extension != null) filename += ".$extension"
        }

        // check whether we should download without asking
        val prefPropsRepository: PrefPropsRepository = retrievePrefPropsRepository()
        val downloadWithoutAsking = prefPropsRepository.getBool(
            PrefLiterals.DOWNLOAD_WITHOUT_ASKING.format(Locale.US), false
        )!!
        if (downloadWithoutAsking) {
            downloadService.download(url, filename)
            return
        }

        // A val copy lets the dialog callbacks capture the non-null name after the var
        // reassignments above.
        val finalFilename: String = filename
        browserBridge.openBrowserDialog(object : BrowserDialogListener {
            private lateinit var checkBox: CheckBox

            override fun setupContent(content: View) {
                // The click handlers read checkBox, so they rely on setupContent having run on the
                // inflated layout first.
                checkBox = content.findViewById(R.id.cb_download_without_asking)
            }

            override fun onPositiveClicked(dialogFragment: DialogFragment?) {
                downloadService.download(url, finalFilename)
                if (checkBox.isChecked) {
                    enableDownloadWithoutAsking()
                }
                dialogFragment?.dismiss()
            }

            // Declining still stores the preference if the box is ticked, so later downloads start
            // without a prompt even though this one is skipped.
            override fun onNegativeClicked(dialogFragment: DialogFragment?) {
                if (checkBox.isChecked) {
                    enableDownloadWithoutAsking()
                }
                dialogFragment?.dismiss()
            }

            override fun onDismissed(dialogFragment: DialogFragment?) {
                //nothing to do
            }

        }, appContext.getString(R.string.download_confirm_title, finalFilename), R.layout.browser_download_confirm,
            R.string.no, R.string.yes)
    }

    private fun enableDownloadWithoutAsking() {
        // The key is formatted with the current tab's zone id, so this setting is stored per zone.
        val key = PrefLiterals.DOWNLOAD_WITHOUT_ASKING.format(Locale.US, browserBridge.tab.zoneId)
        retrievePrefPropsRepository().set(key, true)
    }

    interface BrowserBridge: BrowserDialogSupplier {
        val tab: TabModel
    }

    interface BrowserDownloadService {
        fun download(url: String, fileName: String)
    }
}
