/*
 * Holds the nested error object of a sign-in reply as read by Gson. It has four strings (code,
 * message, request id and time), a numeric retry delay, a retry flag and an integer status code.
 * All fields are plain data with getters and setters, and nothing checks their values.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class SigninError {

  @Expose
  @SerializedName("code")
  private String code;
  @Expose
  @SerializedName("message")


  private String message;

  @Expose
  @SerializedName("requestId")


  private String requestId;

  /**
   * This is a double, so a JSON value of 2 or 2.5 reads as 2.0 or 2.5. A missing key leaves 0.0.
   */
  @Expose
  @SerializedName("retryDelay")


  private double retryDelay;

  /**
   * The JSON key is "retryable" while the field is named isRetryable. A missing key leaves it
   * false.
   */
  @Expose
  @SerializedName("retryable")


  private boolean isRetryable;

  /**
   * A missing key leaves this at 0. A fractional JSON number such as 400.5 makes Gson fail to
   * parse it as an int.
   */
  @Expose
  @SerializedName("statusCode")


  private int statusCode;
  @Expose
  @SerializedName("time")


  private String time;


  public final void setTime(String time) {
    this.time = time;
  }


  public final void setRetryable(boolean retryable) {
    this.isRetryable = retryable;
  }


  public final void setCode(String code) {
    this.code = code;
  }


  public final String getCode() {
    return this.code;
  }


  public final String getMessage() {
    return this.message;
  }


  public final boolean isRetryable() {
    return this.isRetryable;
  }


  public final String getRequestId() {
    return this.requestId;
  }


  public final double getRetryDelay() {
    return this.retryDelay;
  }


  public final int getStatusCode() {
    return this.statusCode;
  }


  public final void setMessage(String message) {
    this.message = message;
  }


  public final void setRequestId(String requestId) {
    this.requestId = requestId;
  }


  public final void setRetryDelay(double retryDelay) {
    this.retryDelay = retryDelay;
  }


  public final void setStatusCode(int statusCode) {
    this.statusCode = statusCode;
  }


  public final String getTime() {
    return this.time;
  }
}
