/*
 * Presents a modal dialog in which the user sets a download's file name and sees its destination
 * folder. It also guards navigation calls so they only run while this dialog is the current
 * destination. onCreateDialog reads the four required arguments, restores the filename and
 * folderPath fields from saved state, and falls back to the arguments when needed. It then fills
 * two EditTexts and builds an AlertDialog whose Save button and folder field hand off to listeners
 * that receive the filename field, this fragment and the request code. onSaveInstanceState writes
 * the same two fields back, so a recreated dialog starts from them.
 */
package com.torbelix.android.activities.modal

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.view.ContextThemeWrapper
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavOptions
import androidx.navigation.Navigation
import com.torbelix.android.navigation.NavSharedState
import com.torbelix.android.navigation.Navigable
import com.torbelix.android.utils.Logger
import com.torbelix.android.vault.retrieveMediaVaultManager
import com.torbelix.android.vault.utils.PathUtil

/**
 * Dialog for choosing the save destination of a download.
 * Shows a custom layout with a filename EditText and a folder path field.
 */
class DownloadToDialog : DialogFragment(), Navigable {
    /** Reference to the destination ID corresponding to this class/fragment. */
    override val currentDestinationId: Int = com.torbelix.android.core.R.id.nav_downloadTo
    /** Shared navigation state, scoped to the activity. */
    val sharedStateLazy = activityViewModels<NavSharedState>()


    /**
     * Restored from saved state or taken from the filename argument in onCreateDialog, and saved
     * again in onSaveInstanceState.
     */
    private var filename : String? = null
    /**
     * Always non-null once onCreateDialog has passed its fallback step, because it then holds
     * either a restored value or the downloadPath argument.
     */
    var folderPath : String? = null


    /**
     * Looked up from the activity's main nav host on every access and not cached; it is null while
     * the fragment has no activity.
     */
    override val navController: NavController?
        get() {
            val activity = activity ?: return null
            return Navigation.findNavController(activity, com.torbelix.android.logic.R.id.main_nav_host_fragment)
        }


    /**
     * A missing controller or a controller with no current destination yields false rather than an
     * error.
     */
    override fun isCurrentDestination(destinationId: Int): Boolean {
        val currentDestination = navController?.currentDestination
        return currentDestination != null && currentDestination.id == destinationId
    }


    override fun navigate(directions: NavDirections, navOptions: NavOptions?) {
        val controller = navController
        if (controller == null) {
            Logger.NAV.w { "not navigating to ${directions.javaClass.simpleName}, nav controller is null in ${this.javaClass.simpleName}!" }
            return
        }
        // Compares against this dialog's own id, so a call made after another destination has been
        // pushed on top is dropped with a warning.
        if (isCurrentDestination(currentDestinationId)) {
            controller.navigate(directions, navOptions)
        } else {
            Logger.NAV.w { "not navigating to ${directions.javaClass.simpleName}, current destination is not the tip (in ${this.javaClass.simpleName})!" }
        }
    }


    /**
     * Same guarded navigation, with no NavOptions.
     */
    fun navigate(directions: NavDirections) {
        navigate(directions, null)
    }


    override fun popBackStack(destinationId: Int?, inclusive: Boolean?): Boolean {
        val controller = navController
        if (controller == null) {
            Logger.NAV.w { "not popping backstack, nav controller is null in ${this.javaClass.simpleName}!" }
            return false
        }
        if (isCurrentDestination(currentDestinationId)) {
            // A null destinationId pops only the top entry; otherwise it pops back to that id, and
            // a null inclusive counts as false, so the target stays on the stack.
            return if (destinationId == null) {
                controller.popBackStack()
            } else {
                controller.popBackStack(destinationId, inclusive ?: false)
            }
        }
        Logger.NAV.w { "not popping backstack, current destination is not the tip (in ${this.javaClass.simpleName})!" }
        return false
    }


    /**
     * Pops only the top entry, under the same guards.
     */
    fun popBackStack(): Boolean {
        return popBackStack(null, null)
    }


    override fun navigateUp(): Boolean {
        val controller = navController
        if (controller == null) {
            Logger.NAV.w { "not navigating up, nav controller is null in ${this.javaClass.simpleName}!" }
            return false
        }
        // Returns false with a warning in the same two cases as navigate and popBackStack.
        if (isCurrentDestination(currentDestinationId)) {
            // The controller is looked up again here
            return navController?.navigateUp() ?: false
        }
        Logger.NAV.w { "not navigating up, current destination is not the tip (in ${this.javaClass.simpleName})!" }
        return false
    }


    override fun onCreateDialog(savedInstanceState : Bundle?) : Dialog {

        val context = requireContext()

        // The wrapped context feeds both the inflater and the AlertDialog.Builder, so the layout
        // and the dialog frame share one style.
        val themedContext = ContextThemeWrapper(context, com.torbelix.android.ui.R.style.TentaTheme_Dialog)
        val themuInflater = LayoutInflater.from(themedContext)

        val view = themuInflater.inflate(com.torbelix.android.core.R.layout.browser_download_to_popup, null)

        // fromBundle throws IllegalArgumentException if any of the four arguments is missing or
        // null, so the dialog cannot be built without them.
        val args = DownloadToDialogArgs.fromBundle(requireArguments())
        val title = args.title
        val originalFileName = args.filename
        val originalFilePath = args.downloadPath
        val requestCode = args.requestCode

        // Folder selection is only possible when the media vault is available
        val isVaultAvailable = retrieveMediaVaultManager(context).available

        // Check if the parameters have been already set, they might need updating on screen rotation...
        savedInstanceState?.let {
            // If a key is absent, the field becomes null and the fallbacks below apply.
            filename = savedInstanceState.getString(STATE_FILENAME)
            folderPath = savedInstanceState.getString(STATE_FOLDER_PATH)
        }
        if (filename == null) {
            filename = originalFileName
        }
        // For example, a restored folder "/a" with the vault now unavailable is replaced by the
        // downloadPath argument, so the default path is shown whenever the folder cannot be
        // chosen.
        if (folderPath == null || !isVaultAvailable) {
            folderPath = originalFilePath // (the default is used when the folder cannot be chosen)
        }

        // Set the filename.
        val etFilePath = view.findViewById<EditText>(com.torbelix.android.core.R.id.et_filename)
        etFilePath.setText(filename)

        // Set the (localized) path as a clickable item, or just plain default text if no storage vault.
        val etFileDest = view.findViewById<EditText>(com.torbelix.android.core.R.id.et_folder)
        // With no key listener the field cannot be typed into but still takes clicks, which the
        // vault branch below relies on.
        etFileDest.keyListener = null
        // Inhibit direct text input.
        if (isVaultAvailable) {
            // The non-null assertion holds because the step above assigns the non-null
            // downloadPath argument whenever folderPath was null.
            etFileDest.setText(PathUtil.localizePath(context, folderPath!!))
            etFileDest.setOnClickListener(VaultNavigationClickListener(etFilePath, this, requestCode, originalFilePath, title))
        } else {
            etFileDest.setText(folderPath)
            // Disabled, so the default path is visible but takes no clicks.
            etFileDest.isEnabled = false
        }

        // Construct the alertDialog (directly containing all customized elements).
        val builder = AlertDialog.Builder(themedContext)
        // Cancel has a null listener, so it only dismisses the dialog.
        val dialog = builder
            .setView(view)
            .setTitle(title)
            .setNegativeButton(android.R.string.cancel, null)
            .setPositiveButton(com.torbelix.android.ui.R.string.save, DialogResultClickListener(etFilePath, this, requestCode, 0))
            .show()

        return dialog
    }


    /**
     * Stores the filename and folderPath fields, which this file assigns only in onCreateDialog;
     * text typed into the filename field is not copied into them here.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)

        outState.putString(STATE_FILENAME, filename)
        outState.putString(STATE_FOLDER_PATH, folderPath)
    }


    companion object {
        // Variables used for storing instance state variables
        const val STATE_FILENAME = "DTD.Filename"
        /**
         * These keys are read back only in onCreateDialog, so renaming either one loses its value
         * when the dialog is recreated.
         */
        const val STATE_FOLDER_PATH = "DTD.FolderPath"
    }



}
