/*
 * Purchase actions with the id XlsClient sends; Upsell sends UPGRADE.
 */
package com.pritario.licensing.iap

enum class PurchaseOptionsAction(val id: String) {
    Purchase("PURCHASE"),
    Renew("RENEW"),
    Upsell("UPGRADE"),
    CrossSell("CROSS_SELL")
}
