/*
 * zzad operation whose constructor passes null to its superclass. When it runs, s casts the client
 * and z calls w with a fixed empty-string first argument and this operation. An
 * IllegalStateException from that call becomes y(2001).
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzad;
import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;

final class zzk extends zzad {
    @Override
    public final void s(Api.AnyClient anyClient) {
        z((zzw) anyClient);
    }

    @Override
    public final void z(zzw client) {
        try {
            client.w("", this);
        } catch (IllegalStateException e) {
            y(2001);
        }
    }

    protected zzk() {
        super(null);
    }
}
