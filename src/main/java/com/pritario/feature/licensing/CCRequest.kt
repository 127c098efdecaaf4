/*
 * Names each request kind with a fixed integer exposed as code; the values run without gaps from
 * 1001 to 1012.
 */
package com.pritario.feature.licensing

enum class CCRequest(val code: Int) {
    RENEW(1001),
    ONBOARD_WITH_CC_KEY(1002),
    ENTER_PRODUCT_KEY(1003),
    ENTER_PARTNER_CODE(1004),
    REFRESH_SUBSCRIPTION(1005),
    PMV_UPGRADE(1006),
    ADD_DEVICE(1007),
    SUBSCRIPTION_UPGRADE(1008),
    SUBSCRIPTION_CROSS_SELL(1009),
    ONBOARD_WITH_RECEIPTS(1010),
    ONBOARD_WITH_SIGN_IN(1011),
    ONBOARD_TO_REACTIVATE(1012)
}
