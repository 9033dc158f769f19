/*
 * Callback that zzdm.a attaches to each message it sends. It keeps that message's request id. When
 * the returned Status fails the K0 check, it reports the id and the code from G0 to x.
 */
package com.google.android.gms.cast;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

final class zzdl implements ResultCallback {
    final zzdm b;
    private final long a;

    zzdl(zzdm sender, long requestId) {
        this.b = sender;
        this.a = requestId;
    }

    @Override
    public final void onResult(Result result) {
        Status status = (Status) result;
        if (!status.K0()) {
            RemoteMediaPlayer.e(this.b.c).x(this.a, status.G0());
        }
    }
}
