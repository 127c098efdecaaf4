/*
 * Builds one promo card split from JSON and holds its localized text, button actions, close tint
 * and optional notification. The constructor reads and checks the JSON, and it throws if the split
 * has no keys or has no title, content or primary button. setup then either loads the IAP tier in
 * the background through SplitSetupRunnable or calls applyTier at once. applyTier puts the tier
 * price into content and sets visibleContent. equals and hashCode read tier and content, which
 * setup and applyTier can change, so both results follow the split's current tier state.
 */
package com.torbelix.android.foreground.cards

import android.content.Context
import android.graphics.Color
import androidx.annotation.WorkerThread
import com.avast.android.secure.browser.billing.BillingManager
import com.avast.android.secure.browser.billing.offers.ProOffer
import com.torbelix.android.utils.AppExecutor
import com.torbelix.android.utils.TentaImageUtils
import com.torbelix.android.utils.TentaUtils
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.text.NumberFormat
import java.util.Arrays
import java.util.Currency
import java.util.Locale
import kotlin.jvm.JvmField
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/** Data class for a promo card split. */
class Split
/**
 * Throws JSONException when "split_keys" is missing or is not an array, and throws
 * CardConfigException when the validation at the end of init fails.
 */
@Throws(JSONException::class)
internal constructor(splitJson: JSONObject) : LocalizedContent {

    // the list of query keys that define this split
    @JvmField
    val splitKeys: Array<String>

    // the IAP sku associated with this split, loaded with BillingManager if set
    val tierSku: String?
    var tier: ProOffer? = null

    var title: String?

    var content: String?

    val primaryButton: String?

    internal val primaryAction: KeyedCardAction<PromoCard>?

    val secondaryButton: String?

    private val secondaryAction: KeyedCardAction<PromoCard>?

    val closeTint: Int
    val headerImageUrl: String?
    val infoUrl: String?

    /** whether to show the content on the card.  used for dynamic content like tier IAP retrieval. */
    var visibleContent: Boolean? = null

    /** a notification to display on the card, depending on the card and split state. */
    private val notification: PromoNotification?

    init {
        // get the device locale to get the localized text fields
        val locale: Locale = Locale.getDefault()
        // Both forms are handed to getLocalizedString, for example "pt-BR" as the full tag and
        // "pt" as the bare language.
        val locRegion: String = locale.toLanguageTag()
        val locLang: String = locale.language

        // deserialize the split keys
        val arrSplitKeys: JSONArray = splitJson.getJSONArray("split_keys")
        val length: Int = arrSplitKeys.length()
        splitKeys = Array(length) { "" }
        for (i in 0 until length) {
            splitKeys[i] = arrSplitKeys.getString(i)
        }

        // pickup the IAP tier sku
        tierSku = splitJson.optString("split_tier")

        // pickup the content
        title = getLocalizedString(splitJson, "title", locRegion, locLang)
        content = getLocalizedString(splitJson, "content", locRegion, locLang)
        primaryButton = getLocalizedString(splitJson, "button_primary", locRegion, locLang)
        secondaryButton = getLocalizedString(splitJson, "button_secondary", locRegion, locLang)
        // A missing tint falls back to fully transparent, and a malformed color string makes
        // Color.parseColor throw.
        closeTint = Color.parseColor(splitJson.optString("button_close_tint", "#00000000"))

        // media
        headerImageUrl = getLocalizedString(splitJson, "header_image", locRegion, locLang)

        // buttons actions
        val primaryActionKey =
            splitJson.optString("action_primary", if (StringUtils.isBlank(tierSku)) "expire" else null)
        primaryAction = makeAction(primaryActionKey)
        val secondaryActionKey = splitJson.optString("action_secondary", "expire")
        secondaryAction = makeAction(secondaryActionKey)

        infoUrl = getLocalizedString(splitJson, "info_url", locRegion, locLang)

        // pickup the validation notification
        notification = PromoNotification.load(splitJson)

        // validate
        if (!(splitKeys.isNotEmpty() && !StringUtils.isAllBlank(title, content, primaryButton)))

        throw CardConfigException(
            """
    Can't build a split with the provided config: $this
    JSON: $splitJson
    """.trimIndent()
        )
    }

    // Formats content only when a tier is loaded, its sku equals tierSku and content is non-blank.
    // In every other case visibleContent only records whether content is non-blank.
    fun applyTier(context: Context?) {
        if (context == null) return
        val tier = tier
        if (tier == null || !StringUtils.equals(tier.sku, tierSku) || StringUtils.isBlank(content)) {
            if (StringUtils.isNotBlank(content)) {
                logDebug { "not applying tier $tierSku :: $tier" }
            }
            visibleContent = StringUtils.isNotBlank(content)
            return
        }

        // For example, with content "Only %s a month", a USD store currency and a price of 4.99,
        // content becomes "Only $4.99 a month", formatted for the app locale.
        val formatter: NumberFormat = NumberFormat.getCurrencyInstance(TentaUtils.getApplicationLocale(context))
        formatter.maximumFractionDigits = 2
        formatter.currency = Currency.getInstance(tier.storeCurrencyCode)
        visibleContent = true
        content = String.format(content!!, formatter.format(getPrice()))
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (null == other || javaClass != other.javaClass) return false
        val that = other as Split
        val builder = EqualsBuilder()
        builder.append(closeTint, that.closeTint)
        builder.append(splitKeys, that.splitKeys)
        builder.append(tierSku, that.tierSku)
        builder.append(tier, that.tier)
        builder.append(title, that.title)
        builder.append(content, that.content)
        builder.append(primaryButton, that.primaryButton)
        builder.append(secondaryButton, that.secondaryButton)
        builder.append(headerImageUrl, that.headerImageUrl)
        builder.append(infoUrl, that.infoUrl)
        builder.append(primaryAction, that.primaryAction)
        builder.append(secondaryAction, that.secondaryAction)
        return builder.isEquals
    }

    // Uses the introductory price when it is positive and the store price otherwise, and returns 0
    // when no tier is loaded. For example, storePriceMicros 4990000 / BILLION (1000000) gives
    // 4.99.
    fun getPrice(): Float {
        val tier = tier
        return if (null == tier) 0f else (if (tier.introductoryPriceAmountMicros <= 0) tier.storePriceMicros else tier.introductoryPriceAmountMicros).toFloat() / Split.BILLION
    }

    override fun hashCode(): Int {
        val builder = HashCodeBuilder(17, 37)
        builder.append(splitKeys)
        builder.append(tierSku)
        builder.append(tier)
        builder.append(title)
        builder.append(content)
        builder.append(primaryButton)
        builder.append(secondaryButton)
        builder.append(headerImageUrl)
        builder.append(closeTint)
        builder.append(infoUrl)
        builder.append(primaryAction)
        builder.append(secondaryAction)
        return builder.toHashCode()
    }

    // Logs before the null check, so a split without a notification still logs and then returns
    // without doing anything.
    @WorkerThread
    fun notify(card: PromoCard) {
        logDebug { "notifying $notification on ${card}.key" }
        val notification = notification ?: return
        notification.notify(card, this)
    }

    // Expired or read cards are skipped. An unloaded tier with a non-blank sku is fetched on an
    // async thread, and every other case applies the tier at once.
    fun setup(context: Context?, card: PromoCard) {
        if (null == context) {
            logWarn { "can't set up split for invalid context" }
            return
        }

        if (card.isExpired || card.isRead()) return

        logDebug { "setting up card for split\n $this" }
        if (null == tier && StringUtils.isNotBlank(tierSku)) {
            logDebug { "loading tier $tierSku" }
            AppExecutor.launchOnAsyncThread(SplitSetupRunnable(this, context, 0))
        }
        else {
            applyTier(context)
        }
    }

    override fun toString(): String {
        // The order of the arguments below must match these twelve placeholders one to one.
        val format =
            "Split [" + "\n  keys: %s," + "\n  tier: %s --> %s" + "\n  title: %s" + "\n  content: %s" + "\n  primary: %s --> %s" + "\n  secondary: %s --> %s" + "\n  closeTint: %s" + "\n  headerImageUrl: %s" + "\n  infoUrl: %s," + "\n  notif: %s]"
        return String.format(
            format,
            Arrays.toString(splitKeys),
            tierSku,
            tier,
            title,
            content,
            primaryButton,
            primaryAction,
            secondaryButton,
            secondaryAction,
            TentaImageUtils.getColorHex(
                closeTint, true
            ),
            headerImageUrl,
            infoUrl,
            notification
        )
    }

    // Lets code outside Hilt injection get the singleton BillingManager from the
    // SingletonComponent.
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface BillingManagerInjectorEntryPoint {
        fun getBillingManager(): BillingManager
    }


    companion object {
        private const val BILLION: Long = 1000000L

        @JvmStatic
        fun makeAction(actionKey: String?): KeyedCardAction<PromoCard>? {
            if (StringUtils.isBlank(actionKey)) return null
            return when {
                StringUtils.equals(actionKey, "expire") -> ExpireAction()
                else                                    -> DeeplinkAction(
                    actionKey!!
                )
            }
        }
    }
}
