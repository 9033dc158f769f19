/*
 * Calls r on the client with the strings s and t, a null LaunchOptions and this operation. An
 * IllegalStateException from that call becomes y(2001).
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;

final class zzi extends zzp {
    String s;
    String t;

    @Override
    public final void s(Api.AnyClient anyClient) {
        z((zzw) anyClient);
    }

    @Override
    public final void z(zzw client) {
        try {
            client.r(this.s, this.t, (LaunchOptions) null, this);
        } catch (IllegalStateException e) {
            y(2001);
        }
    }
}
