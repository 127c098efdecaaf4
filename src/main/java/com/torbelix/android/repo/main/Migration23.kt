/*
 * Migration23 moves every zone that uses the TENTA_DNS entry to the CLOUDFLARE_DNS entry, then
 * deactivates the old entry. The ids come from DnsType and are placed directly into the SQL text.
 */
package com.torbelix.android.repo.main

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.torbelix.android.dns.DnsType
import com.torbelix.android.utils.Logger

/**
 * Decommissions the in-house DNS, moving its zones to Cloudflare DNS.
 */
class Migration23(start: Int, end: Int) : Migration(start, end) {

    override fun migrate(database: SupportSQLiteDatabase) {
        Logger.DB.i { "migrating from v%s to v%s for decomissioning Northwind DNS".format(startVersion, endVersion) }
        val fallbackDnsId = DnsType.CLOUDFLARE_DNS.id
        val tentaDnsId = DnsType.TENTA_DNS.id

        // Zones are moved before the entry is deactivated, so no zone is left pointing at an
        // inactive resolver.
        database.execSQL("UPDATE zones SET dns_id = $fallbackDnsId WHERE dns_id = $tentaDnsId")
        // The dnses row is deactivated rather than deleted. Deleting it would trigger the ON
        // DELETE CASCADE on zones.dns_id.
        database.execSQL("UPDATE dnses SET active = 0 WHERE _id = $tentaDnsId")
    }
}
