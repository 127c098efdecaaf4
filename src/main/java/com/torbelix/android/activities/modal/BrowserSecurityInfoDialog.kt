/*
 * Shows a browser page's connection security dialog and, on request, the details of each
 * certificate in the page's chain. The companion's open picks the title and layout from whether
 * the chain is non-empty and passes a new instance to the BrowserDialogSupplier, which later calls
 * setupContent and the button callbacks. The details button builds a second AlertDialog with a
 * spinner of the chain's certificates and fills its rows through fillCertDetails. Serial numbers
 * and fingerprints come from an X509Certificate rebuilt from the SslCertificate's saved state, and
 * any row or section without a value is hidden.
 */
package com.torbelix.android.activities.modal

import android.content.Context
import android.content.DialogInterface
import android.net.http.SslCertificate
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import com.torbelix.android.components.widgets.Spinner
import com.torbelix.android.core.R
import com.torbelix.android.logic.browser.BrowserDialogListener
import com.torbelix.android.logic.browser.BrowserDialogSupplier
import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

class BrowserSecurityInfoDialog private constructor(
    private val context: Context,
    val certificateChain: Array<SslCertificate>?
) : BrowserDialogListener, View.OnClickListener, DialogInterface.OnClickListener {
    override fun onPositiveClicked(dialogFragment: DialogFragment?) {
    }

    override fun onNegativeClicked(dialogFragment: DialogFragment?) {
        // The negative button only closes the dialog; the positive and dismiss callbacks do
        // nothing.
        dialogFragment?.dismiss()
    }

    override fun onDismissed(dialogFragment: DialogFragment?) {
    }

    /**
     * Uses the same null-or-empty test as open, so the content view here matches the layout chosen
     * there.
     */
    override fun setupContent(content: View) {
        // No certificate - insecure website
        if (certificateChain == null || certificateChain.isEmpty()) {
            // Only the plain text layout is used for this case, so the details button is never
            // looked up.
            content.findViewById<TextView>(R.id.tv_content).setText(
                com.torbelix.android.ui.R.string.security_insecure_description)
            return
        }
        // Certificate present - secure website
        content.findViewById<View>(R.id.btn_cert_details).setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // Cert details
        if (v.id == R.id.btn_cert_details) {
            // The theme wrapper gives both the inflated certificate view and the AlertDialog the
            // dialog style.
            val dialogContext = ContextThemeWrapper(context,
                com.torbelix.android.ui.R.style.TentaTheme_Dialog)
            val certView = LayoutInflater.from(dialogContext).inflate(
                R.layout.browser_certificate_dialog, null)
            // Chain spinner
            val chainSpinner = certView.findViewById<Spinner>(R.id.sp_certificates)
            if (certificateChain != null && certificateChain.isNotEmpty()) {
                // Certificate chain
                chainSpinner.visibility = View.VISIBLE
                // Entries follow chain order, so spinner position i matches certificateChain[i].
                val dataList: MutableList<Spinner.SpinnerData> = ArrayList()
                for (certificate in certificateChain) {
                    val issuedTo = certificate.issuedTo
                    // A certificate without an issued-to name still gets an entry, labelled "?",
                    // so positions stay aligned with the chain.
                    val label = if (issuedTo == null) "?"
                    else issuedTo.cName
                    dataList.add(Spinner.SpinnerData(label, 0))
                }
                chainSpinner.setSpinnerData(dataList)
                // The listener receives this dialog and the inflated view so other chain entries
                // can be shown in the same view.
                chainSpinner.itemSelectionListener =
                        SecurityCertSpinnerListener(this, certView)
                // The first certificate in the chain fills the rows when the dialog first opens.
                fillCertDetails(certView, certificateChain[0])
            } else {
                // No certificate chain
                chainSpinner.visibility = View.GONE
            }
            // Dialog
            AlertDialog.Builder(dialogContext)
                .setTitle(com.torbelix.android.ui.R.string.security_cert_info)
                .setView(certView)
                .setNegativeButton(com.torbelix.android.ui.R.string.close, this)
                .show()
        }
    }

    /**
     * Handles the Close button of the certificate details AlertDialog, which is the only button it
     * sets.
     */
    override fun onClick(dialog: DialogInterface, which: Int) {
        // Close
        if (which == DialogInterface.BUTTON_NEGATIVE) {
            dialog.dismiss()
        }
    }

    // Fields
    fun fillCertDetails(view: View, certificate: SslCertificate) {
        // Converted once here because both the serial number and the two fingerprints need it; a
        // null result leaves those rows empty and hidden.
        val x509Cert = getX509Certificate(certificate)
        // Issued to
        val to = certificate.issuedTo
        // Kotlin's Boolean or evaluates both sides, so every setRowText call runs and sets its
        // row's visibility even after an earlier row returned true.
        var show = setRowText(view, R.id.lbl_issuedto_cname, R.id.tv_issuedto_cname, to?.cName)
        show = show or setRowText(view, R.id.lbl_issuedto_oname, R.id.tv_issuedto_oname, to?.oName) or
              setRowText(view, R.id.lbl_issuedto_ouname, R.id.tv_issuedto_ouname, to?.uName) or
              setRowText(view, R.id.lbl_serialnumber, R.id.tv_serialnumber,
                            getSerialNumber(x509Cert))
        // A section heading stays visible while at least one of its rows has a value, so an
        // all-empty section disappears entirely.
        view.findViewById<View>(R.id.lbl_issuedto).visibility =
                if (show) View.VISIBLE else View.GONE
        // Issued by
        val by = certificate.issuedBy
        show = setRowText(view, R.id.lbl_issuedby_cname, R.id.tv_issuedby_cname, by?.cName)
        show = show or setRowText(view, R.id.lbl_issuedby_oname, R.id.tv_issuedby_oname, by?.oName)
        show = show or setRowText(view, R.id.lbl_issuedby_ouname, R.id.tv_issuedby_ouname,
                                  by?.uName)
        view.findViewById<View>(R.id.lbl_issuedby).visibility =
                if (show) View.VISIBLE else View.GONE
        // Validity
        val dateFormat = android.text.format.DateFormat.getLongDateFormat(view.context)
        // Null dates become null text, which setRowText treats as missing and hides.
        show = setRowText(view, R.id.lbl_issuedon, R.id.tv_issuedon,
            if (certificate.validNotBeforeDate == null) null
            else dateFormat.format(certificate.validNotBeforeDate))
        show = show or setRowText(view, R.id.lbl_expireson, R.id.tv_expireson,
            if (certificate.validNotAfterDate == null) null
            else dateFormat.format(certificate.validNotAfterDate))
        view.findViewById<View>(R.id.lbl_validity).visibility =
                if (show) View.VISIBLE else View.GONE
        // Fingerprints
        show = setRowText(view, R.id.lbl_fingerprint_sha256, R.id.tv_fingerprint_sha256,
                         calcFingerprint(x509Cert, "SHA256"))
        show = show or setRowText(view, R.id.lbl_fingerprint_sha1, R.id.tv_fingerprint_sha1,
                                  calcFingerprint(x509Cert, "SHA1"))
        view.findViewById<View>(R.id.lbl_fingerprints).visibility =
                if (show) View.VISIBLE else View.GONE
    }

    /**
     * Returns whether the row is shown, so callers can OR the results into their section heading's
     * visibility.
     */
    private fun setRowText(view: View, labelResId: Int, textResId: Int, value: String?): Boolean {
        val label = view.findViewById<TextView>(labelResId)
        val text = view.findViewById<TextView>(textResId)
        // Null and empty strings are handled alike, and the helpers below return an empty string
        // when they fail.
        val show = value != null && value.isNotEmpty()
        label.visibility = if (show) View.VISIBLE else View.GONE
        text.visibility = if (show) View.VISIBLE else View.GONE
        // The text is set even when the row is hidden, so an earlier certificate's value never
        // stays behind in the view.
        text.text = value
        return show
    }

    companion object {

        /**
         * The same instance is the dialog listener and content setup, so the chain passed here
         * drives both the dialog title and the layout.
         */
        fun open(context: Context, browserDialogSupplier: BrowserDialogSupplier,
                         certificateChain: Array<SslCertificate>?) {
            val secure = certificateChain != null && certificateChain.isNotEmpty()
            // Show dialog
            browserDialogSupplier.openBrowserDialog(
                BrowserSecurityInfoDialog(context, certificateChain),
                context.getString(
                    if (secure) com.torbelix.android.ui.R.string.security_secure_title
                    else com.torbelix.android.ui.R.string.security_insecure_title),
                if (secure) R.layout.browser_secure_dialog
                else R.layout.browser_dialog_textcontent,
                com.torbelix.android.ui.R.string.close, 0)
        }

        /**
         * Bytes become two-digit lowercase hex values separated by single spaces; for example,
         * bytes 0x0a and 0xff give "0a ff", because a negative Byte is formatted as its unsigned
         * value. Null input gives an empty string.
         */
        fun toHexString(bytes: ByteArray?): String {
            if (bytes == null) {
                return ""
            }
            val sb = StringBuilder()
            for (i in bytes.indices) {
                if (i > 0) {
                    sb.append(' ')
                }
                sb.append(String.format("%02x", bytes[i]))
            }
            return sb.toString()
        }

        /**
         * Hashes the DER encoding of the certificate with the named MessageDigest algorithm. A
         * null certificate or any exception gives an empty string, which hides the row.
         */
        private fun calcFingerprint(certificate: X509Certificate?, algorithm: String): String {
            var result = ""
            if (certificate != null) {
                try {
                    val encoded = certificate.encoded
                    val messageDigest = MessageDigest.getInstance(algorithm)
                    result = toHexString(messageDigest.digest(encoded))
                } catch (e: Exception) {
                    // Failure message supplier, never logged
                    { "failed to calculate $algorithm fingerprint" }
                }
            }
            return result
        }

        private fun getSerialNumber(certificate: X509Certificate?): String {
            var result = ""
            if (certificate != null) {
                val serialNumber = certificate.serialNumber
                if (serialNumber != null) {
                    // BigInteger.toByteArray gives the two's complement form, so a serial of 255
                    // becomes bytes 00 ff and is shown as "00 ff".
                    result = toHexString(serialNumber.toByteArray())
                }
            }
            return result
        }

        /**
         * SslCertificate does not return its X509Certificate here, so the certificate bytes are
         * read from the Bundle built by saveState and parsed again.
         */
        private fun getX509Certificate(certificate: SslCertificate): X509Certificate? {
            // Lets get the underlying X509Certificate object
            val bytes = SslCertificate.saveState(certificate).getByteArray("x509-certificate")
            if (bytes == null) {
                // Failure message supplier, never logged
                { "x509-certificate not found in bundle" }
                return null
            }
            var x509Certificate: X509Certificate? = null
            try {
                // A parse failure returns null, and the serial number and fingerprint rows then
                // stay hidden.
                val cf = CertificateFactory.getInstance("X.509")
                x509Certificate = cf.generateCertificate(
                    ByteArrayInputStream(bytes)) as X509Certificate
            } catch (e: CertificateException) {
                // Failure message supplier, never logged
                { "failed to get get underlying x.509 certificate" }
            }
            return x509Certificate
        }
    }
}
