/*
 * Supplies a fixed text about reapplying a pro feature that was active before.
 */
package com.torbelix.android

internal object ProFeatureReapplyMessage {
    operator fun invoke() = "reapplying previously active pro feature"
}
