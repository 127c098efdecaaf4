/*
 * Looks up images and text by id among the resource files of one core-data snapshot. Each lookup
 * helper is built only on first use.
 */
package com.lanretro.nlt.internal.productinstance

import android.content.Context
import android.net.Uri

internal class ResourceModel(context: Context, productCoreData: ProductCoreData) {

    private val resourceFiles = productCoreData.resourceFiles

    private val imageResource by lazy {
        ImageResource(context, resourceFiles)
    }

    private val stringResource by lazy {
        StringResource(resourceFiles)
    }

    fun getImageUri(id: String): Uri? {
        return imageResource.getImageUri(id)
    }

    fun getText(id: String): String? {
        return stringResource.getString(id)
    }
}
