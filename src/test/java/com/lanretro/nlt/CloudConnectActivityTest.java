/*
 * Starts the cloud-connect activity through Robolectric with an intent that has no action and
 * checks how it ends. Only create() is run, and by then the activity is already finishing with
 * RESULT_CANCELED and a CCActionResult extra. The same result is then read from a new licensing
 * object built on the application context, which shows the result is kept outside the activity.
 */
package com.lanretro.nlt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.test.core.app.ApplicationProvider;

import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CloudConnectActivityTest {

    /** A cloud-connect flow started without an action ends at once: invalid parameters, kept as the last result. */
    @Test
    public void flowWithoutActionEndsWithInvalidParam() {
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = new Intent(context, CloudConnectActivity.class);
        ActivityController<CloudConnectActivity> controller =
                Robolectric.buildActivity(CloudConnectActivity.class, intent).create();
        CloudConnectActivity activity = controller.get();

        assertTrue(activity.isFinishing());
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_CANCELED, shadow.getResultCode());
        // The result travels as a Parcelable extra under the key that CloudConnectKt declares.
        CCActionResult result = shadow.getResultIntent().getParcelableExtra(CloudConnectKt.INTENT_EXTRA_CC_FLOW_RESULT);
        assertEquals(CCActionResult.RESULT_INVALID_PARAM, result.getResultCode());
        // The licensing object is created only after the activity finished, so an equal result
        // here means the flow recorded it where later objects can read it.
        assertEquals(result, new NortonLicensing(context).getLastCloudConnectResult());
    }
}
