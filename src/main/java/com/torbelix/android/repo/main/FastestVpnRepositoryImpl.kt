/*
 * Adapts VpnPropsRepository to FastestVpnRepository. It stores the certificate authority and the
 * fastest location and mimic ids under fixed property keys. Getters read synchronously, passing
 * null or 0L as the default, and setters write through the same keys. fastestLocationIdFlow
 * watches the location key.
 */
package com.torbelix.android.repo.main

import com.torbelix.android.repo.props.VpnPropsRepository
import com.torbelix.android.vpn.FastestVpnRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow

@Singleton
class FastestVpnRepositoryImpl @Inject constructor(
    private val vpnPropsRepository: VpnPropsRepository
) : FastestVpnRepository {

    /**
     * Created once at construction from the same key that getFastestLocationId and
     * setFastestLocationId use, so all three must keep that key identical.
     */
    override var fastestLocationIdFlow: Flow<Long?> = vpnPropsRepository.loadLong("tenta.vpn.fastest.locationid")

    override fun getCertAuthority(): String? = vpnPropsRepository.getString("tenta.ca", null)

    /**
     * Passes 0L as the default, although the return type allows null.
     */
    override fun getFastestLocationId(): Long? = vpnPropsRepository.getLong("tenta.vpn.fastest.locationid", 0L)

    override fun getFastestMimicId(): Long? = vpnPropsRepository.getLong("tenta.vpn.fastest.mimicid", 0L)

    override fun setCertAuthority(value: String?) = vpnPropsRepository.set("tenta.ca", value)

    override fun setFastestLocationId(value: Long?) = vpnPropsRepository.set("tenta.vpn.fastest.locationid", value)

    override fun setFastestMimicId(value: Long?) = vpnPropsRepository.set("tenta.vpn.fastest.mimicid", value)
}
