/*
 * Dagger module that supplies the cloud connect objects: region locator, MALT client, handler
 * factories, license, license manager and product core model. Providers that need a Context get
 * the application context from provideContext, and the region locator also takes the request queue
 * built by ConnectionModule.
 */
package com.lanretro.nlt.internal

import android.content.Context
import com.android.volley.RequestQueue
import com.pritario.regionlocator.RegionLocator
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.nlt.License
import com.lanretro.nlt.NortonLicensing
import com.lanretro.nlt.internal.cloudconnect.HandlerFactories
import com.lanretro.nlt.internal.cloudconnect.MaltClient
import com.lanretro.nlt.internal.productinstance.LicenseModel
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import dagger.Module
import dagger.Provides

@Module internal open class CloudConnectModule(private val context: Context) {
    @Provides fun provideContext(): Context = context.applicationContext

    /**
     * Every provider except provideContext is open, so a subclass of this module can replace it.
     */
    @Provides open fun provideRegionLocator(context: Context, requestQueue: RequestQueue): RegionLocator
            = RegionLocator(context, requestQueue)

    @Provides open fun provideMaltClient(context: Context, licenseManager: LicenseManager): MaltClient
            = MaltClient(context, licenseManager)

    /**
     * The HandlerFactories value is itself handed out as the set.
     */
    @Provides open fun provideHandlerFactories(): Set<NortonLicensing.HandlerFactory> = HandlerFactories

    @Provides open fun provideLicense(context: Context): License = LicenseModel(context)

    @Provides open fun provideLicenseManager(): LicenseManager = LicenseManager.getInstance()

    @Provides open fun provideProductCoreModel(context: Context): ProductCoreModel = ProductCoreModel(context)
}
