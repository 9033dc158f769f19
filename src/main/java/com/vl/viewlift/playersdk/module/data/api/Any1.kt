/*
 * An empty open class marked serializable, with no properties.
 */
package com.vl.viewlift.playersdk.module.data.api

import kotlinx.serialization.Serializable

@Serializable
open class Any1 {
}
