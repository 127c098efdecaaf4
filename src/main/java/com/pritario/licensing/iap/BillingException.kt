package com.pritario.licensing.iap

/**
 * Thrown while connecting to the billing service; callers turn [error] into their result.
 */
class BillingException(val error: BillingError) : Exception(error.name)
