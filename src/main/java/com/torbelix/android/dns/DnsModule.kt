/*
 * Hilt module that builds DnsManager from the @DefaultDnsId Long and the DnsRepository binding.
 */
package com.torbelix.android.dns

import com.torbelix.android.repo.main.DefaultDnsId
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Hilt module for the DNS manager. */
@Module
@InstallIn(SingletonComponent::class)
object DnsModule {

    @Provides
    @Singleton
    fun provideDnsManager(@DefaultDnsId dnsId: Long, dnsRepository: DnsRepository): DnsManager =
        DnsManager(dnsId, dnsRepository)
}
