/*
 * Predicate that matches metadata named "audio-only", ignoring case, for use with filter.
 */
package com.vl.viewlift.playersdk.views

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.MetaData

internal object MetaDataAudioFilter : (MetaData) -> Boolean {

    override fun invoke(item: MetaData): Boolean {
        return item.name.equals("audio-only", true)
    }

}
