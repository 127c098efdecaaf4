// Stand-in for the browser engine's (Chromium) mojom interface blink.mojom.EnvironmentIntegrityService;
// its proxy and stub are the tree's EnvironmentIntegrityService_Internal.
package org.chromium.blink.mojom;

import org.chromium.mojo.bindings.Interface;

public interface EnvironmentIntegrityService extends Interface {
    interface Proxy extends EnvironmentIntegrityService, Interface.Proxy {}

    Interface.Manager<EnvironmentIntegrityService, EnvironmentIntegrityService.Proxy> MANAGER =
            EnvironmentIntegrityService_Internal.MANAGER;

    void getEnvironmentIntegrity(byte[] contentBinding, GetEnvironmentIntegrity_Response callback);

    interface GetEnvironmentIntegrity_Response {
        void call(Integer responseCode, byte[] token);
    }
}
