/*
 * Orders Long values from smallest to largest by returning TentaUtils.compareLongs for each pair
 * unchanged.
 */
package com.torbelix.android.fragments.vault;

import com.torbelix.android.utils.TentaUtils;

import java.util.Comparator;

/**
 * Compares Long values in ascending order.
 */
class AscendingLongComparator implements Comparator<Long> {
    public int compare(Long left, Long right) {
        return TentaUtils.compareLongs(left, right);
    }
}
