/*
 * Checked exception whose message appends a fixed notice that no internal site name was given.
 */
package com.vl.viewlift.playersdk.exception;

public final class VLSDKSiteNameNotProvided extends Exception {

    public VLSDKSiteNameNotProvided() {
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " No internal site name provided ";
    }
}
