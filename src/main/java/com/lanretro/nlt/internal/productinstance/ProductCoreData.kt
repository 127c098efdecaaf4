/*
 * Bundles a product instance with its resource and app-config file lists and license, and derives
 * whether the instance is empty, still pending files, or complete.
 */
package com.lanretro.nlt.internal.productinstance

import com.lanretro.drm.malt.license.LicenseInfo
import com.lanretro.nlt.ProductInstance

internal data class ProductCoreData (
        val productInstance: ProductInstance,
        val resourceFiles: List<DataFile> = emptyList(),
        val appConfigFiles: List<DataFile> = emptyList(),
        var licenseInfo: LicenseInfo
) {

    val productInstanceState: ProductInstanceState
        get() = when {
            productInstance.isEmpty -> ProductInstanceState.EMPTY
            // Only counts are compared: 3 resource URLs with 2 files gives PENDING, and an empty
            // instance wins before either count check.
            productInstance.resourceUrls.size != resourceFiles.size -> ProductInstanceState.PENDING
            productInstance.appConfigUrls.size != appConfigFiles.size -> ProductInstanceState.PENDING
            else -> ProductInstanceState.COMPLETE
        }
}
