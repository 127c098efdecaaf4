/*
 * Lets code outside Hilt injection obtain MimicVpnRepository from the singleton component.
 */
package com.torbelix.android.repo.utils

import com.torbelix.android.repo.main.MimicVpnRepository
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

@EntryPoint
@InstallIn(SingletonComponent::class)
interface MimicVpnEntryPoint {
    fun mimicVpnRepository(): MimicVpnRepository
}
