/*
 * Completes with status 0 when c returns -1 for v. Otherwise it calls i with v, the long w and the
 * JSON x, and fills the other slots with null and 0.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class zzdb extends zzdp {
    int v;
    long w;
    JSONObject x;
    RemoteMediaPlayer y;

    @Override
    protected final void z(zzw client) {
        if (RemoteMediaPlayer.c(this.y, this.v) == -1) {
            b(new zzdo(this, new Status(0)));
        } else {
            RemoteMediaPlayer.e(this.y).i(A(), this.v, this.w, null, 0, null, null, this.x);
        }
    }
}
