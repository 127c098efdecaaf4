/*
 * Process-wide holder that builds Dagger components on demand; callers reach it through the
 * companion's get, and set can install a replacement Provider.
 */
package com.lanretro.nlt.internal

import android.content.Context

internal open class Provider {
    /**
     * Each call wires a fresh ConnectionModule and product-instance module, so components from
     * separate calls share no instances.
     */
    open fun getProductInstanceComponent(context: Context):ProductInstanceComponent{
        return DaggerProductInstanceComponent.builder().
                connectionModule(ConnectionModule()).productInstanceModule(ProductInstanceModule(context)).build()
    }

    open fun getCloudConnectComponent(context: Context):CloudConnectComponent{
        return DaggerCloudConnectComponent.builder().
                connectionModule(ConnectionModule()).cloudConnectModule(CloudConnectModule(context)).build()
    }

    companion object {
        private var instance: Provider? = null

        /**
         * Creates a default Provider on first use and returns the same one afterwards.
         */
        fun get():Provider{
            if(instance == null){
                Provider.set(Provider())
            }
            return instance!!
        }

        /**
         * Passing null clears the holder, so the next get builds a new default Provider.
         */
        fun set(instance: Provider?) {
            Provider.instance = instance
        }
    }
}
