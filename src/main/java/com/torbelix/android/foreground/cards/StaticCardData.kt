package com.torbelix.android.foreground.cards

import android.content.Context
import android.view.View
import com.torbelix.android.logic.R
import com.torbelix.android.repo.main.entities.ATentaData
import com.torbelix.android.repo.main.models.ACardModel
import com.torbelix.android.repo.utils.retrieveGlobalPropsRepository
import com.torbelix.android.speeddial.main.data.model.SpeedDial
import com.torbelix.android.utils.Logger
import java.util.Date
import java.util.Locale

/**
 * data class for a static homescreen card.
 * keeps progress for cards that have pages, like ones used in onboarding
 */
open class StaticCardData(id: Long) : ACardModel(id, 1, Date(), 0) {
    // the SD with which this card has been processed for being built into a SpeedDialView element
    // this is only for the cards that don't have their own view
    var speedDial: SpeedDial? = null

    // the number of "pages of information" in this card
    // cards with this value 1 won't have any progress or pagination to save and load
    var pageCount: Int = 1

    /** where the user left off with pagination on this page. */
    open var progress: Int = 0
        set(progress) {
            // Persists and updates state only when the value actually changes. The log line is
            // written either way.
            val prog = this.progress // the before state
            if (this.progress != progress) {
                field = progress
                save()
                // state 0 means read, 1 means unread.
                state = if (isRead()) 0 else 1
            }
            val s = if (isRead()) "" else "un"
            logDebug {
                id.toString() + " " + key + " progress changed " + prog + " --> " + progress + ", %" + s + " --" + state
            }
        }
    /**
     * String resource ids. 0 means none, and the matching getter then returns null.
     */
    var title: Int = 0
    var content: Int = 0
    var positiveButton: Int = 0
    var footer: Int = 0

    open val key: String?
        /** the key to uniquely identify this card in the preferences. */
        get() = id.toString()

    open fun getContent(context: Context): String? {
        return if (content == 0) null else context.getString(content)
    }

    fun getFooter(context: Context): String? {
        return if (footer == 0) null else context.getString(footer)
    }

    open fun getPositiveButton(context: Context): String? {
        return if (positiveButton == 0) null else context.getString(positiveButton)
    }

    open fun getTitle(context: Context): String? {
        return if (title == 0) null else context.getString(title)
    }

    override fun compareTo(other: ACardModel): Int {
        if (other is StaticCardData) {
            // Static cards order by id; any other card model uses the base ordering.
            return java.lang.Long.signum(id - other.id)
        }
        return super.compareTo(other)
    }

    /**
     * Equal to any ATentaData with the same id, including other subclasses. null and
     * non-ATentaData objects fail the cast and return false.
     */
    override fun equals(other: Any?): Boolean {
        return try {
            (other as ATentaData).id == id
        }
        catch (_: Exception) {
            false
        }
    }

    /**
     * Example: id 29999 gives 29999 + 2147483647 = 2147513646, computed as a Long.
     */
    override fun getPriority(): Long {
        // added value for static cards
        return id + Int.MAX_VALUE
    }

    override fun hashCode(): Int {
        var result = 31 * (speedDial?.hashCode() ?: 0) + pageCount.hashCode()
        result = 31 * result + progress.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + positiveButton.hashCode()
        result = 31 * result + footer.hashCode()
        result = 31 * result + (key?.hashCode() ?: 0)
        return result
    }

    /**
     * A card is read once progress reaches pageCount, so a single-page card is read at progress 1.
     */
    override fun isRead(): Boolean {
        return pageCount == progress
    }

    /** loads the progress from Global Props. */
    open fun load(): StaticCardData? {
        // The current progress is the default when nothing is stored. A differing stored value
        // goes through the setter, which saves it back.
        progress = retrieveGlobalPropsRepository().getInt(
            String.format(Locale.US, GPROP_CARD_PROGRESS_TEMPLATE, key),
            progress
        )!!
        // Set here as well because the setter skips the state update when the loaded value equals
        // the current one.
        state = if (isRead()) 0 else 1
        logDebug {
            "loaded card with " + String.format(
                Locale.US, GPROP_CARD_PROGRESS_TEMPLATE, key
            ) + " :: " + toString()
        }
        return this
    }

    /** saves the progress in Global Props. */
    fun save() {
        // Example: id 42 gives "homescreen.card.progress.42". Locale.US keeps the key independent
        // of the device locale.
        val key = String.format(Locale.US, GPROP_CARD_PROGRESS_TEMPLATE, key)
        logInfo { "setting $key :: $progress" }
        retrieveGlobalPropsRepository().set(key, progress.toString())
        // Reads the value back; -99 marks a missing entry.
        Logger.trace { "set " + key + " :: " + retrieveGlobalPropsRepository().getInt(key, -99) + " (" + progress + ")" }
    }

    /**
     * modifies the provided view as desired.
     */
    open fun setup(container: View) {
        /* no-op */
    }

    open fun shouldHide(context: Context): Boolean {
        // By default a card is hidden once it is read.
        return isRead()
    }

    override fun toString(): String {
        val strSd = speedDial?.toString()
        return "StaticCardData : id=" + id + ", priority=" + priority + " | " + priorityPeriod + ", state=" + state + ", speedDial=" + strSd + ", pageCount=" + pageCount + ", progress=" + progress + ", title='" + title + '\'' + ", content='" + content + '\'' + ", positiveButton='" + positiveButton + '\'' + ", footer='" + footer + '\'' + '}'
    }

    companion object {
        private const val GPROP_CARD_PROGRESS_TEMPLATE = "homescreen.card.progress.%s"

        private val speedDialItemLayout: Int = R.layout.speeddial_item
        private val speedDialItemAddLayout: Int = R.layout.speeddial_item_add

        // the id of the homescreen card for tentasunset.
        const val CARD_ID_TENTASUNSET: Int = 30000

        // the index for the App Version card in the homescreen elements.
        const val CARD_ID_VERSION: Int = 29998

        // the index for the Love Tenta card in the homescreen elements.
        const val CARD_ID_LOVETENTA: Int = 29997

        // the index for the promotional card in the homescreen or tentasunset elements.
        const val CARD_ID_PROMO: Int = 29999

        /**
         * the card id to start with for cards that aren't going to be hidden by default.
         * set this to an int right under the first obvious hardcoded id of the static cards
         * (like the App Version homepage card, tentasunset card etc).
         */
        const val SD_PLACEHOLDER_ID: Int = 29000

        /**
         * the value to add to the SD entry id for an "advanced" SD, ie
         * fake card id = speed dial id + offset.
         */
        const val CARD_SD_USER_OFFSET: Int = 5000

        /** the collection id that counts the SD promo card. */
        const val CARD_SD_PROMO_OFFSET: Int = 2000

        /**
         * gets the layout id for advanced #SD cards.
         * @return the speeddial_item id
         */
        val CARD_SD: Int
            get() = speedDialItemLayout

        /**
         * gets the layout id for advanced #SD cards.
         * @return the speeddial_item_add id
         */
        val CARD_SD_ADD: Int
            get() = speedDialItemAddLayout
    }
}
