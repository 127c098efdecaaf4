// Stand-in for the browser engine's (Chromium) SMS user-consent receiver (WebOTP).
package org.chromium.content.browser.sms;

public class SmsUserConsentReceiver {}
