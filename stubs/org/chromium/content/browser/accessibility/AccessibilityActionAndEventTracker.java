// Stand-in for the browser engine's (Chromium) accessibility event tracker (used by tests of the engine).
package org.chromium.content.browser.accessibility;

public class AccessibilityActionAndEventTracker {}
