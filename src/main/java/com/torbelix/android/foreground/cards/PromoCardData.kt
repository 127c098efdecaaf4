package com.torbelix.android.foreground.cards

import android.content.Context
import android.graphics.Color
import android.view.View
import androidx.annotation.WorkerThread
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import org.json.JSONException
import org.json.JSONObject
import java.util.Locale

/**
 * The promo card of the home screen, built from one entry of the remote config's deck: its "key",
 * an optional "expires" time (ms), the "split_type" ("user" or "locale", user by default), its
 * "splits" and optional button colours. What it shows and does comes from the split that applies.
 */
class PromoCard @Throws(JSONException::class) constructor(json: JSONObject) : StaticCardData(CARD_ID_PROMO.toLong()) {

    override val key: String = json.getString("key")

    private val expiresAt: Long = json.optLong("expires", Long.MAX_VALUE)

    private val splitType: SplitType = SplitType.forName(json.optString("split_type", "user"))

    private val splits = ArrayList<Split>()

    val btn1BgColor: Int? = optColor(json, "button_secondary_bg")
    val btn1FgColor: Int? = optColor(json, "button_secondary_fg")
    val btn2BgColor: Int? = optColor(json, "button_primary_bg")
    val btn2FgColor: Int? = optColor(json, "button_primary_fg")

    init {
        val array = json.getJSONArray("splits")
        for (i in 0 until array.length()) {
            // a split that can't be built is skipped
            try {
                splits.add(Split(array.getJSONObject(i)))
            } catch (e: Exception) {
                d { e }
            }
        }
        if (splits.isEmpty()) throw CardConfigException("Can't build a promo card without splits: $json")
    }

    private val expiredKey: String
        get() = String.format(Locale.US, GPROP_CARD_EXPIRED_TEMPLATE, key)

    /** expired once its time is past or once its "expire" action ran. */
    val isExpired: Boolean
        get() = System.currentTimeMillis() >= expiresAt || retrieveGlobalPropsRepository().getBool(expiredKey, false) == true

    /** the split that applies now, or null when none does. */
    val activeSplit: Split?
        get() = splitType.getActiveSplit(AppVM.app, splits)

    val closeTint: Int? get() = activeSplit?.closeTint
    val imageUrl: String? get() = activeSplit?.headerImageUrl
    val infoUrl: String? get() = activeSplit?.infoUrl
    val tier: ProOffer? get() = activeSplit?.tier
    val price: Float get() = activeSplit?.getPrice() ?: 0f

    /** the key of the primary button's action, or null when the button buys the tier. */
    val primaryAction: String? get() = activeSplit?.primaryAction?.key

    override fun getTitle(context: Context): String? = activeSplit?.title

    override fun getContent(context: Context): String? = activeSplit?.let { if (it.visibleContent == false) null else it.content }

    fun getBtn1Label(context: Context): String? = activeSplit?.secondaryButton

    fun getBtn2Label(context: Context): String? = activeSplit?.primaryButton

    /** marks the card done: it is stored as expired and read. */
    fun expire() {
        retrieveGlobalPropsRepository().set(expiredKey, true)
        progress = pageCount
    }

    /** runs the primary action of the active split; false when it has none. */
    fun triggerPrimary(view: View): Boolean {
        val action = activeSplit?.primaryAction ?: return false
        logDebug(PerformActionMessage(this))
        action.perform(view.context, this)
        return true
    }

    fun setup(context: Context) {
        activeSplit?.setup(context, this)
    }

    @WorkerThread
    fun notifyIfNeeded() {
        activeSplit?.notify(this)
    }

    override fun shouldHide(context: Context): Boolean = isExpired || super.shouldHide(context)

    companion object {
        private const val GPROP_CARD_EXPIRED_TEMPLATE = "promocard.%s.expired"

        private fun optColor(json: JSONObject, name: String): Int? =
            json.optString(name).takeIf { it.isNotBlank() }?.let { Color.parseColor(it) }
    }
}
