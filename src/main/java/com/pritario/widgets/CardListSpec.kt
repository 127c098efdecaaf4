/*
 * A list card widget whose init inflates the elevated card layout, keeps its RecyclerView and
 * applies the title, subtitle and, on Android P and newer, the shadow color from XML attributes.
 * Later setters find the title, subtitle and card views by id in the inflated tree. setList wraps
 * the caller's list in a CardAdapter. That adapter sends item clicks to the listener given to
 * setOnItemClickListener, and the two calls may come in either order.
 */
package com.pritario.widgets

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.card.MaterialCardView
import com.google.android.material.color.MaterialColors
import com.pritario.widgets.card.recycler.CardAdapter
import com.pritario.widgets.card.recycler.CardItem

/**
 * A FrameLayout whose contents come from a fixed elevated layout, so there is no attribute for
 * choosing a flat variant.
 */
@Deprecated("The usage of this class is replaced with CardListSpec2 which provides much finer control over list adapter")
class CardListSpec @JvmOverloads constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
        defStyle: Int = 0) : FrameLayout(context, attributeSet, defStyle) {

    //MEMBER VARIABLES
    private val recyclerView: RecyclerView
    /**
     * This is left unset until setOnItemClickListener is called, and the adapter checks
     * isInitialized before using it.
     */
    private lateinit var onClickListener: OnClickListener

    init {
        // The layout is inflated with this view as its parent, so every later findViewById call
        // searches only the card's own children.
        val root = View.inflate(context, R.layout.card_list_spec2_elevated, this)
        recyclerView = root.findViewById(R.id.card_list)
        // The TypedArray is read for title, subtitle and shadow color, and it must be recycled
        // once all reads are done.
        val attrs = context.obtainStyledAttributes(attributeSet, R.styleable.CardListSpec, defStyle, 0)

        // title and subtitle
        attrs.getText(R.styleable.CardListSpec_cardListTitle)?.let {
            this.setTitle(it)
        }
        attrs.getText(R.styleable.CardListSpec_cardListSubTitle)?.let {
            this.setSubtitle(it)
        }

        // The outline shadow color properties need API 28, so older devices keep the card's
        // default shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
            // The attribute's value is used as a theme attribute id, and colorOnAlert is the
            // default when none is set.
            setShadowColor(attrs.getResourceId(
                    R.styleable.CardListSpec_shadowColor, R.attr.colorOnAlert))

        attrs.recycle()
    }

    /**
     * The resource id is resolved into a string first, so an id that does not exist throws before
     * the text view changes.
     */
    fun setSubtitle(textResId: Int) {
        val locTitle = resources.getString(textResId)
        findViewById<TextView>(R.id.card_subtitle).text = locTitle
    }

    fun setTitle(textResId: Int) {
        val locTitle = resources.getString(textResId)
        findViewById<TextView>(R.id.card_title).text = locTitle
    }

    fun setSubtitle(text: CharSequence) {
        findViewById<TextView>(R.id.card_subtitle).text = text
    }

    fun setTitle(text: CharSequence) {
        findViewById<TextView>(R.id.card_title).text = text
    }

    fun setList(itemList: MutableList<CardItem>) {
        // Each call builds a new anonymous adapter, which replaces the previous one along with its
        // list.
        val adapter = object : CardAdapter(itemList) {
            override fun onItemClick(model: CardItem, position: Int) {
                // Clicks are ignored until a listener has been set
                if (::onClickListener.isInitialized) {
                    // The listener is read when the click happens, so one set after setList still
                    // receives clicks.
                    onClickListener.onClick(model, position)
                }
            }
        }
        recyclerView.adapter = adapter
    }

    fun setOnItemClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    interface OnClickListener {
        fun onClick(model: CardItem, position: Int);
    }

    @RequiresApi(Build.VERSION_CODES.P)
    fun setShadowColor(locShadowColor: Int) {
        // The theme attribute is resolved against this view's context, with no fallback color.
        val color = MaterialColors.getColor(this, locShadowColor)
        findViewById<MaterialCardView>(R.id.cardlistspec_card)
                .outlineAmbientShadowColor = color
        findViewById<MaterialCardView>(R.id.cardlistspec_card)
                .outlineSpotShadowColor = color
    }

}
