/*
 * PageSpec1 is a ConstraintLayout that inflates its own layout and shows a title, rows of
 * text/value pairs, a list of link buttons, up to two logos and a footer. Each public property is
 * an observable delegate, so every assignment pushes the new value straight into a lazily found
 * child view or into a RecyclerView adapter. The init block inflates first and then applies XML
 * attributes through those same setters. Subtitles and links are not read from attributes and only
 * appear once they are assigned in code. Each logo assignment also recomputes the size limits of
 * both logo views.
 */
package com.pritario.widgets

import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.color.MaterialColors
import kotlin.properties.Delegates

/**
 * Page with a title, a list of subtitles, a list of links, up to two logos and a footer.
 */
class PageSpec1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    /**
     * Child views are looked up lazily on first use, which happens inside the setters. The layout
     * is already inflated by then because init inflates before assigning anything.
     */
    private val titleView by lazy {
        findViewById<TextView>(R.id.naw_about_page_title)
    }

    private val subtitleListView by lazy {
        // Because this is lazy, the adapter and spacing decoration are attached once, on first
        // access, so repeated subtitle updates never stack extra decorations.
        val view = findViewById<RecyclerView>(R.id.naw_about_page_subtitle_list)
        view.apply {
            adapter = SubtitleListAdapter()
            addItemDecoration(
                VerticalSpaceDecoration(
                    context.resources.getDimensionPixelSize(
                        R.dimen.naw_page_spec1_subtitle_space
                    )
                )
            )
        }
    }

    private val linkListView by lazy {
        findViewById<RecyclerView>(R.id.naw_about_page_link_list).apply {
            adapter = LinkListAdapter()
        }
    }

    private val logo1View by lazy {
        findViewById<ImageView>(R.id.naw_about_page_logo1)
    }

    private val logo2View by lazy {
        findViewById<ImageView>(R.id.naw_about_page_logo2)
    }

    private val footerView by lazy {
        findViewById<TextView>(R.id.naw_about_page_footer)
    }

    /**
     * The callback runs after every assignment, even when the value is unchanged. The initial
     * empty value never reaches the view until something is assigned.
     */
    var title: String by Delegates.observable("") { _, _, title ->
        titleView.text = title
    }

    /**
     * The cast holds because the lazy initializer of subtitleListView always installs a
     * SubtitleListAdapter.
     */
    var subtitles: List<Subtitle> by Delegates.observable(emptyList()) { _, _, subtitles ->
        (subtitleListView.adapter as SubtitleListAdapter).updateItems(subtitles)
    }

    var links: List<Link> by Delegates.observable(emptyList()) { _, _, links ->
        (linkListView.adapter as LinkListAdapter).updateLinks(links)
    }

    var logo1: Drawable? by Delegates.observable(null) { _, _, logo ->
        logo1View.run {
            // GONE, not INVISIBLE, so a missing logo takes no space in the layout.
            visibility = if (logo == null) View.GONE else View.VISIBLE
            setImageDrawable(logo)
        }
        // Runs after either logo changes, because the size limits depend on whether logo2 is
        // present.
        adjustLogoSize()
    }

    var logo2: Drawable? by Delegates.observable(null) { _, _, logo ->
        logo2View.run {
            visibility = if (logo == null) View.GONE else View.VISIBLE
            setImageDrawable(logo)
        }
        adjustLogoSize()
    }

    var footer: String by Delegates.observable("") { _, _, footer ->
        footerView.text = footer
    }

    init {
        // Inflation has to come before the attribute assignments below, since their setters find
        // child views by id.
        inflate(context, R.layout.naw_page_spec1, this)

        // With no attributes, as when built from code, no setter runs and the child views keep
        // whatever the layout file gives them.
        attrs?.let {
            context.obtainStyledAttributes(
                attrs, R.styleable.PageSpec1
            ).run {
                // A missing attribute yields null, which becomes an empty title here.
                title = getString(R.styleable.PageSpec1_title).orEmpty()
                // logo1 is assigned before logo2. While logo1 is applied, logo2 is still null, so
                // the single-logo limits are used first; setting logo2 then switches both views to
                // the couple limits.
                logo1 = getDrawable(R.styleable.PageSpec1_logo1)
                logo2 = getDrawable(R.styleable.PageSpec1_logo2)
                footer = getString(R.styleable.PageSpec1_footer).orEmpty()
                recycle()
            }
        }
    }

    /**
     * With only logo1, it gets the larger single-logo bounds. With logo2 set, both views share the
     * couple bounds. Clearing logo2 resets only logo1, and logo2's view is then GONE.
     */
    private fun adjustLogoSize() {
        if (logo2 == null) {
            logo1View.maxHeight =
                resources.getDimensionPixelSize(R.dimen.naw_page_spec1_single_logo_max_height)
            logo1View.maxWidth =
                resources.getDimensionPixelSize(R.dimen.naw_page_spec1_single_logo_max_width)
        } else {
            (listOf(logo1View, logo2View)).forEach {
                it.maxHeight =
                    resources.getDimensionPixelSize(R.dimen.naw_page_spec1_couple_logo_max_height)
                it.maxWidth =
                    resources.getDimensionPixelSize(R.dimen.naw_page_spec1_couple_logo_max_width)
            }
        }
    }

    /**
     * Subtitle consists of [text] and [value].
     */
    data class Subtitle(val text: String, val value: String)

    /**
     * Link contains [text] with a click action [onClicked].
     *
     * @property onClicked is invoked if the link is clicked.
     */
    data class Link(val text: String, val onClicked: () -> Unit)

    class VerticalSpaceDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

        override fun getItemOffsets(
            outRect: Rect,
            view: View,
            parent: RecyclerView,
            state: RecyclerView.State
        ) {
            // Applied to every item, including the last, so the list also ends with one gap of
            // that size.
            outRect.bottom = space
        }
    }

    class LinkListAdapter : RecyclerView.Adapter<LinkListAdapter.LinkViewHolder>() {

        /**
         * Assigning this directly does not refresh the list. updateLinks also notifies the
         * adapter.
         */
        var links = emptyList<Link>()

        override fun onBindViewHolder(holder: LinkViewHolder, position: Int) {
            holder.linkView.run {
                text = links[position].text
                setOnClickListener {
                    // The index is looked up at click time, so the click acts on whatever list is
                    // current at that position.
                    links[position].onClicked()
                }
            }
        }

        /**
         * Rows are plain Buttons built in code, and viewType is ignored.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LinkViewHolder =
            LinkViewHolder(Button(parent.context).apply {
                setTextColor(MaterialColors.getColor(this, R.attr.colorTextLink))

                val outValue = TypedValue()
                // If the theme does not resolve the attribute, the button keeps its default
                // background.
                if (parent.context.theme.resolveAttribute(
                        android.R.attr.selectableItemBackground, outValue, true
                    )
                ) {
                    background = ContextCompat.getDrawable(parent.context, outValue.resourceId)
                }
                layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.WRAP_CONTENT
                )
                isClickable = true
                isFocusable = true
                minHeight =
                    parent.context.resources.getDimensionPixelSize(R.dimen.naw_page_spec1_link_min_height)
                isAllCaps = false
                gravity = Gravity.START or Gravity.CENTER_VERTICAL
                textAlignment = View.TEXT_ALIGNMENT_VIEW_START
            })

        override fun getItemCount(): Int = links.size

        fun updateLinks(links: List<Link>) {
            this.links = links
            // The whole list is rebound, because no per-item diff is computed.
            notifyDataSetChanged()
        }

        class LinkViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            val linkView by lazy {
                // The cast holds because onCreateViewHolder always passes a Button.
                itemView as Button
            }
        }
    }

    class SubtitleListAdapter : RecyclerView.Adapter<SubtitleListAdapter.SubtitleViewHolder>() {

        private var items = emptyList<Subtitle>()

        override fun onBindViewHolder(holder: SubtitleViewHolder, position: Int) {
            holder.textView.text = items[position].text
            holder.valueView.text = items[position].value
        }

        /**
         * Passing false supplies the parent for layout params but leaves attaching the row to the
         * RecyclerView.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            SubtitleViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.naw_page_spec1_subtitle, parent, false)
            )

        override fun getItemCount() = items.size

        fun updateItems(subtitles: List<Subtitle>) {
            items = subtitles
            notifyDataSetChanged()
        }

        class SubtitleViewHolder(view: View) : RecyclerView.ViewHolder(view) {

            /**
             * Each lookup runs once per holder and is then cached across rebinds.
             */
            val textView: TextView by lazy {
                itemView.findViewById(R.id.naw_about_page_subtitle_text)
            }

            val valueView: TextView by lazy {
                itemView.findViewById(R.id.naw_about_page_subtitle_value)
            }
        }
    }
}
