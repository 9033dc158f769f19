/*
 * Stores the authorization token from a site-token network response as the site token through
 * VLUtils. Error responses are ignored, and failures only print the stack trace.
 */
package com.vl.viewlift.playersdk.utils

import android.content.Context
import com.vl.viewlift.playersdk.module.data.api.authentication.SiteTokenResponse
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement
import com.vl.viewlift.playersdk.module.network.NetworkCallback

public class SetNewSiteTokenCallback(private val context: Context): NetworkCallback<SiteTokenResponse?>() {

    override fun onSuccess(response: SiteTokenResponse?) {
        // A null response leaves the stored token unchanged.
        if(response!=null){
            VLUtils.setSiteToken(context, response.authorizationToken)
        }
    }

    override fun onErrorResponse(entitlement: ErrorResponseEntitlement?) {

    }

    override fun onFailure(e: Exception?) {
      e!!.printStackTrace()
    }
}
