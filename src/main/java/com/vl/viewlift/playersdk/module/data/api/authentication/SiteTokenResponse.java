/*
 * Holds one authorization token string that Gson reads from the "authorizationToken" key. The
 * field stays null when that key is absent and can be set through its setter.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SiteTokenResponse {

  @Expose
  @SerializedName("authorizationToken")
  private String authorizationToken;


  public final void setAuthorizationToken(String authorizationToken) {
    this.authorizationToken = authorizationToken;
  }


  public final String getAuthorizationToken() {
    return this.authorizationToken;
  }
}
