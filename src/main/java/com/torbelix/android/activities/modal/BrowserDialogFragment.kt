/*
 * A full-screen dialog that slides a card in from above over a backdrop and builds the card from
 * arguments packed by newInstance: a tab id, a title, a content resource and two button text
 * resources. onCreateView reads those arguments, hides each piece whose argument is empty, and
 * fills the header from the tab's URL host and favicon through a flow collected while the view is
 * started. onShow plays the slide-in animation. dismiss plays the slide-out, and only the end of
 * that animation really closes the dialog. Button taps go to a BrowserDialogListener, and a
 * companion flag records whether a dialog view currently exists.
 */
package com.torbelix.android.activities.modal

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.app.Dialog
import android.content.DialogInterface
import android.content.DialogInterface.OnShowListener
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.AnyRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.torbelix.android.core.R
import com.torbelix.android.logic.browser.BrowserDialogListener
import com.torbelix.android.repo.main.ZoneViewModel
import com.torbelix.android.repo.main.models.TabModel
import com.torbelix.android.utils.TentaUtils
import com.torbelix.android.utils.bitmap.FaviconUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.cancellable
import kotlinx.coroutines.launch
import org.apache.commons.lang3.StringUtils

@Suppress("KDocUnresolvedReference")
@AndroidEntryPoint
class BrowserDialogFragment : DialogFragment(), View.OnClickListener, OnShowListener {

    private val viewModel: ZoneViewModel by activityViewModels()

    /**
     * Both buttons dismiss the dialog unless newInstance is given a non-null listener, which
     * replaces this default.
     */
    private var listener: BrowserDialogListener = DefaultBrowserDialogListener()
    private var backdropView: View? = null
    /**
     * toggle reads its measured height as the distance to slide, so it must be laid out before any
     * animation starts.
     */
    internal var frameView: View? = null

    /** Overrides  */
    override fun dismiss() {
        // When the fragment is attached to an activity that is not finishing, this starts the
        // slide-out animation, and the animation's end callback performs the real dismissal.
        // Otherwise it dismisses at once.
        if (null != activity) {
            val activity = requireActivity()
            if (!activity.isFinishing) {
                toggle(false)
                return
            }
        }
        super.dismiss()
    }

    /** Action  */
    private fun toggle(open: Boolean) {
        // The animated values run from minus the frame height to zero when opening, and the
        // reverse when closing. For a frame 400 px tall, opening goes from -400 to 0.
        val slideAnim =
            if (open) ValueAnimator.ofFloat(-frameView!!.measuredHeight.toFloat(), 0f) else ValueAnimator.ofFloat(
                0f, -frameView!!.measuredHeight.toFloat()
            )
        slideAnim.addUpdateListener(ModalAnimationListener(this, 0))
        slideAnim.duration = 100
        slideAnim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                // The backdrop is transparent while the card moves and gets its shadow colour back
                // when either animation ends.
                backdropView!!.setBackgroundResource(com.torbelix.android.ui.R.color.shadow_mid)
                // A null host means the fragment is already detached, so there is nothing left to
                // dismiss.
                if (!open && null != host) {
                    try {
                        // After the state is saved, a plain dismiss would throw, so the state-loss
                        // variant is used. Both calls go to the superclass, because the overridden
                        // dismiss would start yet another close animation.
                        if (isStateSaved) {
                            super@BrowserDialogFragment.dismissAllowingStateLoss()
                        } else {
                            super@BrowserDialogFragment.dismiss()
                        }
                    } catch (ignored: Exception) {
                        // Any failure during dismissal is only logged.
                        LOG { "error dismising browser dialog: it's already gone" }
                    }
                }
            }

            override fun onAnimationStart(animation: Animator) {
                backdropView!!.setBackgroundResource(android.R.color.transparent)
            }
        })
        slideAnim.start()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // The frame is also routed here, but its id matches no branch, so taps on the card are
            // consumed without closing it.
            R.id.dialog_backdrop -> dismiss()
            R.id.btn_positive -> listener.onPositiveClicked(this@BrowserDialogFragment)
            R.id.btn_negative -> listener.onNegativeClicked(this@BrowserDialogFragment)
        }
    }

    /** Lifecycle  */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, com.torbelix.android.ui.R.style.TentaTheme_FullscreenDialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // The slide-in starts from onShow, once the window is up and the frame can be measured.
        dialog.setOnShowListener(this)
        return dialog
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.browser_dialog, container, false)
        backdropView = view.findViewById(R.id.dialog_backdrop)
        frameView = view.findViewById(R.id.dialog_frame)

        // view listeners
        frameView?.setOnClickListener(this)
        backdropView?.setOnClickListener(this)

        // get arguments
        val args = arguments ?: return view

        // tab model
        val tabId = args.getLong("BDF.TabID")
        // The collector is tied to the view lifecycle: repeatOnLifecycle restarts collection each
        // time the view reaches STARTED and cancels it when the view drops below that state.
        val tabFlow: Flow<TabModel?> = viewModel.loadTabModel(tabId)
        val owner = viewLifecycleOwner
        owner.lifecycleScope.launch {
            owner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                tabFlow.cancellable().collect { t ->
                    t?.let { model ->
                        if (!StringUtils.isBlank(model.url)) {
                            Uri.parse(model.url).also { uri ->
                                (frameView?.findViewById<View>(R.id.tv_header) as TextView).text = uri.host
                            }
                            frameView?.findViewById<AppCompatImageView>(R.id.img_logo)?.let { logo ->
                                FaviconUtils.load(model, logo, false)
                            }
                        }
                    }
                }
            }
        }

        // title
        val title: TextView? = frameView?.findViewById(R.id.tv_title)
        val titleArg = args.getString("BDF.Title")
        // A missing or blank title hides the title view entirely.
        if (titleArg.isNullOrBlank()) {
            title?.visibility = View.GONE
        } else {
            title?.text = titleArg
        }


        // content
        val content: RelativeLayout? = frameView?.findViewById(R.id.dialog_content)
        // getInt returns 0 when the key is absent, so 0 means no content and the container is
        // hidden. Otherwise the resource type decides: a string resource goes into the
        // text-content layout, and a layout resource is inflated as it is.
        val contentResId = args.getInt("BDF.Content")
        if (contentResId > 0) {
            var contentView: View? = null

            // A resource of any other type leaves contentView null, so nothing is attached,
            // although the container stays visible.
            when (resources.getResourceTypeName(contentResId)) {
                TentaUtils.RESOURCE_TYPE_STRING -> {
                    val contentTxt = inflater.inflate(
                        R.layout.browser_dialog_textcontent, container, false
                    ) as TextView
                    contentTxt.setText(contentResId)
                    contentView = contentTxt
                }
                TentaUtils.RESOURCE_TYPE_LAYOUT -> {
                    contentView = inflater.inflate(
                        contentResId, container, false
                    )
                }
            }

            // attach content view and let the listener set it up
            if (contentView != null) {
                content?.addView(contentView)
                // The listener gets the content only after it is attached, so it can find views
                // and wire them up.
                listener.setupContent(contentView)
            }
        } else {
            content?.visibility = View.GONE
        }

        // negative
        val negative: Button? = frameView?.findViewById(R.id.btn_negative)
        // A text resource of 0 hides that button. The click listener is set only on visible
        // buttons.
        val negativeText = args.getInt("BDF.NegativeButtonText")
        if (negativeText > 0) {
            negative?.setText(negativeText)
            negative?.setOnClickListener(this)
        } else {
            negative?.visibility = View.GONE
        }

        // positive
        val positive: Button? = frameView?.findViewById(R.id.btn_positive)
        val positiveText = args.getInt("BDF.PositiveButtonText")
        if (positiveText > 0) {
            positive?.setText(positiveText)
            positive?.setOnClickListener(this)
        } else {
            positive?.visibility = View.GONE
        }
        // This is set only when view creation runs to the end. The early return for missing
        // arguments skips it, and onDestroyView clears it.
        opened = true
        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        opened = false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener hears about the dismissal after the framework has finished dismissing.
        listener.onDismissed(this)
    }

    override fun onShow(dialog: DialogInterface) {
        // A detached fragment skips the open animation, because toggle needs the attached views.
        if (null == activity) {
            return
        }
        toggle(true)
    }

    /** Inner Classes  */
    private inner class DefaultBrowserDialogListener : BrowserDialogListener {
        /**
         * The default listener ignores dismissal and content setup, and both of its button
         * callbacks just start the animated dismiss.
         */
        override fun onDismissed(fragment: DialogFragment?) {
            // ignore
        }

        override fun onNegativeClicked(fragment: DialogFragment?) {
            this@BrowserDialogFragment.dismiss()
        }

        override fun onPositiveClicked(fragment: DialogFragment?) {
            this@BrowserDialogFragment.dismiss()
        }

        override fun setupContent(content: View) {
            // ignore
        }
    }

    /** Builders  */
    companion object {
        /**
         * The flag lives in the companion object, so all instances share one value.
         */
        private var opened = false
        val isOpened: Boolean
            get() = opened

        @JvmStatic
        fun newInstance(
            listener: BrowserDialogListener?,
            tabId: Long,
            title: String?, @AnyRes content: Int,
            @StringRes negativeButtonText: Int,
            @StringRes positiveButtonText: Int
        ): BrowserDialogFragment {
            val fragment = BrowserDialogFragment()

            // listener
            if (null != listener) {
                // A null listener keeps DefaultBrowserDialogListener.
                fragment.listener = listener
            }

            // params bundle
            val args = Bundle()
            // These keys must match the ones onCreateView reads, and the resource ids use 0 to
            // mean absent.
            args.putLong("BDF.TabID", tabId)
            args.putString("BDF.Title", title)
            args.putInt("BDF.Content", content)
            args.putInt("BDF.NegativeButtonText", negativeButtonText)
            args.putInt("BDF.PositiveButtonText", positiveButtonText)
            fragment.arguments = args
            return fragment
        }
    }
}
