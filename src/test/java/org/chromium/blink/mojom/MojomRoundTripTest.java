/*
 * Checks the generated binding classes two ways. An OsRegistration with two items is serialized
 * and deserialized to see that the item fields come back. An EnvironmentIntegrityService
 * implementation is wrapped in a stub and then a proxy to see a call and its response cross the
 * binding. Both builders get null as their first argument, and the proxy is built directly over
 * the stub.
 */
package org.chromium.blink.mojom;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.chromium.attribution_reporting.mojom.OsRegistration;
import org.chromium.attribution_reporting.mojom.OsRegistrationItem;
import org.chromium.mojo.bindings.SerializationException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MojomRoundTripTest {
    @Test
    public void osRegistrationItemsSurviveEncodeAndDecode() {
        OsRegistration registration = new OsRegistration();
        registration.items = new OsRegistrationItem[] {item("https://a.example/", 0), item("https://b.example/x", 1)};

        // serialize(null) encodes without any handles; deserializing the bytes gives a new object.
        OsRegistration decoded = OsRegistration.deserialize(registration.serialize(null));

        assertEquals(2, decoded.items.length);
        assertEquals("https://b.example/x", decoded.items[1].url);
        assertEquals(1, decoded.items[1].type);
    }

    @Test
    public void integrityRequestReachesTheImplementationAndItsAnswerTheCaller() {
        List<Object> answer = new ArrayList<>();
        EnvironmentIntegrityService impl = new EnvironmentIntegrityService() {
            @Override
            public void getEnvironmentIntegrity(byte[] contentBinding, GetEnvironmentIntegrity_Response callback) {
                // The implementation answers SUCCESS with a two-byte token made of the binding's
                // first byte and 7, so the caller seeing {42, 7} shows the binding reached it and
                // the answer came back.
                callback.call(EnvironmentIntegrityResponseCode.SUCCESS, new byte[] {contentBinding[0], 7});
            }

            @Override
            public void close() {}
        };
        EnvironmentIntegrityService proxy =
                EnvironmentIntegrityService.MANAGER.buildProxy(null, EnvironmentIntegrityService.MANAGER.buildStub(null, impl));
        byte[] binding = new byte[32];
        binding[0] = 42;

        proxy.getEnvironmentIntegrity(binding, (code, token) -> {
            answer.add(code);
            answer.add(token);
        });

        // The assertions run right after the call, so the response is expected to arrive
        // synchronously through the stub.
        assertEquals(EnvironmentIntegrityResponseCode.SUCCESS, answer.get(0));
        assertArrayEquals(new byte[] {42, 7}, (byte[]) answer.get(1));
        // the binding must be exactly 32 bytes
        assertThrows(SerializationException.class, () -> proxy.getEnvironmentIntegrity(new byte[31], (c, t) -> {}));
    }

    /**
     * Fills the public fields of a new item.
     */
    private static OsRegistrationItem item(String url, int type) {
        OsRegistrationItem item = new OsRegistrationItem();
        item.url = url;
        item.type = type;
        return item;
    }
}
