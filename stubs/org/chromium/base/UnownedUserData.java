// Stand-in for the browser engine's (Chromium) org.chromium.base.UnownedUserData.
package org.chromium.base;

public interface UnownedUserData {
    default void onDetachedFromHost(UnownedUserDataHost host) {}
}
