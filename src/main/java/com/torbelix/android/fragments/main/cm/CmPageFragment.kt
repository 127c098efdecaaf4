/*
 * Draws a dialog page in Compose from the pageData hook that subclasses override, plus a live
 * title, bodies and header color from CmPageViewModel. createView inflates the base layout and
 * fills its ComposeView with content that observes the view-model LiveData, so the page recomposes
 * when those values change. The positive, negative and close buttons call the base handlers and
 * record an interaction with analyticsManager under screen. setResult returns an int to the caller
 * through setNavigationResult.
 */
package com.torbelix.android.fragments.main.cm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import com.torbelix.android.analytics.TrackedScreen
import com.torbelix.android.components.cm.data.CmPageData
import com.torbelix.android.composables.cm.CmPage
import com.torbelix.android.composables.cm.CmPageSetAsDefault
import com.torbelix.android.repo.props.GlobalPropsViewModel
import com.torbelix.android.repo.props.PrefPropsViewModel
import com.torbelix.android.ui.R
import com.torbelix.android.ui.theme.ASBTheme
import dagger.hilt.android.AndroidEntryPoint

/**
 * With this form of the annotation, Hilt generates Hilt_CmPageFragment extending
 * BaseDialogFragment. The class stays abstract so each subclass has to supply screen.
 */
@AndroidEntryPoint(BaseDialogFragment::class)
abstract class CmPageFragment : Hilt_CmPageFragment() {

    /**
     * Chooses the composable drawn (CmDefaultApp selects CmPageSetAsDefault) and tags every
     * analytics interaction.
     */
    abstract override val screen: TrackedScreen

    /**
     * viewModels() scopes this instance to the fragment, so each page fragment gets its own view
     * model.
     */
    val cmPageVm: CmPageViewModel by viewModels()

    val prefpropsViewModel: PrefPropsViewModel by viewModels()

    val globalPropsViewModel: GlobalPropsViewModel by viewModels()

    /**
     * Passed as the element argument when recording the positive interaction; it stays null unless
     * overridden.
     */
    open val positiveElementName: String? get() = null

    open val negativeElementName: String? get() = null

    /**
     * Being a getter, it is evaluated again on each read, so every access during composition calls
     * the subclass override.
     */
    open val pageData: CmPageData? get() = null

    /**
     * Final so that subclasses shape the page only through pageData, screen and the
     * element-name hooks.
     */
    final override fun createView(inflater: LayoutInflater, container: ViewGroup?): View {
        // The inflated layout must contain compose_view_cm_page, or setContent is called on a
        // missing view and throws.
        val view = super.createView(inflater, container)
        view.findViewById<ComposeView>(R.id.compose_view_cm_page).setContent {
            // observeAsState yields null until the LiveData holds a value, so the first
            // composition can see null for all four values.
            val cmTitle by cmPageVm.cmPageTitleLiveData.observeAsState()
            val cmSpannedBody by cmPageVm.cmPageSpannedBodyLiveData.observeAsState()
            val cmLinkyfiedBody by cmPageVm.cmPageLinkyfiedBodyLiveData.observeAsState()
            val headerColor by cmPageVm.headerColor.observeAsState()
            // Debug description of the body state; built but never logged
            val debugMessage = { "cmBody $cmSpannedBody cmLinkyfiedBody $cmLinkyfiedBody" }


            // Nothing is drawn unless a subclass overrides pageData. Every field read below
            // uses !!, so a null field throws while composing.
            if (pageData != null) {
                ASBTheme {
                    // The set-as-default page gets the raw resource ids from pageData. It
                    // ignores the view-model title, the bodies, the header color and the mute and
                    // close flags.
                    if (screen == TrackedScreen.CmDefaultApp) {
                        CmPageSetAsDefault(
                            pageData?.headerImage!!,
                            pageData?.title!!,
                            pageData?.body!!,
                            pageData?.positiveText!!,
                            pageData?.negativeText!!,
                            onBtnPositive = { onPositive() },
                            onBtnNegative = { onNegative() }
                        )
                    } else {

                        // While cmTitle is null, the title falls back to the pageData string. Once
                        // the view model posts a title, that title replaces the fallback.
                        CmPage(
                            headerText = stringResource(pageData?.headerText!!),
                            headerDrawable = painterResource(id = pageData?.headerImage!!),
                            titleText = cmTitle ?: getString(pageData!!.title),
                            bodyText = getString(pageData!!.body),
                            spannedBody = cmSpannedBody,
                            linkyfiedBody = cmLinkyfiedBody,
                            btnPositiveText = getString(pageData?.positiveText!!),
                            btnNegativeText = if (pageData?.negativeText!! == 0) null else getString(
                                pageData?.negativeText!!
                            ),
                            mutable = pageData?.muteable!!,
                            onLinkPressed = { onLinkPressed(it) },
                            headerColor = headerColor,
                            closeable = pageData?.closeable!!,
                            onPositiveBnt = { onPositive() },
                            onNegativeBnt = { onNegative() },
                            onClose = { onClose() }
                        )
                    }
                }
            }
        }
        return view
    }

    override val layoutResource: Int = R.layout.fr_cm_page

    override val themeResource: Int = R.style.TentaTheme_Overlay_CM_Default

    /**
     * Puts the value under the key "result" and sends it with request code 0.
     */
    fun setResult(result: Int) {
        val args = Bundle()
        args.putInt("result", result)
        setNavigationResult(0, args)
    }

    /**
     * The base handler runs first, then the "ignored" action is recorded.
     */
    override fun onNegative() {
        super.onNegative()
        analyticsManager.recordInteraction(
            screen,
            "ignored",
            negativeElementName
        )
    }

    override fun onPositive() {
        super.onPositive()
        analyticsManager.recordInteraction(
            screen,
            "cta",
            positiveElementName
        )
    }

    /**
     * Closing goes through onNegative, so one close records two events: "ignored" with
     * negativeElementName, then "closed" with "btn-x".
     */
    private fun onClose() {
        onNegative()
        analyticsManager.recordInteraction(
            screen,
            "closed",
            "btn-x"
        )
    }

    private fun onLinkPressed(url: String?) {
    }
}
