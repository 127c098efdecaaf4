package com.torbelix.android.fragments.dialogs

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup.LayoutParams
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.motion.widget.MotionLayout
import com.google.android.material.card.MaterialCardView
import com.google.android.material.shape.CornerFamily
import com.torbelix.android.ui.R

/**
 * Base for dialogs whose content is placed inside a bottom-sheet card, with optional tint and icon
 * for its top handle read from the arguments.
 */
abstract class BottomSheetFragment : AvastDialogFragmentBase() {

    companion object {
        const val ARG_HANDLE_BACKGROUND = "dialog_handle_background_res"
        const val ARG_HANDLE_ICON = "dialog_handle_icon_res"
    }

    /**
     * Callback for receiving information about the inflated bottomsheet.
     */
    interface BottomsheetSetupCallback {
        /**
         * Called from [BottomSheetFragment.onViewCreated], once the views are inflated.
         * @param bottomSheetFragment The [BottomSheetFragment] that will contain all the content.
         * @param content The inflated content [view][View].
         */
        fun setupBottomsheet(
            bottomSheetFragment: BottomSheetFragment,
            content: View
        )
    }

    /**
     * Final so every subclass gets the card. The themed context makes the sheet layout pick up the
     * attributes of the theme that getTheme returns.
     */
    final override fun wrapContent(view: View): View {
        val themedContext: Context =
            ContextThemeWrapper(requireContext(), /* themeResId= */ theme)

        val bottomSheetMotionView =
            View.inflate(themedContext, R.layout.bottom_sheet, null) as MotionLayout
        val bottomSheet = bottomSheetMotionView.findViewById<MaterialCardView>(R.id.bottom_sheet)

        // Flatten the bottom corners so that only the top corners keep their shape.
        val topCornersOnly = bottomSheet.shapeAppearanceModel
            .toBuilder()
            .setBottomLeftCorner(CornerFamily.CUT, 0f)
            .setBottomRightCorner(CornerFamily.CUT, 0f)
            .build()
        bottomSheet.shapeAppearanceModel = topCornersOnly

        // Describes the wrapping; never invoked.
        val wrapMessage: () -> String? = {
            "wrapping dialog content in a bottom sheet. $bottomSheetMotionView"
        }
        // The content fills the card in both directions.
        bottomSheet.addView(view, LayoutParams(MATCH_PARENT, MATCH_PARENT))

        val handle = bottomSheetMotionView.findViewById<AppCompatImageView>(R.id.bottomsheet_handle)
        val args = ensureArguments()
        // A missing key reads as 0, which means no colour resource, so the layout's own tint is
        // kept.
        args.getInt(ARG_HANDLE_BACKGROUND).takeIf { it != 0 }?.also {
            handle.backgroundTintList = ColorStateList.valueOf(themedContext.getColor(it))
        }
        // Passed even when 0, so an override sees the "no icon" case and decides itself.
        args.getInt(ARG_HANDLE_ICON).also {
            setHandleIcon(handle, it)
        }

        return bottomSheetMotionView
    }

    /**
     * Sets an icon on the top handle[AppCompatImageView] of the bottom sheet.
     * @param handle The [handle view][AppCompatImageView].
     * @param iconRes The icon resource id.
     */
    open fun setHandleIcon(handle: AppCompatImageView, @DrawableRes iconRes: Int) {
        // 0 means no icon, and the layout's default image stays.
        if (iconRes != 0) {
            handle.setImageResource(iconRes)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // A non-cancelable fragment blocks both the back press and a touch outside the sheet.
        return BottomSheetDialog(requireContext(), theme)
            .also { dialog ->
                dialog.setCanceledOnTouchOutside(isCancelable)
                dialog.setCancelable(isCancelable)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only a parent fragment that implements the callback is notified. For a parent that
        // doesn't, this does nothing.
        parentFragment.apply {
            if (this is BottomsheetSetupCallback) {
                setupBottomsheet(this@BottomSheetFragment, this@BottomSheetFragment.requireView())
            }
        }
    }
}
