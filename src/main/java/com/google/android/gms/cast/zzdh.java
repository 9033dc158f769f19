/*
 * Packs the long v, the int w and the JSON x into MediaSeekOptions through the builder setters d,
 * e and b. It then builds the options with a and sends them to k on the object e returns, together
 * with A's callbacks.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzaq;
import com.google.android.gms.cast.internal.zzat;
import com.google.android.gms.cast.internal.zzw;

import org.json.JSONObject;

final class zzdh extends zzdp {
    long v;
    int w;
    JSONObject x;
    RemoteMediaPlayer y;

    @Override
    protected final void z(zzw client) {
        zzaq channel = RemoteMediaPlayer.e(this.y);
        zzat callbacks = A();
        MediaSeekOptions.Builder builder = new MediaSeekOptions.Builder();
        builder.d(this.v);
        builder.e(this.w);
        builder.b(this.x);
        channel.k(callbacks, builder.a());
    }
}
