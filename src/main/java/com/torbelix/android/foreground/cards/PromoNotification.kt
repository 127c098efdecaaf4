/*
 * Builds an optional, locale-aware promo notification from a split's "notification" object and
 * posts it through NotificationManager at most once per card and split. load() turns build
 * failures into null. The constructor reads localized fields and rejects configs with neither
 * title nor content. notify() checks the card state and a stored timestamp, then builds, posts and
 * records the notification.
 */
package com.torbelix.android.foreground.cards

import android.app.NotificationManager
import android.content.Context
import androidx.annotation.WorkerThread
import androidx.core.app.NotificationCompat
import com.bumptech.glide.Glide
import com.torbelix.android.jobs.BrowserNotification
import com.torbelix.android.jobs.channelTitle
import com.torbelix.android.jobs.create
import com.torbelix.android.metafs.bitmap.RemoteImageModel
import com.torbelix.android.repo.AppVM
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.utils.DeepLinkProviderBase
import com.torbelix.android.utils.R
import org.apache.commons.lang3.StringUtils
import org.apache.commons.lang3.builder.EqualsBuilder
import org.apache.commons.lang3.builder.HashCodeBuilder
import org.json.JSONObject
import java.util.Locale

class PromoNotification : LocalizedContent {
    val title: String?
    val content: String?
    val sticky: Boolean
    val image: String?
    val deeplink: String?

    companion object {
        // Returns null both when the split has no "notification" key and when building throws,
        // such as a CardConfigException for blank title and content.
        fun load(splitJson: JSONObject): PromoNotification? {
            return try {
                if (splitJson.has("notification")) {
                    splitJson.getJSONObject("notification").let(::PromoNotification)
                } else {
                    null
                }
            } catch (ignore: Throwable) {
                d{"no notification in the passed split: ${ignore.message}"}
                null
            }
        }
    }
    private constructor(json: JSONObject) {
        val loc = Locale.getDefault()
        // Each field is looked up with both the full tag of the default locale, for example
        // "pt-BR", and its bare language, "pt".
        val languageTag = loc.toLanguageTag()
        val language = loc.language
        title = getLocalizedString(json, "title", languageTag, language)
        content = getLocalizedString(json, "content", languageTag, language)
        deeplink = getLocalizedString(json, "deeplink", languageTag, language)
        image = getLocalizedString(json, "image", languageTag, language)
        // A missing "sticky" means true, which makes the posted notification ongoing.
        sticky = json.optBoolean("sticky", true)
        if (StringUtils.isAllBlank(title, content)) {
            throw CardConfigException("""
    Can't build a promo notification with the provided config: ${this}
    JSON: $json
    """.trimIndent())
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Comparing exact classes means an instance never equals a subclass instance. hashCode
        // below uses the same five fields, so equal objects hash alike.
        if (other == null || PromoNotification::class.java != other.javaClass) return false
        val promoNotif = other as PromoNotification
        return EqualsBuilder()
            .append(title, promoNotif.title)
            .append(content, promoNotif.content)
            .append(image, promoNotif.image)
            .append(deeplink, promoNotif.deeplink)
            .append(sticky, promoNotif.sticky).isEquals
    }

    override fun hashCode(): Int {
        return HashCodeBuilder(17, 37)
            .append(title)
            .append(content)
            .append(image)
            .append(deeplink)
            .append(sticky).toHashCode()
    }

    @WorkerThread
    fun notify(card: PromoCard, split: Split) {
        if (card.isExpired || card.isRead) return
        d{"setting up notification for card\n" + this}
        // For card key "spring" and split keys ["a", "b"] this gives
        // "promocard.spring.a_b.notification". It is both the stored-timestamp key and, through
        // hashCode(), the notification id.
        val fakeCardAdUrl = String.format(Locale.US, "promocard.%s.%s.notification", card.key, split.splitKeys.joinToString("_"))
        val now = System.currentTimeMillis()

        // An unset key reads as Long.MAX_VALUE, which is greater than now, so the first call
        // posts. Once the timestamp is stored below, it is never greater than a later now, so this
        // key is not posted again. The timestamp is stored only after posting, so an exception
        // earlier in this block leaves the key unset.
        if (retrieveGlobalPropsRepository().getLong(fakeCardAdUrl, Long.MAX_VALUE)!! > now) {
            AppVM.app?.let { ctx ->
                val builder = BrowserNotification.PROMO.create(ctx, true)
                        .setStyle(NotificationCompat.BigTextStyle()
                                .bigText(content)
                                .setBigContentTitle(title)
                                .setSummaryText(ctx.getString(BrowserNotification.PROMO.channelTitle)))
                        .setSmallIcon(R.drawable.ic_logo_mini_placeholder)
                        .setColor(ctx.getColor(R.color.color_accent))
                        .setOngoing(sticky)
                        .setOnlyAlertOnce(true)
                        .setLocalOnly(true)
                        .setAutoCancel(true)
                        .setUsesChronometer(false)
                        .setShowWhen(false)
                        .setCategory(NotificationCompat.CATEGORY_PROMO)
                        .setPriority(NotificationCompat.PRIORITY_DEFAULT)

                if (StringUtils.isNotBlank(image)) try {
                    // submit().get() blocks until the image loads, which is why the method must
                    // run on a worker thread; a failure only drops the large icon.
                    builder.setLargeIcon(Glide.with(ctx)
                            .asBitmap()
                            .load(RemoteImageModel(image!!))
                            .submit().get())
                } catch (t: Throwable) {
                    d { "not setting large image: $image -- ${t.message}" }
                }

                val pi = try {
                    DeepLinkProviderBase.createPendingIntent(ctx, 73030, deeplink)
                } catch (pool: Exception) {
                    d { """error setting deep link $deeplink: ${pool.message}""" }
                    null
                }
                // If the deep link throws or yields null, tapping falls back to the "://home/0"
                // link.
                builder.setContentIntent(pi ?:
                DeepLinkProviderBase.tryToCreatePendingIntent(ctx, 73030, "://home/0", null))

                // finally, the piece d'resistance
                (ctx.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                        .notify(fakeCardAdUrl.hashCode(), builder.build())

                // and finalize our backing state and return
                retrieveGlobalPropsRepository().set(fakeCardAdUrl, now)
            }
        }
    }

    /**
     * Prints "sticky" or "non-sticky". The constructor's exception message uses this text, after
     * all fields are assigned.
     */
    override fun toString(): String =
            "PromoNotif [%ssticky\n    title: %s\n    content: %s\n    image: %s\n    deeplink: %s]"
                    .format(
                            if (sticky) "" else "non-",
                            title, content, image, deeplink)
}
