/*
 * MediaChannelResult that zzdn.b builds for a completed request. It holds the status plus the
 * custom JSON taken from a zzap payload, or null when there was none. v returns the status.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class zzdq implements RemoteMediaPlayer.MediaChannelResult {
    private final Status c;
    private final JSONObject d;

    @Override
    public final Status v() {
        return this.c;
    }

    zzdq(Status status, JSONObject customData) {
        this.c = status;
        this.d = customData;
    }
}
