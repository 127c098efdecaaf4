/*
 * Dagger component that builds its graph from ConnectionModule and CloudConnectModule and injects
 * the cloud connect activity, REST client and upgrade checker.
 */
package com.lanretro.nlt.internal

import com.lanretro.nlt.internal.cloudconnect.CloudConnectActivity
import com.lanretro.nlt.internal.cloudconnect.CloudConnectRestClient
import com.lanretro.nlt.internal.cloudconnect.UpgradeChecker
import dagger.Component

@Component(modules = [ConnectionModule::class, CloudConnectModule::class])
internal interface CloudConnectComponent {
    fun inject(ccClientActivity: CloudConnectActivity)
    fun inject(restClient: CloudConnectRestClient)
    fun inject(upgradeChecker: UpgradeChecker)
}
