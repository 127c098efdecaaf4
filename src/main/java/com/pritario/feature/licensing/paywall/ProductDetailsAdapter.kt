/*
 * Binds one selectable card per product in the vertical plans list. The card at selectedIndex gets
 * the active border and a visible productSelected view, and all others get the inactive border.
 * Price text reaches the hosting screen through block: once at construction for the initial
 * selection, and afterwards through onPriceChanged. Card clicks go to PriceOptionClickListener,
 * which receives this adapter, the row position and that row's price text.
 */
package com.pritario.feature.licensing.paywall

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseItemProductDetailsBinding
import com.pritario.feature.licensing.getMultiProductPricing
import com.pritario.licensing.iap.Product

internal class ProductDetailsAdapter(
    context: Context,
    private val products: List<Product>,
    internal var selectedIndex: Int,
    private val purchaseType: PurchaseType,
    private val block: (String) -> Unit
) : RecyclerView.Adapter<ProductDetailsAdapter.ViewHolder>() {
    /** Hands the pricing text of the newly selected product to the screen. */
    internal fun onPriceChanged(priceDescription: String) = block(priceDescription)

    class ViewHolder(val binding: LicenseItemProductDetailsBinding) : RecyclerView.ViewHolder(binding.root)

    init {
        // selectedIndex must already be a valid position in products here, because it is used
        // before any row binds.
        block(context.getMultiProductPricing(products[selectedIndex]))
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val product = products[position]
        val root = holder.binding.root

        holder.binding.numberOfDevices.text =
            if (listOf(PurchaseType.PURCHASE, PurchaseType.RENEW, PurchaseType.UPSELL).contains(purchaseType)) {
                root.context.resources.getQuantityString(
                    R.plurals.license_multiple_purchase_device_sentence,
                    product.seatLimit,
                    product.seatLimit
                )
            } else {
                ""
            }
        val productPrice = root.context.getMultiProductPricing(product)
        holder.binding.productPrice.text = productPrice

        // The highlight is decided on every bind, so a changed selectedIndex shows once the
        // affected rows are bound again.
        if (position == selectedIndex) {
            root.setBackgroundResource(R.drawable.license_product_card_border_active)
            holder.binding.productSelected.visibility = View.VISIBLE
        } else {
            root.setBackgroundResource(R.drawable.license_product_card_border_inactive)
            holder.binding.productSelected.visibility = View.GONE
        }

        // A new listener is created on each bind, capturing the position and price text current at
        // that bind.
        root.setOnClickListener(PriceOptionClickListener(this, position, productPrice))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = LicenseItemProductDetailsBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return products.size
    }
}
