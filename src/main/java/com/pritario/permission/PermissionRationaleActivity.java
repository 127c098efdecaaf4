/*
 * Hosts a single permission fragment picked from the first entry of EXTRA_PERMISSIONS.
 * Accessibility, battery optimization, notification listener and unknown-app installs go to
 * OutsideAppPermissionFragment; anything else goes to InAppPermissionFragment. The whole extras
 * bundle becomes the fragment's arguments, so the EXTRA_ keys are what callers fill in. The
 * fragments end the flow through finish(boolean), which hands RESULT_OK or RESULT_CANCELED back to
 * the caller.
 */
package com.pritario.permission;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

public class PermissionRationaleActivity extends AppCompatActivity {

	/**
	 * Read with a default of true, so the request comes before any rationale unless the caller
	 * sends false.
	 */
	public static final String EXTRA_ASK_PERMISSION_BEFORE_SHOWING_RATIONALE = "pa_permission_before_rationale";

	public static final String EXTRA_TITLE = "pa_title_id";
	public static final String EXTRA_DESCRIPTION = "pa_description";
	public static final String EXTRA_PERMISSIONS = "pa_permissions";
	public static final String EXTRA_POSITIVE_ACTION = "pa_positive_action";
	public static final String EXTRA_INTENT_ON_ACCESSIBILITY_GRANT = "pa_intent_on_accessibility_grant";
	public static final String EXTRA_INTENT_ON_NOTIFICATION_GRANT = "pa_intent_on_notification_grant";

	public void finish(final boolean success) {
		setResult(success ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
		super.finish();
	}

    @Override
    public final void onCreate(Bundle savedInstanceState) {
		getSupportActionBar().hide();
		// portrait orientation is not requested on Android 8.0 (API 26)
		if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);

        Bundle extras = getIntent().getExtras();

		Fragment fragment;

        // The caller must send extras with a non-empty EXTRA_PERMISSIONS array; otherwise this
        // line throws.
        switch (extras.getStringArray(EXTRA_PERMISSIONS)[0]) {
			case android.Manifest.permission.BIND_ACCESSIBILITY_SERVICE:
			case android.Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS:
			case android.Manifest.permission.BIND_NOTIFICATION_LISTENER_SERVICE:
			case android.Manifest.permission.REQUEST_INSTALL_PACKAGES:
				// this permission's settings need to be launched from outside the app
				fragment = new OutsideAppPermissionFragment();
				break;
			default:
				// permission/settings UI in-app
				fragment = new InAppPermissionFragment();
		}

		fragment.setArguments(extras);
		// commitAllowingStateLoss lets the transaction go through even if the activity state was
		// already saved.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.permission_activity_empty_view, fragment)
				.commitAllowingStateLoss();
    }
}
