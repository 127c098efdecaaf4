/*
 * Decodes a JSON feature description into FeatureMetadata with kotlinx.serialization; missing
 * icon, title or entry_points keys fall back to empty defaults.
 */
package com.pritario.appsdk

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
internal data class FeatureMetadataJson(
    @SerialName("name")
    override val featureClass: String,
    @SerialName("id")
    override val featureId: String,
    @SerialName("icon")
    val iconResName: String = "",
    @SerialName("title")
    val titleResName: String = "",
    @SerialName("entry_points")
    override val staticEntryPoints: List<EntryPoint> = emptyList(),
) : FeatureMetadata {

    /**
     * Excluded from JSON, so icon and title start at 0 after decoding and change only when
     * assigned afterwards.
     */
    @Transient
    override var icon: Int = 0
    @Transient
    override var title: Int = 0
}
