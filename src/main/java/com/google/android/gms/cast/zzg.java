/*
 * Calls s on the client with the application id s, a fresh LaunchOptions on which J0(false) has
 * been called, and this operation. An IllegalStateException becomes y(2001); other exceptions
 * propagate.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;

final class zzg extends zzp {
    String s;

    @Override
    public final void s(Api.AnyClient anyClient) {
        z((zzw) anyClient);
    }

    @Override
    public final void z(zzw client) {
        try {
            String applicationId = this.s;
            LaunchOptions launchOptions = new LaunchOptions();
            launchOptions.J0(false);
            client.s(applicationId, launchOptions, this);
        } catch (IllegalStateException e) {
            y(2001);
        }
    }
}
