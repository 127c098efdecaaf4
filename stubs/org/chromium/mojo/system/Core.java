// Stand-in for the browser engine's (Chromium) mojo system core: no native message pipes exist here;
// messages stay in-process.
package org.chromium.mojo.system;

public interface Core {}
