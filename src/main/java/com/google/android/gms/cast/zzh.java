/*
 * Calls s on the client with the id s, the caller-set LaunchOptions t and this operation. Only an
 * IllegalStateException is turned into y(2001).
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;

final class zzh extends zzp {
    String s;
    LaunchOptions t;

    @Override
    public final void s(Api.AnyClient anyClient) {
        z((zzw) anyClient);
    }

    @Override
    public final void z(zzw client) {
        try {
            client.s(this.s, this.t, this);
        } catch (IllegalStateException e) {
            y(2001);
        }
    }
}
