/*
 * Lists the statistic kinds, each with a mutable display order, and looks up a kind by its enum
 * name.
 */
package com.torbelix.android.privacystatistics

enum class StatType(var order: Int) {
    ANTITRACK_BLOCKED(1),
    ANTIFINGERPRINT_BLOCKED(2),
    MALWARE_BLOCKED(0),
    PRIVATE_DATA(0),
    ADS_BLOCKED(0),
    REAL_IP(0),
    DATA_SAVED(0),
    TIME_SAVED(0);

    val available: Boolean = false

    fun statName(): String {
        return name;
    }

    companion object {
        fun getFromFullName(fullName: String): StatType {
            // Throws IndexOutOfBoundsException when no constant has that name.
            return values().filter { fullName == it.statName() }[0]
        }
    }

}
