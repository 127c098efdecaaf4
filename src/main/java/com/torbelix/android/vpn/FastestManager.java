package com.torbelix.android.vpn;

import kotlinx.coroutines.flow.Flow;

/**
 * Picks where a tunnel goes: the fastest location (and its mimic) found so far, else the first
 * location.
 */
public interface FastestManager {
    FastestVpnRepository getFastestVpnRepository();

    /** The fastest location id as it changes (0 while none is known). */
    Flow<Long> getFastestLocationId();

    /** The fastest location id, else the first location's, else 0. */
    long getFastestOrFirstLocationId();

    /** The fastest location id now (0 while none is known). */
    long getLocationId();

    /** The mimic to dial for the location: the fastest mimic when it is the fastest location, else its first. */
    MimicSetup getFastestMimic(long locationId, long dnsId);
}
