/*
 * Holds the cloud connect base URL and the geolocation endpoint derived from it.
 */
package com.lanretro.nlt.internal

class ServerConfig{
    companion object {
        const val CC_SERVER = "https://cloudconnect.example"
        const val PINGO_GEO_API_URL = CC_SERVER + "/v1/geolocationapi/location/countryembargoinformation"
    }
}
