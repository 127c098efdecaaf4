/*
 * Parses a promo deck config into a list of non-expired PromoCard entries. The constructor only
 * pulls out the raw card array text, so populate() must run before the list holds anything.
 * populate() throws CardConfigException when no usable card remains. checkForNotifications asks
 * every card to notify, while trackCards records once per card key which cards a fetched config
 * held.
 */
package com.torbelix.android.foreground.cards

import android.content.SharedPreferences
import com.torbelix.android.analytics.IT
import com.torbelix.android.logic.firebase.RC
import com.torbelix.android.logic.firebase.retrieveAnalyticsManager
import com.torbelix.android.repo.AppVM
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class PromoCardDeck : ArrayList<PromoCard> {
    /**
     * Text of the JSON card array that populate() parses; it is empty when no config is given.
     */
    private var deckSrc: String = ""
    var tiers: JSONArray? = null

    companion object {

        @JvmStatic
        fun checkForNotifications() {
            try {
                PromoCardDeck().populate().forEach {
                    it?.notifyIfNeeded()
                }
            } catch (ignore: Throwable) {
                i { "no notifications to show from promo deck: ${ignore.message}" }
            }
        }

        @JvmStatic
        fun trackCards(prefs: SharedPreferences, key: String, fetchedConfig: String?) {
            try {
                val sb = StringBuilder()
                PromoCardDeck(fetchedConfig).populate().forEach {
                    // For key "promo" and card key "spring" the flag is "promo.spring.tracked", so
                    // each card is reported at most once per key.
                    val trackedKey = "$key.${it?.key}.tracked"
                    if (!prefs.getBoolean(trackedKey, false)) {
                        if (sb.isNotEmpty()) sb.append(", ")
                        sb.append(it?.key)
                        prefs.edit().putBoolean(trackedKey, true).apply()
                    }
                }
                if (sb.isNotEmpty()) {
                    // One event carries every newly seen card key joined by commas, and it is
                    // skipped when all were already tracked.
                    AppVM.app.retrieveAnalyticsManager().record(IT.RC_FETCHED, params = mapOf(
                            "key" to key,
                            "value" to sb.toString()
                    ))
                }
            } catch (se: CardConfigException) {
                d { "not tracking promo card: invalid config" }
            } catch (e: Exception) {
                d { e }
            }
        }
    }

    /**
     * Accepts either an object with a "deck" array and optional "active_tiers", or a bare array.
     * Any JSONException, a missing "deck" included, keeps the whole string. tiers is reset because
     * optJSONArray may already have set it.
     */
    constructor(deckSrc: String? = RC.PROMO_DECK.getString()) {
        if (deckSrc != null && deckSrc.isNotBlank()) {
            try {
                val deck = JSONObject(deckSrc)
                this.tiers = deck.optJSONArray("active_tiers")
                this.deckSrc = deck.getJSONArray("deck").toString()
                d { "deckSrc ${this.deckSrc}" }
            } catch (jse: JSONException) {
                d { "error parsing source as json object, falling back to json array: ${jse.message}" }
                this.deckSrc = deckSrc
                this.tiers = null
            }
        } else {
            this.deckSrc = ""
            this.tiers = null
        }
    }

    fun load() = apply {
        this.forEach { it?.load() }
    }

    fun populate(): PromoCardDeck {
        val array = try {
            JSONArray(deckSrc)
        } catch (e: Exception) {
            throw CardConfigException("Can't build a promo card deck with the provided config: '${deckSrc}'")
        }
        (0 until array.length()).forEach {
            try {
                // A card that fails to build is skipped, so one bad entry does not drop the rest;
                // expired cards are left out too.
                PromoCard(array.getJSONObject(it)).let { card ->
                    if (!card.isExpired) {
                        add(card)
                    }
                }
            } catch (e: Exception) {
                d { e }
            }
        }
        if (isEmpty()) {
            throw CardConfigException("Can't build a promo card deck with the provided config: $deckSrc")
        }
        return this
    }
}
