package com.lanretro.nlt.internal.productinstance

/**
 * The data class is to carry the execution result of applying a product instance.
 * @property success True if applying is executed successfully. Otherwise, False.
 * @property retry True if applying is not finished properly and needs to be executed again.
 */
class ApplyProductInstanceResult(val success: Boolean, val retry: Boolean = false) {
}
