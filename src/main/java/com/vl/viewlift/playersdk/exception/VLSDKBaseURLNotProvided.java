/*
 * Checked exception whose message appends a fixed notice that no base URL was given.
 */
package com.vl.viewlift.playersdk.exception;

public final class VLSDKBaseURLNotProvided extends Exception {

    public VLSDKBaseURLNotProvided() {
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " Base URL not provided ";
    }
}
