/*
 * buildClient creates a zzw from the context, looper and client settings, four fields of the
 * Cast.CastOptions, and the two connection listeners. It first requires the options object to be
 * present.
 */
package com.google.android.gms.cast;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.common.internal.Preconditions;

final class zze extends Api.AbstractClientBuilder {
    @Override
    public final Api.Client buildClient(Context context, Looper looper, ClientSettings clientSettings, Object obj, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener) {
        // The cast runs before the check, so an options object of another type fails with
        // ClassCastException rather than with the message below.
        Cast.CastOptions castOptions = (Cast.CastOptions) obj;
        Preconditions.n(castOptions, "Setting the API options is required.");
        // The option fields are passed in the order c, g, d, f, between clientSettings and the
        // listeners.
        return new zzw(context, looper, clientSettings, castOptions.c, castOptions.g, castOptions.d, castOptions.f, connectionCallbacks, onConnectionFailedListener);
    }
}
