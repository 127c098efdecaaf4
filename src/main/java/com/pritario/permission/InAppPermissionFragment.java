/*
 * Runs a runtime permission request through the system dialog and ends the flow by finishing the
 * hosting PermissionRationaleActivity with true or false. startPermissionRequest sends the
 * request, or finishes at once when everything is already granted. onRequestPermissionsResult then
 * either finishes, shows the rationale dialog, or opens the app's settings page, and onResume
 * finishes when the permissions turn up or the user comes back from settings. The fields
 * userConfirmed, showedRationale, settingsOpened and resumeChecks carry state between these
 * callbacks.
 */
package com.pritario.permission;

import android.os.Bundle;
import android.widget.Toast;

import androidx.annotation.NonNull;

public class InAppPermissionFragment extends PermissionRationaleFragment {

	public final PermissionUtils permissionUtils = new PermissionUtils();
	public boolean userConfirmed;

	private static final int PERMISSION_ACTIVITY_REQUEST_CODE = 1;

	/**
	 * Rationale state captured just before the request; it is compared with the state after a
	 * denial to tell a plain refusal from a permanent one.
	 */
	public boolean showedRationale;

	@Override
	public final void startPermissionRequest(final boolean userConfirmed) {
		this.userConfirmed = userConfirmed;

		if (!permissionUtils.hasSelfPermission(getActivity(), permissions)) {
			showedRationale = permissionUtils.shouldShowPermissionRationale(getActivity(), permissions); // false before the first request and after a permanent denial
			permissionUtils.requestPermissions(this, permissions, PERMISSION_ACTIVITY_REQUEST_CODE);
		} else {
			((PermissionRationaleActivity)getActivity()).finish(true);
		}
	}

	@Override
    public void onRequestPermissionsResult(final int requestCode,
                                           @NonNull final String[] permissions,
                                           @NonNull final int[] grantResults) {
        if (requestCode == PERMISSION_ACTIVITY_REQUEST_CODE) {
        	if (permissionUtils.verifyPermissions(grantResults)) {
        		// permission granted, inform activity we are done.
        		((PermissionRationaleActivity) getActivity()).finish(true);

        	} else if (userConfirmed || !hasRationaleText()) {
				// Zero means no toast is shown.
				int stringResource = 0;

				// Both false means the system dialog will no longer appear, so settings is the
				// only way left. By contrast, a first request (false before) that now reports true
				// was a plain refusal and ends in the else branch with false.
				if (!showedRationale && !permissionUtils.shouldShowPermissionRationale(getActivity(), this.permissions)) {
					// permission completely denied, take user to settings
					if (permissionUtils.goToApplicationSettings(getActivity())) {
						// settings screen opened

					    // picked a string resource based on the requested permission.
						PermissionUtils permUtil = new PermissionUtils();
						String mainPermission = "";
						// The toast names the first permission still missing; a permission outside
						// the groups below leaves stringResource at 0, so no toast is shown.
						for(String permission : this.permissions) {
							if (!permUtil.hasSelfPermission(getContext(), permission)) {
								mainPermission = permission;
								break;
							}
						}
						switch(mainPermission) {
							case android.Manifest.permission.READ_CALL_LOG:
							case android.Manifest.permission.CALL_PHONE:
							case android.Manifest.permission.USE_SIP:
							case android.Manifest.permission.READ_PHONE_STATE:
							case android.Manifest.permission.PROCESS_OUTGOING_CALLS:
							case android.Manifest.permission.ADD_VOICEMAIL:
								stringResource = R.string.tap_on_phone_permission;
								break;
							case android.Manifest.permission.WRITE_EXTERNAL_STORAGE:
							case android.Manifest.permission.READ_EXTERNAL_STORAGE:
								stringResource = R.string.tap_on_storage_permission;
								break;
							case android.Manifest.permission.GET_ACCOUNTS:
							case android.Manifest.permission.WRITE_CONTACTS:
							case android.Manifest.permission.READ_CONTACTS:
								stringResource = R.string.tap_on_contacts_permission;
								break;
						}
						if (stringResource != 0) {
							Toast.makeText(getActivity().getApplicationContext(), stringResource, Toast.LENGTH_LONG).show();
						}
						// Makes onResume count returns, so leaving settings without granting ends
						// the flow with false.
						settingsOpened = true;

                    } else { // could not launch settings
                        Toast.makeText(getActivity(), getActivity().getString(R.string.system_error_dialog_body), Toast.LENGTH_SHORT).show();
                        ((PermissionRationaleActivity) getActivity()).finish(false);
                    }
                } else { // rationale displayed
                    // permission denied, inform activity we are done.
                    ((PermissionRationaleActivity) getActivity()).finish(false);
                }
			} else {
				// The dialog is shown only if it was not already displayed before the request; its
				// positive button runs startPermissionRequest(true) again.
				if (!rationaleShown) {
					Bundle args = getArguments();

					PermissionRationaleDialog dialog = new PermissionRationaleDialog();
					dialog.setArguments(args);
					dialog.show(getChildFragmentManager(), "PermissionRationaleDialog");
				}
        	}
        } else {
            // some other permission grant request came in, call super
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

	public boolean settingsOpened;
	public int resumeChecks;

	@Override
	public void onResume() {
		super.onResume();
		// Checked first, so granting the permissions inside settings still finishes with true.
		if (permissionUtils.hasSelfPermission(getActivity(), permissions)) {
			((PermissionRationaleActivity) getActivity()).finish(true);
		} else if (settingsOpened) {
			// The first resume after settingsOpened is set can come from the permission dialog
			// closing rather than from settings, so only the second resume is taken as the return
			// from settings.
			if(++resumeChecks > 1) {
				// Returned from settings
				((PermissionRationaleActivity) getActivity()).finish(false);
			}
		}
	}
}
