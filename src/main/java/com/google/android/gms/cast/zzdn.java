/*
 * Callback sink created by zzdp.A, one per request, that turns each reply into a result on the
 * owning zzdp. a completes the request with status 2103. b completes it with the given status code
 * plus any custom data. If a result was already set, the IllegalStateException is logged instead
 * of being thrown.
 */
package com.google.android.gms.cast;

import android.util.Log;

import com.google.android.gms.cast.internal.zzap;
import com.google.android.gms.cast.internal.zzat;
import com.google.android.gms.common.api.Status;

import org.json.JSONObject;

final class zzdn implements zzat {
    final zzdp a;

    @Override
    public final void a(long requestId) {
        try {
            this.a.b(new zzdo(this.a, new Status(2103)));
        } catch (IllegalStateException e) {
            Log.e("RemoteMediaPlayer", "Result already set when calling onRequestReplaced", e);
        }
    }

    @Override
    public final void b(long requestId, int statusCode, Object data) {
        // Only a zzap payload carries custom data. Any other object, including null, leaves the
        // custom data null in the zzdq result.
        boolean hasCustomData = data instanceof zzap;
        JSONObject customData = null;
        if (!hasCustomData) {
            data = null;
        }
        try {
            zzdp request = this.a;
            Status status = new Status(statusCode);
            if (data != null) {
                // The JSON held in the payload's a field becomes the result's custom data.
                customData = ((zzap) data).a;
            }
            request.b(new zzdq(status, customData));
        } catch (IllegalStateException e) {
            Log.e("RemoteMediaPlayer", "Result already set when calling onRequestCompleted", e);
        }
    }

    zzdn(zzdp request) {
        this.a = request;
    }
}
