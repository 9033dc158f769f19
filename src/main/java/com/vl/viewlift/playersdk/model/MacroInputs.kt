/*
 * Mutable holder of string and boolean inputs where every field has a default, so an instance can
 * be built empty and filled later.
 */
package com.vl.viewlift.playersdk.model

data class MacroInputs (
    var id:String?=null,
    var emailConsentMessage :Boolean = false,
    var domainName: String ?= null,
    var autoPlay: Boolean ?= false,
    var appName: String = "",
    var appVersion: String = "",
    var ipAddress: String = "",
    var userId: String = "",
    var mvpdId: String = "",
    var csid: String ="",
    var sfid: String="",
    var prof: String=""
    )
