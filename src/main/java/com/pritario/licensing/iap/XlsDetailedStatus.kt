/*
 * Gives each service status a fixed integer code and, through fromCode, turns a raw code back into
 * its constant. Codes are 0 and 1 for plain success and failure, and 1001 onward for detailed
 * reasons.
 */
package com.pritario.licensing.iap

/**
 * code is the numeric value that fromCode matches against, and no two constants share one.
 */
enum class XlsDetailedStatus(val code: Int) {
    SUCCESS(0),
    FAILURE(1),
    INVALID_PARAMS(1001),
    INVALID_UID(1002),
    INVALID_SKU(1003),
    INVALID_TOKEN(1004),
    INTERNAL_ERROR(1005),
    RETRY_ACT_REQUEST(1006),
    ENTITLEMENT_ALREADY_SUBMITTED(1007),
    ENTITLEMENT_NOT_EXIST (1008),
    INVALID_PURCHASE_RECEIPT(1009),
    PARTNER_RESPONSE_PARSING_FAILED(1010),
    INVALID_SKUM(1011),
    INVALID_USER_ACTION(1012),
    INVALID_PSN(1013),
    ALREADY_IN_UPPER_TIER(1014),
    NO_PRODUCTS_FOUND(1015),
    NO_ORDERDETAILS_FOUND_IN_STORE(1016),
    INVALID_ISO_LANGUGAE(1017),
    INVALID_ISO_COUNTRY(1018),
    EMPTY_RECEIPTS(1019),
    UNABLE_TO_VALIDATE_RECEIPT(1020),
    NO_LONGER_VALID_RECEIPT (1021),
    EMPTY_REQUEST (1022),
    INVALID_STORE (1023),
    NO_RECEIPT (1024),
    NULL_APPLICATION_ID (1025),
    INVALID_APPLICATION_ID (1026),
    METHOD_NOT_SUPPORTED_FOR_APPLICATION (1027),
    SOS_PRODUCT (1028),
    PRODUCT_MANAGED_BY_ESTORE (1029),
    COSMOS_UNAVAILABLE  (1031),
    PRODUCT_RENEWAL_NOT_SUPPORTED(1032),
    MORE_THAN_ONE_RULE_MATCHED(1033),
    ORDER_NOT_FOUND_IN_COSMOS(1034),
    UNAUTHORIZED(1035),
    UNEXPECTED_RECEIPT_FORMAT(1036),
    STORE_REQUESTED_RETRY(1037),
    RETRY_VIA_TIMED_EVENT(1038),
    MISSING_MANDATORY_CONSENT_FIELDS(1039),
    INVALID_CONSENT_DATA(1040),
    ;

    internal companion object {
        /**
         * Scans every constant in declaration order and returns the one whose code matches. Any
         * unlisted value gives null, for example 1030, which no constant carries, or any negative
         * number.
         */
        fun fromCode(code: Int): XlsDetailedStatus? {
            return values().find { it.code == code }
        }
    }
}
