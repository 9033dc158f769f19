/*
 * Base class for the RemoteMediaPlayer requests above. When the request executes, s takes the lock
 * on the object f returns and resolves the GoogleApiClient from the weak reference t. It installs
 * that client through d(...).b, calls the subclass hook z, and then resets the client to null.
 * Subclasses make their calls with the callbacks from A, which route replies back to this request
 * through zzdn.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzat;
import com.google.android.gms.cast.internal.zzc;
import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.util.VisibleForTesting;

import java.lang.ref.WeakReference;

@VisibleForTesting
abstract class zzdp extends zzc {
    private zzat s;
    protected WeakReference t;
    RemoteMediaPlayer u;

    abstract void z(zzw client);

    /**
     * Creates one zzdn on first use and reuses it, so every call made inside z reports to the same
     * request.
     */
    protected final zzat A() {
        if (this.s == null) {
            this.s = new zzdn(this);
        }
        return this.s;
    }

    @Override
    public final Result g(Status status) {
        return new zzdo(this, status);
    }

    @Override
    protected final void s(Api.AnyClient anyClient) {
        zzw castClient = (zzw) anyClient;
        synchronized (RemoteMediaPlayer.f(this.u)) {
            GoogleApiClient googleApiClient = (GoogleApiClient) this.t.get();
            // Because t holds the client weakly, the client may already have been collected. In
            // that case the request completes with status 2100 and z never runs.
            if (googleApiClient == null) {
                b(new zzdo(this, new Status(2100)));
                return;
            }
            RemoteMediaPlayer.d(this.u).b(googleApiClient);
            try {
                z(castClient);
            } catch (IllegalArgumentException e) {
                // An IllegalArgumentException propagates out of s, so the reset below is not
                // reached in that case. Any other throwable becomes a status 2100 result.
                throw e;
            } catch (Throwable e2) {
                b(new zzdo(this, new Status(2100)));
            }
            RemoteMediaPlayer.d(this.u).b((GoogleApiClient) null);
        }
    }

    protected zzdp() {
        super((GoogleApiClient) null);
    }
}
