/*
 * Gives the rework pages one handler for both the positive and the negative answer. Each answer
 * first makes sure a last active zone is recorded. It then copies the stored default zone state
 * back into the VPN, ad-block and preference settings, so either button leads to the same result.
 */
package com.torbelix.android.fragments.main.cm

import com.torbelix.android.data.PrefLiterals

abstract class CmModesReworkShared : CmPageFragment() {
  override fun onNegative() {
    ensureLastActiveZone()
    applyStoredZoneState()
  }

  override fun onPositive() {
    ensureLastActiveZone()
    applyStoredZoneState()
  }

  fun applyStoredZoneState() {
    // With no stored state nothing is written here, although ensureLastActiveZone may already have
    // saved a zone.
    zoneViewModel.storedDefaultZoneState?.let { storedDefaultZoneStatesEntity ->
      cmPageVm.vpnFeatureManager.browserVpnManager.state.isOn =
          storedDefaultZoneStatesEntity.vpn
      cmPageVm.adBlockManager.state.profileOrdinal =
          storedDefaultZoneStatesEntity.ads
      prefpropsViewModel.set(PrefLiterals.SE_ID, storedDefaultZoneStatesEntity.seId)
      prefpropsViewModel.set(PrefLiterals.DNS_ID, storedDefaultZoneStatesEntity.dnsId)
      prefpropsViewModel.set(
          PrefLiterals.BROWSER_VPN_LOCATION_ID,
          storedDefaultZoneStatesEntity.locId,
      )
    }
  }

  // A stored last active zone id of 2 or less is kept; otherwise the default zone is stored.
  fun ensureLastActiveZone() {
    // A null id or any id above 2 triggers the write. For example, 5 is replaced by the default
    // zone id, while -1 or 2 is kept. If getDefaultZone() returns null, null is stored.
    if (cmPageVm.lastActiveZone == null || cmPageVm.lastActiveZone!! > 2L) {
      cmPageVm.setLastActiveZone(zoneViewModel.getDefaultZone()?.id)
    }
  }
}
