/*
 * Sends messages on behalf of a RemoteMediaPlayer and hands out request ids. b stores the
 * GoogleApiClient that a needs. zzdp.s stores a client before each request runs and resets it to
 * null afterwards, so a call to a outside that window finds no client and throws
 * IllegalStateException.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzar;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzdm implements zzar {
    private GoogleApiClient a;
    final RemoteMediaPlayer c;
    private long b;

    public zzdm(RemoteMediaPlayer remoteMediaPlayer) {
        this.c = remoteMediaPlayer;
        this.b = 0;
    }

    @Override
    public final void a(String namespace, String message, long requestId, String targetId) {
        GoogleApiClient googleApiClient = this.a;
        if (googleApiClient != null) {
            // Each send gets its own zzdl carrying requestId, so a failed result can be traced
            // back to that id.
            Cast.b.a(googleApiClient, namespace, message).f(new zzdl(this, requestId));
            return;
        }
        throw new IllegalStateException("No GoogleApiClient available");
    }

    @Override
    public final long zza() {
        // The counter starts at 0 and is incremented before it is returned, so the first id is 1,
        // then 2, 3 and so on.
        long next = this.b + 1;
        this.b = next;
        return next;
    }

    public final void b(GoogleApiClient googleApiClient) {
        this.a = googleApiClient;
    }
}
