/*
 * Orders streaming qualities from the largest resolutionKey to the smallest by swapping the
 * arguments passed to compareValues.
 */
package com.vl.viewlift.playersdk.views

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.HLSStreamingQuality
import java.util.Comparator

internal class ResolutionKeyDescendingComparator : Comparator<HLSStreamingQuality> {

    override fun compare(oneQuality: HLSStreamingQuality, twoQuality: HLSStreamingQuality): Int {
        return compareValues(twoQuality.resolutionKey, oneQuality.resolutionKey)
    }
}
