/*
 * Holds one tile as parsed from JSON, with Moshi generating the adapter that maps the snake_case
 * URL keys onto these properties.
 */
package com.torbelix.android.amp.tiles.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AmpTile (

    var id: Long,

    var name: String,

    @Json(name = "click_url")
    var clickUrl: String,

    @Json(name = "image_url")
    var imageUrl: String,

    @Json(name = "impression_url")
    var impressionUrl: String
)
