/*
 * Shows a swipeable row of product pages, one ProductFeatureDetailsFragment per product, with a
 * tab strip as the page indicator. The arguments are read in onViewCreated and handed unchanged to
 * every page. A page-change callback owned by the fragment logs one scroll event to analytics. It
 * is registered on each new view pager and unregistered in onDestroyView, so its counter survives
 * view recreation and the event fires at most once per fragment instance.
 */
package com.pritario.feature.licensing.paywall

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayoutMediator
import com.pritario.appsdk.getAppBar
import com.pritario.feature.licensing.Provider
import com.pritario.feature.licensing.PurchaseType
import com.pritario.feature.licensing.databinding.LicenseFragmentPlansHorizontalBinding
import com.pritario.licensing.iap.Product

internal class PlansHorizontalFragment : Fragment() {
    /**
     * Set in onCreateView and cleared in onDestroyView; every !! use in between relies on that
     * window.
     */
    private var binding: LicenseFragmentPlansHorizontalBinding? = null

    private val pageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        // The post-increment compares the old value, so the test is true exactly once, when the
        // counter moves from 1 to 2.
        private var pageSelectionCount = 0
        override fun onPageSelected(position: Int) {
            super.onPageSelected(position)
            // Logged only on the second page selection
            if (pageSelectionCount++ == 1) {
                // hashtagsLazy is declared below this object, which works because this body only
                // runs on a page selection, long after construction.
                Provider.analytics.logScrollPurchaseOptions(hashtagsLazy.value)
            }
        }
    }

    private val hashtagsLazy = lazy {
        // A missing hashtags argument becomes an empty string.
        requireArguments().getString(ARG_HASHTAGS) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return LicenseFragmentPlansHorizontalBinding.inflate(inflater, container, false).run {
            binding = this
            root
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Detaches the fragment-owned callback from the view pager being discarded, before the
        // binding is dropped.
        binding!!.choosePlanViewPager.unregisterOnPageChangeCallback(pageChangeCallback)
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getAppBar()?.showAppBar()

        // These arguments are required: each cast throws when its key is absent.
        val purchaseType = requireArguments().getSerializable(ARG_PURCHASE_TYPE) as PurchaseType
        val products = requireArguments().getParcelableArrayList<Product>(ARG_PRODUCTS) as ArrayList<Product>
        val allIncludedFeatures = requireArguments().getStringArrayList(ARG_ALL_INCLUDED_FEATURES) as ArrayList<String>
        val returnUrl = requireArguments().getString(ARG_RETURN_URL) as String

        binding!!.choosePlanViewPager.apply {
            // Turning off both clips lets neighbouring pages draw outside the padded area of the
            // pager.
            clipToPadding = false
            clipChildren = false
            offscreenPageLimit = 3
            // Pages are child fragments of this fragment, so they follow its lifecycle.
            adapter = object : FragmentStateAdapter(this@PlansHorizontalFragment) {
                override fun getItemCount(): Int {
                    return products.size
                }

                override fun createFragment(position: Int): Fragment {
                    val product = products[position]
                    return ProductFeatureDetailsFragment.newInstance(
                        purchaseType,
                        product,
                        allIncludedFeatures,
                        hashtagsLazy.value,
                        returnUrl
                    )
                }
            }
            registerOnPageChangeCallback(pageChangeCallback)
        }

        // The empty configuration block leaves every tab without text, giving one plain indicator
        // per product.
        TabLayoutMediator(
            binding!!.tabLayout,
            binding!!.choosePlanViewPager
        ) { _, _ -> }.attach()
    }

    companion object {
        const val ARG_PURCHASE_TYPE = "purchase_type"
        const val ARG_PRODUCTS = "products"
        const val ARG_ALL_INCLUDED_FEATURES = "all_included_features"
        const val ARG_HASHTAGS = "hashtags"
        const val ARG_RETURN_URL = "return_url"
    }
}
