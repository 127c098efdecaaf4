/*
 * Shows one product's paywall detail page and starts its purchase. Its inputs are the purchase
 * type, the product, the full feature list, hashtags and a return URL, all read lazily from the
 * arguments bundle that newInstance builds. onViewCreated fills the header views and a feature
 * list that FeatureAdapter draws, included features first and then excluded ones, and may apply
 * remote config overrides. The subscribe click and the later activity result both pass the same
 * arguments and pop-up NavOptions to licensing helpers. The view binding exists only between
 * onCreateView and onDestroyView.
 */
package com.pritario.feature.licensing.paywall

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavOptions
import androidx.recyclerview.widget.RecyclerView
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.R
import com.pritario.feature.licensing.databinding.LicenseFragmentProductFeatureDetailsBinding
import com.pritario.feature.licensing.databinding.LicenseItemProductFeatureDetailsBinding
import com.pritario.feature.licensing.getColor
import com.pritario.feature.licensing.getDeviceCountDescription
import com.pritario.feature.licensing.getDevicesDescription
import com.pritario.feature.licensing.getFeatureDescription
import com.pritario.feature.licensing.getMultiProductPricing
import com.pritario.feature.licensing.onPickedProduct
import com.pritario.feature.licensing.onPurchaseActivityResult
import com.pritario.licensing.iap.Product
import com.lanretro.symlog.SymLog

/**
 * Fragment for showing features available in the product
 */
class ProductFeatureDetailsFragment : Fragment() {
    /**
     * Each argument is read from the bundle on first use, not at construction, so a missing or
     * wrongly typed entry fails only when that value is first needed.
     */
    private val purchaseTypeLazy = lazy { requireArguments().getSerializable(ARG_PURCHASE_TYPE) as PurchaseType }
    private val productLazy = lazy { requireArguments().getParcelable<Product>(ARG_PRODUCT)!! }
    private val allIncludedFeaturesLazy = lazy { requireArguments().getStringArrayList(ARG_ALL_INCLUDED_FEATURES) as ArrayList<String> }
    /**
     * A missing hashtags entry becomes an empty string, while the return URL below stays nullable.
     */
    private val hashtagsLazy = lazy { requireArguments().getString(ARG_HASHTAGS) ?: "" }
    private val returnUrlLazy = lazy { requireArguments().getString(ARG_RETURN_URL) }

    private val product by productLazy
    private val purchaseType by purchaseTypeLazy

    @Suppress("DEPRECATION")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Pops back to and including the horizontal plans destination, the same options the
        // subscribe click builds.
        val navOptions = NavOptions.Builder()
            .setPopUpTo(R.id.license_fragment_plans_horizontal, true)
            .build()

        // Hands the result code and data to the shared handler along with the same purchase
        // context the click path used.
        onPurchaseActivityResult(
                                 purchaseType,
                                 product,
                                 hashtagsLazy.value,
                                 returnUrlLazy.value,
                                 navOptions,
                                 resultCode,
                                 data)
    }

    companion object {
        const val ARG_PURCHASE_TYPE = "purchase_type"
        const val ARG_PRODUCT = "product"
        const val ARG_ALL_INCLUDED_FEATURES = "all_included_features"
        const val ARG_HASHTAGS = "hashtags"
        const val ARG_RETURN_URL = "return_url"

        /**
         * The feature list is copied into an ArrayList because the bundle stores a string
         * ArrayList, and both defaults are empty strings, so a fragment built here never has a
         * null return URL.
         */
        internal fun newInstance(
            purchaseType: PurchaseType, product: Product, allIncludedFeatures: List<String>,
            hashTags: String = "", returnUrl: String = "") = ProductFeatureDetailsFragment().apply {
            arguments = bundleOf(
                ARG_PURCHASE_TYPE to purchaseType,
                ARG_PRODUCT to product,
                ARG_ALL_INCLUDED_FEATURES to ArrayList(allIncludedFeatures),
                ARG_HASHTAGS to hashTags,
                ARG_RETURN_URL to returnUrl)
        }
    }

    /**
     * Cleared in onDestroyView so the fragment keeps no views after they are gone, and every
     * binding!! below assumes a live view.
     */
    private var binding: LicenseFragmentProductFeatureDetailsBinding? = null

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = LicenseFragmentProductFeatureDetailsBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs on every view creation, so recreating the view logs the item view again.
        Provider.analytics.logItemView(requireContext(), product)

        binding!!.bestValue.visibility = if (product.bestValue) View.VISIBLE else View.GONE
        binding!!.productName.text = product.title
        // Only PURCHASE, RENEW and UPSELL show a device count, and other purchase types leave the
        // text blank.
        binding!!.numberOfDevices.text = if (purchaseType in listOf(PurchaseType.PURCHASE,
                                                                    PurchaseType.RENEW,
                                                                    PurchaseType.UPSELL)) {
            requireContext().getDeviceCountDescription(product.seatLimit)
        } else {
            ""
        }
        binding!!.productPrice.text = requireContext().getMultiProductPricing(product)
        binding!!.buttonSubscribeNow.setOnClickListener {
            product.onPickedProduct(this,
                                    purchaseType,
                                    hashtagsLazy.value,
                                    returnUrlLazy.value,
                                    NavOptions.Builder()
                                        .setPopUpTo(R.id.license_fragment_plans_horizontal,
                                                    true)
                                        .build())
        }

        // This label is the default, and for PURCHASE it may be replaced by the remote config text
        // further down.
        binding!!.buttonSubscribeNow.text = if (purchaseType ==  PurchaseType.UPSELL) {
            resources.getString(R.string.license_upsell)
        } else {
            resources.getString(R.string.license_multiple_purchase_subscribe_now)
        }

        val included = mutableListOf<CharSequence>()
        // Unlike the header, UPSELL gets no device row here, so the row appears only for PURCHASE
        // and RENEW and is always first.
        if (purchaseType in listOf(PurchaseType.PURCHASE, PurchaseType.RENEW)) {
            included += requireContext().getDevicesDescription(product.seatLimit)
        }
        // Filtering the full list keeps its order, and flatMap lets one feature yield several
        // rows; for example, with all features [a, b, c] and the product including [c, a], the
        // included rows come from a and then c, and the excluded rows come from b.
        included += allIncludedFeaturesLazy.value.filter(product.includedFeatures::contains)
                .flatMap {
            requireContext().getFeatureDescription(it, true)
        }

        val excluded = allIncludedFeaturesLazy.value.filterNot(product.includedFeatures::contains)
                .flatMap {
            requireContext().getFeatureDescription(it, false)
        }

        SymLog.d("licensing", "${allIncludedFeaturesLazy.value} ${product.includedFeatures}")
        SymLog.d("licensing", "$included $excluded")

        binding!!.featureRecyclerView.adapter = FeatureAdapter(included.toList(), excluded.toList())
        // The overrides run after the default label is set, so they take precedence, but only for
        // PURCHASE.
        if (purchaseType == PurchaseType.PURCHASE) {
            val firebaseRemoteConfigFetcher = Provider.getFirebaseRemoteConfigFetcher()
            val text = firebaseRemoteConfigFetcher.getString("onboarding_offer_cards_cta_txt")
            // A blank or missing remote value keeps the resource label.
            if (text.isNotBlank()) {
                binding!!.buttonSubscribeNow.text = text
            }

            // A null color means no override, and the button keeps its styled colors.
            firebaseRemoteConfigFetcher.getColor("onboarding_offer_cards_cta_txt_color")?.let { color ->
                binding!!.buttonSubscribeNow.setTextColor(color)
            }
            firebaseRemoteConfigFetcher.getColor("onboarding_offer_cards_cta_bg_color")?.let { color ->
                binding!!.buttonSubscribeNow.setBackgroundColor(color)
            }
        }
    }

    /**
     * Both lists share one index range with the included entries first, so their sizes together
     * decide every row's icon and text.
     */
    class FeatureAdapter(
        private val included: List<CharSequence>,
        private val excluded: List<CharSequence>
    ) :
        RecyclerView.Adapter<FeatureAdapter.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(LicenseItemProductFeatureDetailsBinding
                                  .inflate(LayoutInflater.from(parent.context),
                                           parent,
                                           false))
        }

        override fun getItemCount(): Int = included.size + excluded.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.binding.apply {
                supportedDevicesCategoryTile.let { tile ->
                    if (position < included.size) {
                        tile.setIcon(R.drawable.naw_ic_dash_card_status_green)
                        tile.setTitle(included[position])
                    } else {
                        tile.setIcon(R.drawable.naw_ic_dash_card_status_red)
                        tile.setTitle(excluded[position - included.size])
                    }
                }
            }
        }

        class ViewHolder(
            val binding: LicenseItemProductFeatureDetailsBinding
        ) :
            RecyclerView.ViewHolder(binding.root)
    }
}
