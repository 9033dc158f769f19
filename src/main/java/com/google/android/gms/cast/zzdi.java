/*
 * Forwards the double v and the JSON w to o on the object e returns for x, together with A's
 * callbacks.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdi extends zzdp {
    double v;
    JSONObject w;
    RemoteMediaPlayer x;

    @Override
    protected final void z(zzw client) {
        RemoteMediaPlayer.e(this.x).o(A(), this.v, this.w);
    }
}
