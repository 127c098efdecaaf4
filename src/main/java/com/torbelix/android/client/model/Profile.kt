package com.torbelix.android.client.model

import com.torbelix.android.utils.TentaUtils
import org.apache.commons.lang3.StringUtils
import org.json.JSONObject

/**
 * Profile dataModel class
 *
 * @param summary holds the profile json summary
 */
class Profile private constructor(summary: JSONObject) {
    /** Holds the profile json data */
    private val data: JSONObject = summary.getJSONObject("profile")

    /** Holds the profile id */
    val id: Int = data.getInt("id")

    /** Holds the user email */
    val email: String? = data.getString("email")

    /** Holds the user phone number */
    val phone: String? = data.getString("phone_number")

    /** Holds the user first name */
    private val firstName: String? = data.getString("first_name")

    /** Holds the user last name */
    private val lastName: String? = data.getString("last_name")

    /** Holds the user creation date, GMT format */
    private val createdGM = TentaUtils.getGmtTime(data.getString("created_at"), null)

    /** Holds the user last update date, GMT format */
    private val updatedGM = TentaUtils.getGmtTime(data.getString("updated_at"), null)

    /** Holds the user confirmation flag */
    private val confirmed: Int = data.getInt("confirmed")

    /**
     * Override the `toString` method
     */
    override fun toString() =
        "Profile[$id] $email"

    /**
     * The Companion object implements the `load` method
     * in order to produce an instance of the [Profile] class
     */
    companion object {
        /**
         * Load a profile from [String]
         *
         * @param summaryJSON holds the summary profile json
         *
         * @return [Profile] instance, else `null`
         */
        fun load(summaryJSON: String?): Profile? {
            // Catches null, empty and whitespace-only input.
            if (StringUtils.isBlank(summaryJSON)) {
                return null
            }

            // Already covered by the blank check. Kept so summaryJSON is smart-cast to non-null
            // below.
            if (summaryJSON == null) {
                return null
            }

            // The JSON must hold a "profile" object with every key read by the constructor.
            // Malformed text or any missing key throws, so load returns null instead of a partial
            // Profile.
            return try {
                Profile(summary = summaryJSON.run {
                    JSONObject(this)
                })
            } catch (t: Exception) {
                // malformed or incomplete profile json
                null
            }
        }
    }
}
