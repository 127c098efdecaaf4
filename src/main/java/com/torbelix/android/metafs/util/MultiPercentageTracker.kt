package com.torbelix.android.metafs.util

import com.google.firebase.crashlytics.ktx.crashlytics
import com.google.firebase.ktx.Firebase
import kotlin.math.max
import kotlin.math.roundToInt

/**
 * This class maintains a map of sub-percentages and combines them into one total percentage,
 * taking into account relative sizes of sub-percentage categories.
 */
class MultiPercentageTracker<K> {

    /**
     * Stays -1 until the first valid set, so that first call always reports a change.
     */
    var percentage = -1
        private set
    private var preciseTotalPercentage = 0F
    private val percentages = HashMap<K, Float>()
    private var weight = 0L

    /**
     * @return Current count of sub-percentages
     */
    fun getCount() = percentages.size

    /**
     * @return Whether the percentage value changed or not
     */
    fun set(key: K, percentage: Float, weight: Long): Boolean {
        // discard NaNs
        if (percentage.isNaN()) return false

        var percentageChanged = false

        // Weights below 1 count as 1, keeping the total weight positive for the divisions below.
        val newSubPercentageWeight = max(weight, 1L)
        // NaN works as the "no previous value" marker because NaN percentages are rejected above.
        val oldSubPercentage = percentages.put(key, percentage) ?: Float.NaN

        val oldPercentage = if (oldSubPercentage.isNaN()) {
            // insertion case: 1. rescale total percentage to the new total weight
            val oldWeight = this.weight
            val newWeight = this.weight + newSubPercentageWeight
            // Example: 50 at total weight 100, adding weight 100 gives 50 * 100 / 200 = 25 before
            // the new entry's share is added.
            preciseTotalPercentage = preciseTotalPercentage * oldWeight / newWeight
            this.weight = newWeight

            // 2. set old sub-percentage to 0
            0F
        } else {
            // update case: keep old sub-percentage for computation
            oldSubPercentage
        }

        // re-compute
        preciseTotalPercentage += (percentage - oldPercentage) * newSubPercentageWeight / this.weight
        if (preciseTotalPercentage.isNaN()) {
            Firebase.crashlytics.log("TNT-6598: Error rounding precise percentage $preciseTotalPercentage " +
                    "with fixed weight: $newSubPercentageWeight, percentage: $percentage, " +
                    "old percentage: $oldPercentage and total weight: ${this.weight}")
            // The reported percentage keeps its last value.
            return false
        }

        val newPercentage = preciseTotalPercentage.roundToInt()
        if (newPercentage != this.percentage) {
            this.percentage = newPercentage
            percentageChanged = true
        }

        return percentageChanged
    }
}
