/*
 * Builds the web app home URL from the cc.server.url property, falling back to a fixed default
 * server when the property is null.
 */
package com.lanretro.nlt.internal.cloudconnect

import com.lanretro.propertymanager.PropertyManager

internal object CloudConnectUrl: () -> String {
    override fun invoke(): String {
        val propertyManager = PropertyManager()
        val server = propertyManager.getProperty("cc.server.url") ?: "https://cloudconnect2.example"
        return "$server/cloudconnect/home/"
    }
}
