package com.vl.viewlift.playersdk.datasource

/**
 * The CloudFront signed-cookie values of an HLS stream (hlsDetail policy, signature and keypairId),
 * sent as a Cookie header once all three are set.
 */
class SignatureCookies {
    var policyCookie: String? = null
    var signatureCookie: String? = null
    var keyPairIdCookie: String? = null
}
