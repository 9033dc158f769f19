/*
 * Passes the JSON v to R on the object e returns for w, together with this request's callbacks
 * from A.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzde extends zzdp {
    JSONObject v;
    RemoteMediaPlayer w;

    @Override
    final void z(zzw client) {
        RemoteMediaPlayer.e(this.w).R(A(), this.v);
    }
}
