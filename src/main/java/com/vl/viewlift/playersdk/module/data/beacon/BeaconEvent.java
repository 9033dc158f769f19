/*
 * Names ten beacon event kinds, which Gson writes out by constant name.
 */
package com.vl.viewlift.playersdk.module.data.beacon;

public enum BeaconEvent {
    PLAY,
    RESUME,
    PAUSE,
    PING,
    AD_REQUEST,
    AD_IMPRESSION,
    FIRST_FRAME,
    BUFFERING,
    FAILED_TO_START,
    DROPPED_STREAM;
}
