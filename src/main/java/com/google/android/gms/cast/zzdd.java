/*
 * Load request. While holding the lock on the object f returns, it copies v, w, x, y and z into a
 * MediaLoadRequestData builder and builds it with a. It then passes the result to Q on the object
 * e returns, together with this request's callbacks from A.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzaq;
import com.google.android.gms.cast.internal.zzat;
import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdd extends zzdp {
    RemoteMediaPlayer A;
    MediaInfo v;
    boolean w;
    long x;
    long[] y;
    JSONObject z;

    @Override
    protected final void z(zzw client) {
        synchronized (RemoteMediaPlayer.f(this.A)) {
            zzaq channel = RemoteMediaPlayer.e(this.A);
            zzat callbacks = A();
            MediaLoadRequestData.Builder builder = new MediaLoadRequestData.Builder();
            builder.f(this.v);
            builder.c(this.w);
            builder.d(this.x);
            builder.b(this.y);
            builder.e(this.z);
            channel.Q(callbacks, builder.a());
        }
    }
}
