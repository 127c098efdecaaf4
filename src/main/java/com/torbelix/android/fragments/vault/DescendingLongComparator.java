/*
 * Orders Long values from largest to smallest by negating the result of TentaUtils.compareLongs
 * for each pair.
 */
package com.torbelix.android.fragments.vault;

import com.torbelix.android.utils.TentaUtils;

import java.util.Comparator;

/**
 * Compares Long values in descending order.
 */
class DescendingLongComparator implements Comparator<Long> {
    public int compare(Long left, Long right) {
        return -TentaUtils.compareLongs(left, right);
    }
}
