package com.torbelix.android.mimic

import gotenta.DnsData
import gotenta.HttpHeader
import gotenta.HttpResponse

/**
 * A vault download's tunnel, shared by the consumers of one zone and location.
 */
interface IVaultManager : IMimicManager {
    fun hasNoConsumers(): Boolean
    fun download(url: String?, headers: HttpHeader?, dnsData: DnsData?): HttpResponse?
}
