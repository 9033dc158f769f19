/*
 * Request run by zzdp.s. If c returns -1 for v, it completes at once with status 0. Otherwise it
 * wraps v in a one-element array and passes it with the JSON w to Z.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class zzda extends zzdp {
    int v;
    JSONObject w;
    RemoteMediaPlayer x;

    @Override
    protected final void z(zzw client) {
        if (RemoteMediaPlayer.c(this.x, this.v) == -1) {
            b(new zzdo(this, new Status(0)));
        } else {
            RemoteMediaPlayer.e(this.x).Z(A(), new int[]{this.v}, this.w);
        }
    }
}
