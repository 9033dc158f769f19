/*
 * Holds two mutable nullable values, so null stays distinct from false or empty.
 */
package com.vl.viewlift.playersdk.module.data.api

data class AdobePassParams(
    var isHbaEnabled:Boolean?=null,
    var householdID:String?=null
)
