/*
 * Pairs a request's action params with its result, consumed by logCCResponse.
 */
package com.pritario.feature.licensing

import com.lanretro.nlt.CCActionParams
import com.lanretro.nlt.CCActionResult

data class CCResponse(val actionParams: CCActionParams, val actionResult: CCActionResult)
