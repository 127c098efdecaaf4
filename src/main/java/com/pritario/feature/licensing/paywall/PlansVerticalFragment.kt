/*
 * Lists the products vertically with one marked as selected, and buys the selected one when the
 * subscribe button is pressed. The selection lives in ProductDetailsAdapter.selectedIndex. It is
 * seeded in onViewCreated and saved in onSaveInstanceState, and it is read again at click time and
 * when the purchase result arrives in onActivityResult. Arguments are read lazily on first use.
 * The result is forwarded to onPurchaseActivityResult together with navigation options that remove
 * this screen from the back stack.
 */
package com.pritario.feature.licensing.paywall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import com.pritario.appsdk.getAppBar
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseFragmentPlansVerticalBinding
import com.pritario.feature.licensing.getFeatureDescription
import com.pritario.feature.licensing.onPurchaseActivityResult
import com.pritario.licensing.iap.Product

internal class PlansVerticalFragment : Fragment() {
    private var binding: LicenseFragmentPlansVerticalBinding? = null
    private val purchaseTypeLazy = lazy {
        requireArguments().getSerializable(ARG_PURCHASE_TYPE) as PurchaseType
    }
    private val productsLazy = lazy {
        requireArguments().getParcelableArrayList<Product>(ARG_PRODUCTS) as ArrayList<Product>
    }
    private val allIncludedFeaturesLazy = lazy {
        requireArguments().getStringArrayList(ARG_ALL_INCLUDED_FEATURES) as ArrayList<String>
    }
    private val hashtagsLazy = lazy {
        requireArguments().getString(ARG_HASHTAGS) ?: ""
    }
    private val returnUrlLazy = lazy {
        // Unlike the other arguments, the return URL may be null and is passed on as such.
        requireArguments().getString(ARG_RETURN_URL)
    }

    @Suppress("DEPRECATION")
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        // pop back to and including this screen
        val builder = NavOptions.Builder()
        // Inclusive pop-up-to also removes this destination, not just the screens above it.
        builder.setPopUpTo(R.id.license_fragment_plans_vertical, true)
        val navOptions = builder.build()
        // The chosen product is looked up through the adapter, so the view and its adapter must
        // exist when the result comes back.
        val index = (binding!!.productsRecyclerView.adapter as ProductDetailsAdapter).selectedIndex
        val selectedProduct = productsLazy.value[index]
        onPurchaseActivityResult(
            purchaseTypeLazy.value,
            selectedProduct,
            hashtagsLazy.value,
            returnUrlLazy.value,
            navOptions,
            resultCode,
            data
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LicenseFragmentPlansVerticalBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Persists the selection under a private key so onViewCreated can restore it after
        // recreation.
        val currentAdapter = binding!!.productsRecyclerView.adapter as ProductDetailsAdapter
        outState.putInt(
            INDEX_OF_SELECTED_PRODUCT,
            currentAdapter.selectedIndex
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getAppBar()?.showAppBar()

        binding!!.run {
            // Only the first included feature is described, and its description parts are joined
            // with the default comma separator; an empty feature list leaves the text blank.
            plansDesc.text =
                if (allIncludedFeaturesLazy.value.isNotEmpty()) {
                    requireContext().getFeatureDescription(
                        allIncludedFeaturesLazy.value[0],
                        true
                    ).joinToString()
                } else ""
            // The start index is the saved index, then the first best-value product, then 0. For
            // products A, B (best value), C the start index is 1. With no best-value product,
            // indexOfFirst gives -1, which is replaced by 0. The list must be non-empty because
            // the adapter reads the product at this index as it is built.
            val indexOfSelectedProduct = savedInstanceState?.getInt(INDEX_OF_SELECTED_PRODUCT)
                ?: productsLazy.value.indexOfFirst { it.bestValue }.let { it.takeIf { it != -1 } ?: 0 }
            val adapter = ProductDetailsAdapter(
                requireContext(),
                productsLazy.value,
                indexOfSelectedProduct,
                purchaseTypeLazy.value
            ) {
                // The adapter also calls this from its constructor, so price details are filled
                // before the adapter is attached.
                binding!!.priceDetails.text = it
            }
            productsRecyclerView.adapter = adapter
            subscribeNow.text =
                when (purchaseTypeLazy.value) {
                    // Upsell purchases get their own button label; every other type uses the
                    // subscribe text.
                    PurchaseType.UPSELL -> resources.getString(R.string.license_upsell)
                    else -> resources.getString(R.string.license_multiple_purchase_subscribe_now)
                }
            subscribeNow.setOnClickListener {
                // The index is read when the button is clicked, so it reflects the latest
                // selection.
                val selectedProduct = productsLazy.value[adapter.selectedIndex]
                onPurchaseButtonClick(
                    this@PlansVerticalFragment,
                    purchaseTypeLazy.value,
                    selectedProduct,
                    hashtagsLazy.value,
                    returnUrlLazy.value
                )
            }
        }
    }

    companion object {
        const val ARG_PURCHASE_TYPE = "purchase_type"
        const val ARG_PRODUCTS = "products"
        const val ARG_ALL_INCLUDED_FEATURES = "all_included_features"
        const val ARG_HASHTAGS = "hashtags"
        const val ARG_RETURN_URL = "return_url"
        private const val INDEX_OF_SELECTED_PRODUCT = "index_of_selected_product"
    }
}
