/*
 * On click, saves the entered file name in shared state under requestCode. It then navigates to
 * the vault with the detected download path, the same request code and the title.
 */
package com.torbelix.android.activities.modal

import android.os.Bundle
import android.view.View
import android.widget.EditText

import com.torbelix.android.fragments.main.MainFragmentDirections

class VaultNavigationClickListener(val filenameInput: EditText,
                                   val host: DownloadToDialog,
                                   val requestCode: String,
                                   val detectedDownloadPath: String,
                                   val title: String) : View.OnClickListener {

    override fun onClick(v: View?) {
        val result = Bundle()
        result.putString("filename", filenameInput.text.toString())
        // The result is stored before navigating, so it is already present under requestCode when
        // the vault destination opens.
        host.sharedStateLazy.value.putResult(requestCode, result)
        host.navigate(MainFragmentDirections.actionGlobalToVault(detectedDownloadPath, requestCode, title))
    }

}
