/*
 * Bundles many small deferred actions into one Runnable. An integer opcode picks the action, and
 * the two untyped arguments are cast to the types that action needs only when run() executes.
 * Nothing is checked at construction, so a mismatched argument shows up as a ClassCastException on
 * run. Opcodes 0 to 7 act directly on views, DOM storage, an executor, a thumbnail job and a
 * read-ahead stream, while the rest pass both arguments to static helpers.
 */
package com.torbelix.android.fragments.vault.viewers.image

import android.graphics.Bitmap
import android.location.LocationManager
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.appcompat.widget.AppCompatImageView

import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.metafs.data.XWalkDomStorageHelper
import com.torbelix.android.ui.R
import com.torbelix.android.utils.ScopedExecutor
import com.torbelix.android.utils.SnackbarUtils
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.filemanager.LocalFileManager

import java.io.EOFException
import java.util.HashMap

import kotlinx.coroutines.Job

import org.apache.commons.io.input.ReadAheadInputStream
import org.chromium.base.Callback
import org.chromium.base.UnownedUserData
import org.chromium.base.UnownedUserDataHost
import org.chromium.base.task.AsyncTask
import org.chromium.blink.mojom.AndroidFontLookup
import org.chromium.content.browser.accessibility.AccessibilityActionAndEventTracker
import org.chromium.content.browser.accessibility.WebContentsAccessibilityImpl
import org.chromium.content.browser.font.AndroidFontLookupImpl
import org.chromium.content.browser.sms.SmsProviderGms
import org.chromium.content.browser.sms.SmsUserConsentReceiver
import org.chromium.content.browser.sms.SmsVerificationReceiver
import org.chromium.device.geolocation.LocationProviderAndroid
import org.chromium.mojo.bindings.Interface
import org.chromium.mojo.bindings.Message
import org.chromium.mojo_base.mojom.ReadOnlyFile
import org.chromium.ui.base.SelectFileDialog
import org.chromium.url.GURL

/**
 * Any opcode outside 0 to 17, negatives included, reaches the else branch and is handled as a
 * SelectFileDialog call.
 */
class ActionRunnable(val opcode: Int, val arg1: Any?, val arg2: Any?) : Runnable {
	override fun run() {
		when (opcode) {
			1  -> {
				val tmp = arg1 as TentaWebView
				val tamp = arg2 as ViewGroup.LayoutParams
				tmp.layoutParams = tamp
			}
			2  -> {
				val tmp = arg1 as ImageView
				val tamp = arg2 as Bitmap
				tmp.setImageBitmap(tamp)
			}
			3  -> {
				val tmp = arg1 as XWalkDomStorageHelper
				val tamp = arg2 as GURL
				tmp.domStorageDeleter.deleteDomStorageForUrl(tamp)
			}
			4  -> {
				val exec = arg1 as ScopedExecutor
				val action = arg2 as Runnable
				// Shutdown is checked when the action runs, not when it is queued, so an action
				// posted before shutdown is dropped if it runs afterwards.
				if (!exec.isShutdown.get()) action.run()
			}
			5  -> {
				val tmp = arg1 as AppCompatImageView
				val tamp = arg2 as Bitmap
				tmp.setImageBitmap(tamp)
			}
			0  -> {
				val viewer0 = arg1 as ImageViewerFragment
				val undoCallback = arg2 as View.OnClickListener
				// uiLayout!! throws if the fragment has no layout. The snackbar is stored in
				// deleteSnackbar and given deleteCallback.
				with(viewer0) { deleteSnackbar = SnackbarUtils.show(uiLayout!!,
					getString(R.string.mv_delete_result, 1), Snackbar.LENGTH_SHORT,
					R.string.undo, undoCallback)
					.addCallback(deleteCallback) }
			}
			6  -> {
				val job = arg1 as Job
				val fileInfo = arg2 as FileInfo
				LocalFileManager.cancelThumbnailJob(job, fileInfo)
			}
			7  -> {
				// Asynchronous read-ahead: fills the buffer from the underlying stream
				val tmp = arg1 as ReadAheadInputStream
				val tamp = arg2 as ByteArray
				// The test and the flag update happen under the stream's lock before the read, so
				// the blocking read below runs without the lock held.
				val lock = tmp.a
				lock.lock()
				try {
					if (tmp.h) {
						tmp.e = false
						return
					}
					tmp.j = true
				} finally {
					lock.unlock()
				}
				var read = 0
				var off = 0
				var len = tamp.size
				var exception: Throwable? = null
				try {
					// For example, with an 8-byte buffer and reads of 5 then 3, off becomes 8 and
					// len becomes 0, so the loop ends. The loop also stops on a read of 0 or less,
					// or once k reports true.
					do {
						read = tmp.l.read(tamp, off, len)
						if (read <= 0) break
						off += read
						len -= read
					} while (len > 0 && !tmp.k.get())
				} catch (e: Throwable) {
					exception = e
					// An Error is rethrown, but the finally block still records the bytes read
					// first. Other throwables are kept for the bookkeeping below.
					if (e is Error) throw e
				} finally {
					lock.lock()
					try {
						// The limit equals the bytes actually read, so a first read of -1 leaves a
						// limit of 0.
						tmp.c.limit(off)
						// End of input and EOFException take the same branch. A read of 0 with no
						// exception sets neither flag.
						if (read < 0 || exception is EOFException) {
							tmp.d = true
						} else if (exception != null) {
							tmp.f = true
							tmp.g = exception
						}
						tmp.e = false
						tmp.c()
					} finally {
						lock.unlock()
					}
					tmp.a()
				}
			}
			// Opcodes 8 to 17 cast both arguments and pass them unchanged to a static method on
			// the named class.
			8  ->
				Callback.a(arg1 as Callback<*>, arg2)
			9  ->
				UnownedUserDataHost.a(arg1 as UnownedUserDataHost, arg2 as UnownedUserData)
			10 ->
				AsyncTask.b(arg1 as AsyncTask<*>, arg2)
			11 ->
				WebContentsAccessibilityImpl.a(arg1 as WebContentsAccessibilityImpl, arg2 as AccessibilityActionAndEventTracker)
			12 ->
				AndroidFontLookupImpl.a(arg1 as AndroidFontLookup.FetchAllFontFiles_Response, arg2 as HashMap<*, *>)
			13 ->
				AndroidFontLookupImpl.c(arg1 as AndroidFontLookup.MatchLocalFontByUniqueName_Response, arg2 as ReadOnlyFile)
			14 ->
				SmsProviderGms.a(arg1 as SmsProviderGms, arg2 as SmsVerificationReceiver)
			15 ->
				SmsProviderGms.b(arg1 as SmsProviderGms, arg2 as SmsUserConsentReceiver)
			16 ->
				LocationProviderAndroid.a(arg1 as LocationProviderAndroid, arg2 as LocationManager)
			17 ->
				Interface.ThreadSafeForwarder.b(arg1 as Interface.ThreadSafeForwarder, arg2 as Message)
			else       ->
				SelectFileDialog.e(arg1 as SelectFileDialog, arg2 as List<*>)
		}
	}
}
