// Stand-in for the browser engine's (Chromium) LocationProviderAndroid (geolocation for pages): keeps the
// location manager it was given; pages run no scripts here, so nothing asks for a position.
package org.chromium.device.geolocation;

import android.location.LocationManager;

public class LocationProviderAndroid {
    private LocationManager locationManager;

    public LocationManager getLocationManager() {
        return locationManager;
    }

    /** Sets the location manager (posted as a Runnable by hub files). */
    public static void a(LocationProviderAndroid provider, LocationManager manager) {
        provider.locationManager = manager;
    }
}
