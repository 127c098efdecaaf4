/*
 * Shows a fixed list of CardItem values as CardSpec2 cards in a RecyclerView and leaves click
 * handling to subclasses through onItemClick. onCreateViewHolder inflates the card_item layout and
 * finds the card view. onBindViewHolder then copies the item's fields onto it.
 */
package com.pritario.widgets.card.recycler

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritario.widgets.CardSpec2
import com.pritario.widgets.R

@Deprecated("The usage of this class is replaced with CardListSpec2 which provides much finer control over list adapter")
abstract class CardAdapter(cardItems: List<CardItem>) : RecyclerView.Adapter<CardAdapter.ViewHolder>() {

    /**
     * Set once at construction; the adapter offers no way to replace the list.
     */
    internal val items: List<CardItem> = cardItems

    internal abstract fun onItemClick(model: CardItem, position: Int)

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Optional fields are applied only when non-null, while type and the click listener are
        // always set.
        val item = items[position]
        item.icon?.let {
            holder.cardView.setIcon(it)
        }
        item.badgeIcon?.let {
            holder.cardView.setBadgeIcon(it.toInt())
        }
        item.title?.let {
            holder.cardView.setTitle(it)
        }
        item.appActionTitle?.let {
            holder.cardView.setActionTitle(it)
        }
        item.appStatusIcon?.let {
            holder.cardView.setSubtitleIcon(it)
        }

        holder.cardView.setType(item.type)
        holder.cardView.setActionClickListener {
            // The position is captured at bind time and passed on unchanged.
            onItemClick(item, position)
        }
        // Tagging the root view lets code that holds only the view reach its item.
        holder.view.tag = item
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.card_item, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        val cardView = view.findViewById<CardSpec2>(R.id.card_list_item)
    }

}
