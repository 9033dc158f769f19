/*
 * zzad operation that carries a namespace and a message. s casts the client and delegates to z,
 * which passes both strings and this operation to u. An IllegalArgumentException or
 * IllegalStateException thrown by u becomes y(2001) instead of escaping.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

final class zzf extends zzad {
    final String s;
    final String t;

    @Override
    public final void s(Api.AnyClient anyClient) {
        z((zzw) anyClient);
    }

    @Override
    public final void z(zzw client) {
        try {
            client.u(this.s, this.t, this);
        } catch (IllegalArgumentException | IllegalStateException e) {
            y(2001);
        }
    }

    zzf(zzm owner, GoogleApiClient googleApiClient, String namespace, String message) {
        super(googleApiClient);
        this.s = namespace;
        this.t = message;
    }
}
