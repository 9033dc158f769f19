/*
 * Passes the JSON v to S on the object e returns for w, together with this request's callbacks
 * from A.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdg extends zzdp {
    JSONObject v;
    RemoteMediaPlayer w;

    @Override
    protected final void z(zzw client) {
        RemoteMediaPlayer.e(this.w).S(A(), this.v);
    }
}
