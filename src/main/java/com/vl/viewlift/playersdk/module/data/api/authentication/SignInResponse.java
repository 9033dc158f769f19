/*
 * Holds a reply that Gson reads from JSON: user details and two tokens as strings, a subscription
 * flag, and an optional nested SigninError under "error". It also has one flag with no JSON
 * annotation. Callers read the result through getters. String fields left out of the JSON stay
 * null, and the subscription flag stays false. Callers must therefore check the error object and
 * the tokens separately to tell a failed reply from a successful one.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SignInResponse {

  @Expose
  @SerializedName("message")
  private String message;
  /**
   * This is a primitive boolean, so a reply without "isSubscribed" reads as false rather than
   * null. Its accessors are isSubscribed() and setSubscribed().
   */
  @Expose
  @SerializedName("isSubscribed")


  private boolean isSubscribed;
  @Expose
  @SerializedName("userId")


  private String userId;
  @Expose
  @SerializedName("refreshToken")


  private String refreshToken;
  @Expose
  @SerializedName("authorizationToken")


  private String authorizationToken;
  @Expose
  @SerializedName("picture")


  private String picture;
  @Expose
  @SerializedName("provider")


  private String provider;
  @Expose
  @SerializedName("name")


  private String name;
  @Expose
  @SerializedName("email")


  private String email;
  /**
   * Gson parses this key as a nested object into SigninError. When the key is missing, this field
   * stays null, so callers must null-check it before reading its code, message or status.
   */
  @Expose
  @SerializedName("error")


  private SigninError error;

  private boolean isErrorResponseSet;



  public final void setErrorResponseSet(boolean isErrorResponseSet) {
    this.isErrorResponseSet = isErrorResponseSet;
  }


  public final boolean isErrorResponseSet() {
    return this.isErrorResponseSet;
  }


  public final SigninError getError() {
    return this.error;
  }


  public final void setError(SigninError error) {
    this.error = error;
  }


  public final void setSubscribed(boolean isSubscribed) {
    this.isSubscribed = isSubscribed;
  }


  public final void setMessage(String message) {
    this.message = message;
  }


  public final void setEmail(String email) {
    this.email = email;
  }

  public final void setName(String name) {
    this.name = name;
  }

  public final void setProvider(String provider) {
    this.provider = provider;
  }

  public final void setPicture(String picture) {
    this.picture = picture;
  }

  public final void setAuthorizationToken(String authorizationToken) {
    this.authorizationToken = authorizationToken;
  }

  public final void setRefreshToken(String refreshToken) {
    this.refreshToken = refreshToken;
  }

  public final void setUserId(String userId) {
    this.userId = userId;
  }

  public final boolean isSubscribed() {
    return this.isSubscribed;
  }

  public final String getMessage() {
    return this.message;
  }

  public final String getName() {
    return this.name;
  }

  public final String getAuthorizationToken() {
    return this.authorizationToken;
  }

  public final String getEmail() {
    return this.email;
  }

  public final String getPicture() {
    return this.picture;
  }

  public final String getProvider() {
    return this.provider;
  }

  public final String getRefreshToken() {
    return this.refreshToken;
  }

  public final String getUserId() {
    return this.userId;
  }

}
