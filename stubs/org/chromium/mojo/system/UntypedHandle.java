// Stand-in for the browser engine's (Chromium) mojo handle; messages here carry none.
package org.chromium.mojo.system;

public interface UntypedHandle {}
