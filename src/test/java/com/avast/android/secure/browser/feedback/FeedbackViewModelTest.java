/*
 * Drives FeedbackViewModel.sendFeedback with a fixed form and a recording callback, using
 * Robolectric's package manager. One test registers an activity that handles mailto SENDTO intents
 * and expects a started intent addressed to support that carries the form's text. The other test
 * registers no such activity and expects the form's message and e-mail to be handed back to
 * onFeedbackFailed, with no activity started.
 */
package com.avast.android.secure.browser.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class FeedbackViewModelTest {

    private final Application app = ApplicationProvider.getApplicationContext();
    private final FeedbackManager.FeedbackData form =
            new FeedbackManager.FeedbackData("ann@example.com", "Pages load slowly", "Ann", "Lee");

    /**
     * Records which callback fired; the failure fields stay null when sending succeeds.
     */
    static class Outcome implements FeedbackManager.FeedbackCallback {
        boolean sent;
        String failedMessage;
        String failedEmail;

        @Override public void onFeedbackSent() { sent = true; }

        @Override public void onFeedbackFailed(String message, String email) {
            failedMessage = message;
            failedEmail = email;
        }
    }

    /**
     * Creates a new manager, view model and Outcome on every call, so each test starts with no
     * recorded result.
     */
    private Outcome send() {
        Outcome outcome = new Outcome();
        new FeedbackViewModel(new FeedbackManager(app, "support@example.com")).sendFeedback(form, outcome);
        return outcome;
    }

    @Test
    public void feedbackGoesToAnEmailAppAddressedToSupport() {
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        ComponentName mail = new ComponentName("com.example.mail", "com.example.mail.Compose");
        pm.addActivityIfNotPresent(mail);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        // Activities reached by implicit intents need CATEGORY_DEFAULT in their filter, so it is
        // added here to let the SENDTO intent match.
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        pm.addIntentFilterForActivity(mail, filter);

        Outcome outcome = send();

        assertTrue(outcome.sent);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("mailto", started.getData().getScheme());
        // For a mailto URI the scheme-specific part is the recipient, here the support address
        // passed to FeedbackManager.
        assertEquals("support@example.com", started.getData().getSchemeSpecificPart());
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains("Pages load slowly"));
        assertTrue(started.getStringExtra(Intent.EXTRA_TEXT).contains("ann@example.com"));
    }

    @Test
    public void withoutAnEmailAppTheFormIsHandedBackForRetry() {
        // This test registers no mail activity, so nothing can handle the SENDTO intent.
        Outcome outcome = send();

        assertFalse(outcome.sent);
        assertEquals("Pages load slowly", outcome.failedMessage);
        assertEquals("ann@example.com", outcome.failedEmail);
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
