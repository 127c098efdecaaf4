package com.torbelix.android.fragments.main

import android.animation.LayoutTransition
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.ui.ExperimentalComposeUiApi
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.android.material.snackbar.Snackbar
import com.torbelix.android.components.WebHolder
import com.torbelix.android.core.R
import com.torbelix.android.data.DataManager
import com.torbelix.android.exceptions.TodoException
import com.torbelix.android.feature.RemoteDebugManager
import com.torbelix.android.feature.autofill.PasswordManager
import com.torbelix.android.feature.autofill.SavePasswordPromptImpl
import com.torbelix.android.feature.autofill.TouchToFillComponentImpl
import com.torbelix.android.fragments.dialogs.CustomConfirmBottomFragment
import com.torbelix.android.logic.browser.RedirectIntentHandler
import com.torbelix.android.logic.browser.TentaErrorPageHandler
import com.torbelix.android.logic.browser.TentaNavigationHandler
import com.torbelix.android.logic.browser.TentaWebView
import com.torbelix.android.repo.main.models.ZoneSecurityPreset
import com.torbelix.android.vault.fileinfo.FileInfo
import com.torbelix.android.vault.utils.PathUtil
import com.torbelix.xwalk.refactor.XWalkPreferences
import com.torbelix.xwalk.refactor.XWalkSavePasswordMessageDelegate
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale

/**
 * Fragment for the Browser content in the MainFragment
 */
@ExperimentalPagerApi
@ExperimentalComposeUiApi
@ExperimentalMaterialApi
@ExperimentalFoundationApi
@AndroidEntryPoint
class BrowserFragment : Hilt_BrowserFragment() {
    companion object {
        /**
         * Zone id, tab id and progress travel in the arguments bundle under MainContentFragment's
         * keys, so they are still there when the fragment is recreated.
         */
        fun createInstance(forZoneId: Long, forTabId: Long, progress: Float): BrowserFragment {
            val frag = BrowserFragment()
            val args = Bundle()
            args.putLong(MainContentFragment.KEY_ZONEID, forZoneId)
            args.putLong(MainContentFragment.KEY_TABID, forTabId)
            args.putFloat(MainContentFragment.KEY_PROGRESS, progress)
            frag.arguments = args
            return frag
        }
    }

    private var nativeRestoreRunning = false
    private var statesRestored = false

    private var downloadFilename: String? = null
    private var downloadTitle: String? = null
    private var downloadUrl: String? = null
    private var downloadCookie: String? = null
    private var requestCodeDownloadPath: String? = null

    internal var switchTabSnack: Snackbar? = null

    private lateinit var backPressHandler: TentaWebView.BackPressHandler

    @SuppressLint("SetJavaScriptEnabled", "VisibleForTests")
    private fun createWebView(): Boolean {
        // Visited domains are cleared before the early returns, so they are reset even when no
        // engine is created.
        privacyStatisticsViewModel.clearDomainsVisited()
        tab ?: return false
        val context = context ?: return false

        val dm = DataManager.of(1, requireContext())
        val isDebugModeEnabled = dm.getBoolean(
            RemoteDebugManager.REMOTE_DEBUGGING,
            RemoteDebugManager.REMOTE_DEBUGGING_DEFAULT
        )
        // The remote debugging flag is pushed to the engine preferences before any TentaWebView is
        // built here.
        XWalkPreferences.setValue("remote-debugging", isDebugModeEnabled)

        val webHolder: WebHolder? = browserContent?.findViewById(R.id.scroll_content)

        // Look for a web instance and its correspondent holder
        try {
            webHolder?.also { holder ->
                val childCount = holder.childCount
                val firstChild = if (childCount > 0) holder.getChildAt(0) else null
                // A TentaWebView left as the holder's first child is adopted instead of building a
                // new one, so the existing page is kept.
                if (web == null && firstChild is TentaWebView) {
                    web = firstChild
                }
            } ?: run {
                // Something went very wrong, just show home
                showHome()
            }
        } catch (e: Exception) {
            // Any failure while looking up the holder falls back to home, but engine setup still
            // continues.
            showHome()
        }

        val webIsAttached: Boolean
        // There is no web engine available
        if (web == null) {
            web = TentaWebView(
                requireActivity(),
                tab!!.zoneId,
                tab!!.id
            )
            web!!.id = View.generateViewId()
            // A newly built engine has no saved state yet.
            statesRestored = false
            web!!.setXWalkErrorPageHandler(TentaErrorPageHandler(web!!) { action, _ ->
                handleMalwareResult(action == TentaErrorPageHandler.ErrorAction.LEAVE)
                null
            })
            // Personalized keyboard learning is turned off only for SECURE_PRIVATE zones.
            web!!.setImeFlagNoPersonalizedLearning(zone!!.preset == ZoneSecurityPreset.SECURE_PRIVATE)

            //Enable TouchToFill Component
            if (PasswordManager.available) {
                val saveDialogInstructions = { delegate: XWalkSavePasswordMessageDelegate ->
                    showPmOptionDialog(
                        delegate,
                        com.torbelix.android.ui.R.string.pass_manager_save_dialog_title,
                        com.torbelix.android.ui.R.string.pass_manager_save_dialog_descr,
                        savePasswordPositiveTracking,
                        savePasswordNegativeTracking,
                    )
                }
                val updateDialogInstructions = { delegate: XWalkSavePasswordMessageDelegate ->
                    showPmOptionDialog(
                        delegate,
                        com.torbelix.android.ui.R.string.pass_manager_update_dialog_title,
                        com.torbelix.android.ui.R.string.pass_manager_update_dialog_descr,
                        updatePasswordPositiveTracking,
                        updatePasswordNegativeTracking,
                    )
                }

                web!!.setXWalkSavePasswordPrompt(
                    SavePasswordPromptImpl(
                        saveDialogInstructions = saveDialogInstructions,
                        updateDialogInstructions = updateDialogInstructions
                    )
                )

                web!!.setXWalkTouchToFillComponent(
                    TouchToFillComponentImpl(
                        showAccountsDelegate = { credentials, delegate ->
                            showChooseAccountDialog(
                                credentials,
                                delegate
                            )
                        },
                        fillViaPasswordManagerDelegate = {
                            navigate(MainFragmentDirections.actionMainToPm())
                        }
                    )
                )
            }
            webIsAttached = false
        } else if (web!!.parent is ViewGroup) {
            // Detach the existing web engine from any parent other than the holder
            webIsAttached = web!!.parent == webHolder
            if (!webIsAttached) {
                (web!!.parent as ViewGroup).removeView(web)
            }
        } else {
            webIsAttached = false
        }

        if (!webIsAttached) {
            // AFP is attached only to engines that are not already in the holder.
            attachAFP(web!!)
        }

        web!!.layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )

        web!!.mediaVaultAvailable = {
            mediaVaultManager.available
        }

        webHolder?.setHolderHeightListener(object : WebHolder.WebHolderHeightChangedListener {
            override fun onHolderHeightChanged(newHeight: Int) {
                // The listener can outlive the engine. The height is written only when it actually
                // changes.
                if (web == null) {
                    return
                } else if (newHeight != web!!.tentaContentHeight) {
                    web!!.tentaContentHeight = newHeight
                }
            }
        })

        web!!.setDrawingCacheBackgroundColor(context.getColor(com.torbelix.android.ui.R.color.surface))
        web!!.layoutTransition = LayoutTransition()

        // Uses the device locale as a BCP 47 tag, for example "en-US".
        web!!.setAcceptLanguages(Locale.getDefault().toLanguageTag())

        web!!.navigationHandler = TentaNavigationHandler(requireContext(), object : RedirectIntentHandler {
            override fun handleRedirectIntent(
                intent: Intent,
                fallbackUrl: String?,
                disregardMarketFallback: Boolean
            ): Boolean {
                return this@BrowserFragment.handleRedirectIntent(intent, fallbackUrl, disregardMarketFallback)
            }
        })

        // The holder should hold no TentaWebView when a different engine is about to be inserted.
        // Stacking two engines is reported as an error.
        if (webHolder != null && webHolder.childCount > 0
            && webHolder.getChildAt(0) is TentaWebView
            && !webIsAttached
        ) {
            TodoException.throwOne("Previous webview was not cleaned up!")
        }

        // Insert the web engine into the hierarchy unless it is already there
        if (!webIsAttached) {
            // Index 0 keeps the engine as the first child, which is where the lookup above
            // searches for it.
            webHolder?.addView(web, 0)
        }
        nativeRestoreRunning = false

        // backPressHandler is lateinit and must be set before this point, or this line throws.
        web?.backPressHandler = backPressHandler

        return true
    }

    private fun detectMalwareDialog() {
        // Re-binds the listener to a malware dialog that may already exist under this tag, for
        // example after recreation.
        childFragmentManager.findFragmentByTag("confirm-proceed-to-malware")?.also { frag ->
            if (frag is CustomConfirmBottomFragment) {
                frag.setListener(MalwareDialogListener())
            }
        }
    }

    internal fun dismissSwitchTabSnack() {
        switchTabSnack?.also {
            if (it.isShownOrQueued) {
                it.dismiss()
            }
        }
    }

    private fun downloadTo(
        title: String,
        url: String,
        cookie: String,
        fileName: String,
        downLoadPath: String?
    ) {
        // Without an explicit path, the default folder is chosen from the file's high-level type.
        val path =
            downLoadPath ?: PathUtil.getDownloadPathByType(
                requireContext(),
                FileInfo.getHighLevelFileType(FileInfo.getFileType(fileName))
            )
        // The timestamp makes each request key unique, so a result meant for an older download
        // request does not match this one.
        requestCodeDownloadPath = "rc.browser.fragment.download.path${System.currentTimeMillis()}"
        startNavigationForResult(
            MainFragmentDirections.actionMainToDownloadTo(title, fileName, path, requestCodeDownloadPath!!),
            null,
            null
        )
        // The URL and cookie are not passed to the navigation. They stay in fields next to the
        // request key.
        downloadFilename = fileName
        downloadTitle = title
        downloadUrl = url
        downloadCookie = cookie
    }
}
