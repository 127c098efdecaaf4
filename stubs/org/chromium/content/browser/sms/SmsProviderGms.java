// Stand-in for the browser engine's (Chromium) SmsProviderGms (WebOTP through Play services): keeps its
// receivers; no SMS is read here.
package org.chromium.content.browser.sms;

public class SmsProviderGms {
    private SmsVerificationReceiver verificationReceiver;
    private SmsUserConsentReceiver userConsentReceiver;

    public SmsVerificationReceiver getVerificationReceiver() {
        return verificationReceiver;
    }

    public SmsUserConsentReceiver getUserConsentReceiver() {
        return userConsentReceiver;
    }

    /** Sets the verification receiver (posted as a Runnable by hub files). */
    public static void a(SmsProviderGms provider, SmsVerificationReceiver receiver) {
        provider.verificationReceiver = receiver;
    }

    /** Sets the user-consent receiver (posted as a Runnable by hub files). */
    public static void b(SmsProviderGms provider, SmsUserConsentReceiver receiver) {
        provider.userConsentReceiver = receiver;
    }
}
