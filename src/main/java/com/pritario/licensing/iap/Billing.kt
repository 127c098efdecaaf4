package com.pritario.licensing.iap

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.lanretro.nlt.PurchaseReceipt

/**
 * public API entry point
 */
public class Billing(private val context: Context) {

    /**
     * intent used to manage subscriptions
     *
     * @param productId identifier of the subscription to be managed
     * @return [Intent] which can be used to manage subscription
     */
    public fun getManageSubscriptionIntent(productId: String? = null): Intent {
        return Provider.getPlayBillingClient(context).getManageSubscriptionIntent(productId)
    }
    /**
     * queries for products available on Play Store and XLS product data
     *
     * @param applicationId the application requesting products data
     * @param userAgent user agent string to be used for XLS requests
     * @param endpointId optional endpoint id passed to the XLS client
     * @param action [PurchaseOptionsAction] is a combination of request to XLS server and what kind of product types will be requested
     * @param isoCountry identifier of country from which the purchase is done
     * @param psn optional parameter product service number
     * @param receipts receipts (if any) of previous XLS purchases done.
     * @return [PurchaseOptions]
     */
    public suspend fun getPurchaseOptions(
        action: PurchaseOptionsAction,
        isoCountry: String,
        psn: String? = null,
        receipts: List<PurchaseReceipt> = listOf(),
        applicationId: String,
        userAgent: String,
        endpointId: String? = null,
        host: String = "https://xls.licensing.example"
    ): PurchaseOptions {
        // A new XLS session is created for each call and closed once the query returns, before the
        // response is inspected.
        val session = Provider.getXlsClient(context, applicationId, userAgent, endpointId, host)
        val response = session.queryProductDetails(
            action = action,
            isoCountry = isoCountry,
            psn = psn,
            receipts = receipts
        )
        session.close()
        // Any request error ends the call here. Its detailed status decides which kind of result
        // is returned.
        if (response.volleyError != null) {
            // When both flags are present, SOS takes precedence over eStore.
            return if (response.detailedStatus.contains(XlsDetailedStatus.SOS_PRODUCT)) {
                PurchaseOptions(sos = true)
            } else if (response.detailedStatus.contains(XlsDetailedStatus.PRODUCT_MANAGED_BY_ESTORE)) {
                PurchaseOptions(eStore = true)
            } else {
                PurchaseOptions(
                    error = PurchaseOptionsError(
                        volleyError = response.volleyError,
                        detailedStatus = response.detailedStatus
                    )
                )
            }
        }
        // stops at the first product whose Play billing query fails
        val products = response.products.map { xlsProduct ->
            val result = queryProduct(
                Product(
                    xlsProduct = xlsProduct
                )
            )
            // This return exits getPurchaseOptions, because map is inline. Products already
            // queried are discarded, and no partial list is returned.
            if (result.error != null) {
                return PurchaseOptions(
                    error = PurchaseOptionsError(
                        billingError = result.error
                    )
                )
            }
            // The list holds the Play-filled product from queryProduct, not the bare XLS data.
            result.product
        }
        // This list is empty when XLS returns no products, and that still counts as a success with
        // no error.
        return PurchaseOptions(products = products)
    }

    /**
     * purchases a product using Play billing
     *
     * @param activity activity from which the purchase is done
     * @param product the product to be purchased
     *
     * @return [ProductResult]
     */
    public suspend fun purchaseProduct(activity: Activity, product: Product): ProductResult {
        return Provider.getPlayBillingClient(context).purchaseProduct(activity, product)
    }

    /**
     * purchases an upgrade product using Play billing
     *
     * @param activity activity from which the purchase is done
     * @param productFrom the product to upgrade from
     * @param productTo the product to upgrade to
     *
     * @return [ProductResult]
     */
    public suspend fun purchaseUpgradedProduct(
        activity: Activity,
        productFrom: Product,
        productTo: Product
    ): ProductResult {
        return Provider.getPlayBillingClient(context)
            .purchaseUpgradedProduct(activity, productFrom, productTo)
    }

    /**
     * queries and fills up product information such as price etc through Play billing
     *
     * @param product the product to be queried
     *
     * @return [ProductResult]
     */
    public suspend fun queryProduct(product: Product): ProductResult {
        return Provider.getPlayBillingClient(context).queryProduct(product)
    }

    /**
     * queries purchase information of a product through Play billing
     *
     * @param product filled up [Product] will be used to find last purchase details
     * @return [ProductResult]
     */
    public suspend fun queryPurchase(product: Product): ProductResult {
        return Provider.getPlayBillingClient(context).queryPurchase(product)
    }

    /**
     * checks purchases made by Play Billing
     *
     * @return [ProductListResult]
     */
    public suspend fun queryPurchases(): ProductListResult {
        return Provider.getPlayBillingClient(context).queryPurchases()
    }
}
