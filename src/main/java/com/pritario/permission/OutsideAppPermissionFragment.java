/*
 * Handles permissions that the runtime dialog cannot grant: accessibility service, notification
 * listener, battery optimization exemption and installing unknown apps. For each it opens the
 * matching system settings screen, then judges the outcome with a per-permission check when the
 * fragment resumes. For accessibility and notification access it can also park a follow-up intent
 * in PendingIntentStore.pendingIntent, which the listener classes start once the service connects.
 * onResume drops that intent again if the user comes back without granting. The settingsRequested
 * flag ties the launch in startPermissionRequest to the finish(false) in onResume.
 */
package com.pritario.permission;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.Toast;

import com.lanretro.accessibilityhelper.AccessibilityHelper;
import com.lanretro.symlog.SymLog;

public class OutsideAppPermissionFragment extends PermissionRationaleFragment {

	@Override
	public final void startPermissionRequest(final boolean confirmed) {

		// Only the first requested permission is handled; PermissionRationaleActivity picks this
		// fragment from that same entry.
		String permission = permissions[0];
		if (!isPermissionGranted(permission)) {
			// Set before any launch, even one that fails or a permission with no case below. The
			// next onResume without a grant therefore finishes with false.
			settingsRequested = true;
			switch (permission) {
				case android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE:
					// Launching Accessibility screen.
					if (AccessibilityHelper.launchAccessibilitySettings(getContext())) {
						if (getArguments().containsKey(PermissionRationaleActivity.EXTRA_INTENT_ON_ACCESSIBILITY_GRANT)) {
							// The intent stays in the shared static field until
							// AccessibilityListener starts it when the service connects.
							PendingIntentStore.pendingIntent = (Intent) getArguments().getParcelable(PermissionRationaleActivity.EXTRA_INTENT_ON_ACCESSIBILITY_GRANT);
						}
						//Showing setup Toast to user
						Toast.makeText(getActivity(), getString(R.string.accessibility_service_setup_toast, getString(R.string.accessibility_service_label)), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.accessibility_settings_not_found), Toast.LENGTH_LONG).show();
					}
					break;
				case android.Manifest.permission.REQUEST_INSTALL_PACKAGES:
					// Launching Unknown Source screen.
					new PermissionUtils().goToUnknownSourcesSettings(getActivity());
					break;
				case android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
					// Launching Battery Permission.
					new PermissionUtils().launchRequestForBatteryOptimization(getActivity());
					break;
				case android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
					// Launching Notification Permission.
					if (new PermissionUtils().launchRequestForNotificationSettings(getActivity())) {
						if (getArguments().containsKey(PermissionRationaleActivity.EXTRA_INTENT_ON_NOTIFICATION_GRANT)) {
							PendingIntentStore.pendingIntent = (Intent) getArguments().getParcelable(PermissionRationaleActivity.EXTRA_INTENT_ON_NOTIFICATION_GRANT);
						}
						//Showing setup Toast to user
						Toast.makeText(getActivity(),getString(R.string.notification_service_setup_toast,getString(R.string.notification_service_label)), Toast.LENGTH_LONG).show();
					} else {
						Toast.makeText(getActivity(), getString(R.string.notification_settings_not_found), Toast.LENGTH_LONG).show();
					}
					break;
				default:
					// Nothing is launched here, and isPermissionGranted returns false for such a
					// permission, so the next onResume finishes with false.
					SymLog.d("OAPermissionFragment", "outside app permission " + permission + " not handled");
			}
		} else {
			// permission complete, inform activity we are done.
			((PermissionRationaleActivity) getActivity()).finish(true);
		}
	}

	@SuppressLint("InlinedApi")
	public boolean isPermissionGranted(String permission) {
		// Any permission not listed below counts as not granted.
		boolean isGranted = false;
		switch (permission) {
			case android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE:
				isGranted = AccessibilityHelper.isAccessibilityServiceEnabled(getContext(), getActivity().getPackageName());
				break;
			case android.Manifest.permission.REQUEST_INSTALL_PACKAGES:
				isGranted = new PermissionUtils().isInstallUnknownSourcesGranted(getContext());
				break;
			case android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
				isGranted = new PermissionUtils().isIgnoringBatteryOptimizations(getContext());
				break;
			case android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
				isGranted = new PermissionUtils().hasNotificationPermission(getContext());
				break;
		}
        return isGranted;
	}

	public boolean settingsRequested;

	/**
	 * This Settings.Secure key is read by PermissionUtils.hasNotificationPermission, which matches
	 * its value against the package name.
	 */
	public static final String ENABLED_NOTIFICATION_LISTENERS = "enabled_notification_listeners";

	@Override
	public void onResume() {
		super.onResume();
		// check whether the permission has been granted
		if (isPermissionGranted(permissions[0])) {
			((PermissionRationaleActivity) getActivity()).finish(true);
		} else if (settingsRequested) {
			// The parked follow-up intent is dropped only when this fragment's arguments supplied
			// one, so a declined grant doesn't launch it later when the service connects.
			if (android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE.equals(permissions[0]) &&
					getArguments().containsKey(PermissionRationaleActivity.EXTRA_INTENT_ON_ACCESSIBILITY_GRANT)) {
				PendingIntentStore.pendingIntent = null;
			} else if (android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE.equals(permissions[0]) &&
					getArguments().containsKey(PermissionRationaleActivity.EXTRA_INTENT_ON_NOTIFICATION_GRANT)) {
				PendingIntentStore.pendingIntent = null;
			}
			// user didn't comply enough, inform activity we are done.
			((PermissionRationaleActivity) getActivity()).finish(false);

		}
	}
}
