/*
 * Request that moves v to position w. A negative w is rejected with status 2001. When c returns
 * -1, or when the position would not change, the request completes with status 0. Otherwise w is
 * turned into the id of the item to insert before, and that id is passed to a0.
 */
package com.google.android.gms.cast;

import com.google.android.gms.cast.internal.zzw;
import com.google.android.gms.common.api.Status;

import java.util.Locale;

import org.json.JSONObject;

final class zzdc extends zzdp {
    int v;
    int w;
    JSONObject x;
    RemoteMediaPlayer y;

    @Override
    protected final void z(zzw client) {
        int currentIndex = RemoteMediaPlayer.c(this.y, this.v);
        if (currentIndex == -1) {
            b(new zzdo(this, new Status(0)));
        } else if (this.w < 0) {
            b(new zzdo(this, new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid newIndex %d.", new Object[]{Integer.valueOf(this.w)}))));
        } else if (currentIndex == this.w) {
            b(new zzdo(this, new Status(0)));
        } else {
            // The lookup below depends on the MediaStatus that b returns, so without it the
            // request fails with status 2001.
            MediaStatus mediaStatus = this.y.b();
            if (mediaStatus == null) {
                b(new zzdo(this, new Status(2001, String.format(Locale.ROOT, "Invalid request: Invalid MediaStatus", new Object[0]))));
                return;
            }
            // Stays 0 when V0 returns null for the adjusted position, and that 0 is what a0 then
            // receives.
            int insertBeforeItemId = 0;
            int index = this.w;
            // moving forward skips the item's own slot
            if (index > currentIndex) {
                // Example: if c returns 2 and w is 5, V0 is asked for 6 and that item's I0 is
                // sent. With w set to 1, the lookup stays at 1.
                index++;
            }
            MediaQueueItem item = mediaStatus.V0(index);
            if (item != null) {
                insertBeforeItemId = item.I0();
            }
            RemoteMediaPlayer.e(this.y).a0(A(), new int[]{this.v}, insertBeforeItemId, this.x);
        }
    }
}
