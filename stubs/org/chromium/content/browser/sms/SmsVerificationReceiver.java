// Stand-in for the browser engine's (Chromium) SMS verification receiver (WebOTP).
package org.chromium.content.browser.sms;

public class SmsVerificationReceiver {}
