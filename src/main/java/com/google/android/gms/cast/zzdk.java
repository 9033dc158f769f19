/*
 * Calls j on the object e returns for v, passing only this request's callbacks from A.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;

final class zzdk extends zzdp {
    RemoteMediaPlayer v;

    @Override
    protected final void z(zzw client) {
        RemoteMediaPlayer.e(this.v).j(A());
    }
}
