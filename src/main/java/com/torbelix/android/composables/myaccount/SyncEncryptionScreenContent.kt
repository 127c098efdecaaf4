package com.torbelix.android.composables.myaccount

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.torbelix.android.sync.models.SyncProfile
import com.torbelix.android.ui.R
import kotlinx.coroutines.CoroutineScope

/**
 * Lambda class for the content of the sync encryption screen: a scrollable column with the encryption option radio buttons.
 * @param encCustomText String custom encryption description string.
 * @param initialOption String option name used as active while no option has been selected.
 * @param isCustomPassphraseSet Boolean whether a custom passphrase was set when the screen was created.
 * @param selectedOption MutableState<String?> object-holder for a name of the selected option (default or custom).
 * @param syncProfile State<SyncProfile> object-holder for the sync profile.
 * @param context Context passed on to the option callbacks.
 * @param coroutineScope CoroutineScope needed to launch a coroutine.
 * @param bottomSheetState ModalBottomSheetState state of the bottom sheet, passed on to the select callback.
 */
internal class SyncEncryptionScreenContent(
    val encCustomText: String,
    val initialOption: String,
    val isCustomPassphraseSet: Boolean,
    val selectedOption: MutableState<String?>,
    val syncProfile: State<SyncProfile?>,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val bottomSheetState: ModalBottomSheetState
) : @Composable () -> Unit {

    /**
     * Invokes the composable content of the screen.
     */
    @Composable
    override fun invoke() {
        // Creating Column with required parameters.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState()),
            verticalArrangement = Arrangement.Top
        ) {
            // Getting list of options.
            val options = listOf(
                stringResource(id = R.string.sync_encryption_userpass),
                encCustomText
            )
            // Getting active option.
            val activeOption = selectedOption.value ?: initialOption
            // Checking that a sync profile is available.
            val hasSyncProfile = syncProfile.value != null
            // Checking that custom passphrase is set for active nigori.
            val syncProfileCustomPassphraseSet = syncProfile.value?.getActiveNigori()?.isForCustomPassphrase == true
            // Checking that custom passphrase is not set initially.
            val initialCustomPassphraseNotSet = !isCustomPassphraseSet
            // Active option is the session selection, or initialOption while it is still null. The
            // three flags are recomputed on every recomposition: with no sync profile both
            // hasSyncProfile and syncProfileCustomPassphraseSet are false. isCustomPassphraseSet
            // is fixed when the screen is created, so initialCustomPassphraseNotSet does not
            // follow later profile changes. Options are listed with the default user/password
            // entry first and encCustomText second; SyncEncryptionScreenSelectAction receives the
            // same encCustomText. New callback objects are built on each recomposition.
            RadioButtonComponent(
                options,
                activeOption,
                // Providing select callback.
                SyncOptionSelectedHandler(
                    context,
                    encCustomText,
                    coroutineScope,
                    selectedOption,
                    bottomSheetState
                ),
                hasSyncProfile,
                syncProfileCustomPassphraseSet,
                initialCustomPassphraseNotSet,
                // Providing help info click callback.
                ShowToastAction(context = context)
            )
        }
    }

}
