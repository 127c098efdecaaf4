package com.pritario.licensing.iap

/**
 * Why a billing operation failed. The first eleven carry the Play Billing response code they are
 * mapped from (PlayBillingClient.getBillingError); the others are this SDK's own failures.
 */
enum class BillingError(val code: Int) {
    SERVICE_TIMEOUT(-3),
    FEATURE_NOT_SUPPORTED(-2),
    SERVICE_DISCONNECTED(-1),
    USER_CANCELED(1),
    SERVICE_UNAVAILABLE(2),
    BILLING_UNAVAILABLE(3),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    ITEM_ALREADY_OWNED(7),
    ITEM_NOT_OWNED(8),
    SKU_DETAILS_NOT_FOUND(100),
    SKU_RESPONSE_ERROR(101),
    SKU_PURCHASE_FAILED(102),
    PURCHASE_INFO_NULL(103),
    QUERY_PURCHASES_FAILED(104)
}
