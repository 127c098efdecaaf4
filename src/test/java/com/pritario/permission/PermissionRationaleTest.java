/*
 * Drives PermissionRationaleActivity under Robolectric for the camera permission. start() launches
 * it with permission, title and description extras and checks that InAppPermissionFragment fills
 * the empty view. answer() plays the system dialog's reply to the request that fragment made. It
 * then returns the rationale dialog the fragment shows as a result, or null. The single test walks
 * both branches of the rationale in two fresh activities: cancel, and turn on followed by a grant.
 */
package com.pritario.permission;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rationale activity, as the manifest declares it, asks in-app, explains after a denial and reports the outcome. */
@RunWith(RobolectricTestRunner.class)
public class PermissionRationaleTest {

    /**
     * Shared by both helpers: answer() checks that the request asked for exactly this array, and a
     * grant uses it too.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA};

    private PermissionRationaleActivity start() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), PermissionRationaleActivity.class)
                .putExtra(PermissionRationaleActivity.EXTRA_PERMISSIONS, CAMERA)
                .putExtra(PermissionRationaleActivity.EXTRA_TITLE, "Camera")
                .putExtra(PermissionRationaleActivity.EXTRA_DESCRIPTION, "To scan codes");
        // setup() runs create, start and resume, so the in-app fragment is attached and has made
        // its request before the lookup below.
        PermissionRationaleActivity activity = Robolectric.buildActivity(PermissionRationaleActivity.class, intent).setup().get();
        Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.permission_activity_empty_view);
        assertTrue(shown instanceof InAppPermissionFragment);
        return activity;
    }

    /** The user's answer in the system's permission dialog; returns the rationale dialog shown then, if any. */
    private AlertDialog answer(PermissionRationaleActivity activity, int result) {
        assertArrayEquals(CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions);
        // Only a grant changes the shadow app's permission state, so any permission check the
        // activity makes agrees with the result delivered below.
        if (result == PERMISSION_GRANTED) shadowOf(activity.getApplication()).grantPermissions(CAMERA);
        // These are the platform's extra names for a permission request's result: parallel arrays
        // of names and grant codes, one entry each here.
        Intent answer = new Intent().putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", CAMERA)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{result});
        // The activity-for-result started by the request stands for the system permission dialog;
        // replying to its intent routes the answer to the activity's permission callback. It also
        // fails if no new request was started.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, answer);
        // The rationale is added by a fragment transaction, which runs only once the main looper
        // is idled.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment in = activity.getSupportFragmentManager().findFragmentById(R.id.permission_activity_empty_view);
        // The rationale lives in the in-app fragment's child manager under this tag; it is null
        // when no rationale is shown, as after a grant.
        DialogFragment rationale = (DialogFragment) in.getChildFragmentManager().findFragmentByTag("PermissionRationaleDialog");
        return rationale == null ? null : (AlertDialog) rationale.getDialog();
    }

    @Test
    public void denialShowsTheRationaleWhoseTurnOnAsksAgainAndCancelReportsTheDenial() {
        PermissionRationaleActivity activity = start();
        AlertDialog rationale = answer(activity, PERMISSION_DENIED);
        assertTrue(rationale.isShowing());
        // The negative button is the cancel, which should end the flow with a denial.
        rationale.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

        // The first activity has finished, so the second branch needs a fresh one.
        activity = start();
        // Turn on must request the permission again; otherwise the next answer() call finds no
        // started request and fails.
        answer(activity, PERMISSION_DENIED).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog returned after a grant is ignored; the outcome is read from the activity's
        // result.
        answer(activity, PERMISSION_GRANTED);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
