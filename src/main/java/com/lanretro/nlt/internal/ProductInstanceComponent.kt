/*
 * Dagger component built from the connection and product-instance modules, whose inject methods
 * fill the injected fields of two workers, the core model and its repository.
 */
package com.lanretro.nlt.internal

import com.lanretro.nlt.internal.productinstance.FileSyncClient
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import dagger.Component

@Component(modules = arrayOf(ConnectionModule::class, ProductInstanceModule::class))
internal interface ProductInstanceComponent {
    fun inject(worker:FileSyncClient.CleanWorker)
    fun inject(worker:FileSyncClient.DownloadWorker)
    fun inject(model:ProductCoreModel)
    fun inject(model:ProductCoreModel.ProductCoreRepository)
}
