/*
 * Holds an id, a refresh token and an authorization token that Gson reads from JSON. Each is a
 * string that stays null when its key is absent, and the setters allow filling them by hand.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class RefreshIdentityResponse {

  @Expose
  @SerializedName("id")
  private String id;

  /**
   * These keys are snake case, unlike the camel-case "refreshToken" and "authorizationToken" keys
   * mapped by SignInResponse. JSON shaped for one of these types therefore leaves the token fields
   * of the other type null.
   */
  @Expose
  @SerializedName("refresh_token")


  private String refreshToken;

  @Expose
  @SerializedName("authorization_token")

  private String authorizationToken;


  public final void setAuthorizationToken(String authorizationToken) {
    this.authorizationToken = authorizationToken;
  }

  public final void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public final String getRefreshToken() {
    return this.refreshToken;
  }

  public final String getAuthorizationToken() {
    return this.authorizationToken;
  }

  public final String getId() {
    return this.id;
  }

  public final void setId(String id) {
    this.id = id;
  }
}
