/*
 * Passes the JSON v to r on the object e returns for w, together with this request's callbacks
 * from A.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdf extends zzdp {
    JSONObject v;
    RemoteMediaPlayer w;

    @Override
    protected final void z(zzw client) {
        RemoteMediaPlayer.e(this.w).r(A(), this.v);
    }
}
