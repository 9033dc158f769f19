/*
 * Forwards the boolean v and the JSON w to n on the object e returns for x, together with A's
 * callbacks.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdj extends zzdp {
    boolean v;
    JSONObject w;
    RemoteMediaPlayer x;

    @Override
    protected final void z(zzw client) {
        RemoteMediaPlayer.e(this.x).n(A(), this.v, this.w);
    }
}
