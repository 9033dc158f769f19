/*
 * Carries password data mapped by Gson: a reset token, an old password, a new password and an
 * error string. Each sits under a key that matches its field name. All four are strings that stay
 * null when absent, and nothing here checks them.
 */
package com.vl.viewlift.playersdk.module.data.api.authentication;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class UserIdentityPassword {

  @Expose
  @SerializedName("error")
  private String error;
  @Expose
  @SerializedName("resetToken")

  private String resetToken;

  @Expose
  @SerializedName("oldPassword")

  private String oldPassword;

  @Expose
  @SerializedName("newPassword")

  private String newPassword;

  public final String getError() {
    return this.error;
  }

  public final String getNewPassword()
  {
    return this.newPassword;
  }

  public final String getOldPassword()
  {
    return this.oldPassword;
  }

  public final String getResetToken() {
    return this.resetToken;
  }

  public final void setError(String error) {
    this.error = error;
  }

  public final void setNewPassword(String newPassword) {
    this.newPassword = newPassword;
  }

  public final void setOldPassword(String oldPassword)
  {
    this.oldPassword = oldPassword;
  }

  public final void setResetToken(String resetToken) {
    this.resetToken = resetToken;
  }
}
