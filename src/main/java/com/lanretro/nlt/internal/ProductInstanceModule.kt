/*
 * Dagger module that hands out the application context and builds the product core model, license,
 * file verification client, license manager and HTTP stack from it.
 */
package com.lanretro.nlt.internal

import android.content.Context
import com.lanretro.drm.malt.license.LicenseManager
import com.lanretro.nlt.License
import com.lanretro.nlt.internal.productinstance.FileVerificationClient
import com.lanretro.nlt.internal.productinstance.HttpStack
import com.lanretro.nlt.internal.productinstance.LicenseModel
import com.lanretro.nlt.internal.productinstance.ProductCoreModel
import dagger.Module
import dagger.Provides

@Module
internal open class ProductInstanceModule(val context: Context) {
    @Provides
    fun provideContext():Context{
        // Bindings are unscoped, so each injection point gets the application context rather than
        // the passed one; the non-null assertion throws if it is null.
        return context.applicationContext!!
    }

    @Provides
    open fun provideProductCoreModel(context: Context): ProductCoreModel {
        return ProductCoreModel(context)
    }

    @Provides
    open fun provideLicense(context: Context): License {
        return LicenseModel(context)
    }

    @Provides
    open fun provideFileVerificationClient(context: Context):FileVerificationClient{
        return FileVerificationClient(context)
    }

    @Provides
    open fun provideLicenseManager():LicenseManager{
        // Throws a NullPointerException if the manager's singleton accessor returns null.
        return LicenseManager.getInstance()!!
    }

    @Provides
    open fun provideHttpStack():HttpStack{
        return HttpStack()
    }
}
