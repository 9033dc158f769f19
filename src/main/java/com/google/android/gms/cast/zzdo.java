/*
 * MediaChannelResult that holds only a Status. It is used for early and failed completions, and v
 * returns that status.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Status;

final class zzdo implements RemoteMediaPlayer.MediaChannelResult {
    final Status c;

    @Override
    public final Status v() {
        return this.c;
    }

    zzdo(zzdp request, Status status) {
        this.c = status;
    }
}
