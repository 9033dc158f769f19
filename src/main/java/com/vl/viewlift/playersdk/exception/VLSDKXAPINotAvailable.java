/*
 * Checked exception whose message appends a fixed label naming this exception to the base message.
 */
package com.vl.viewlift.playersdk.exception;

public final class VLSDKXAPINotAvailable extends Exception {

    public VLSDKXAPINotAvailable() {
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " VLSDKXAPINotAvailable : ";
    }
}
