// Stand-in for the Cast framework's RemoteMediaClient (play-services-cast-framework): the media channel of a session
// with the one stand-in Cast device. The device plays nothing (it has no screen here): it keeps the media and start
// position of the load it was sent and reports them in its media status, playing if the load asked to autoplay,
// else paused; its callbacks hear the new status and the load's result callback its status, as a device's answers
// come, on the main thread afterwards. A load with no media fails as an invalid request.
package com.google.android.gms.cast.framework.media;

import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.cast.CastStatusCodes;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.PendingResults;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.List;

public class RemoteMediaClient {
    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Callback> callbacks = new ArrayList<>();
    private MediaStatus mediaStatus;

    public void registerCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void unregisterCallback(Callback callback) {
        callbacks.remove(callback);
    }

    public PendingResult<MediaChannelResult> load(MediaLoadRequestData request) {
        if (request.getMediaInfo() == null) {
            Status invalid = new Status(CastStatusCodes.INVALID_REQUEST, "No media to load");
            return PendingResults.immediatePendingResult((MediaChannelResult) () -> invalid);
        }
        mediaStatus = new MediaStatus.Builder()
                .setMediaInfo(request.getMediaInfo())
                .setStreamPosition(request.getCurrentTime())
                .setPlayerState(Boolean.FALSE.equals(request.getAutoplay()) ? MediaStatus.PLAYER_STATE_PAUSED : MediaStatus.PLAYER_STATE_PLAYING)
                .build();
        mainThread.post(() -> {
            for (Callback callback : new ArrayList<>(callbacks)) callback.onStatusUpdated();
        });
        return PendingResults.immediatePendingResult((MediaChannelResult) () -> Status.RESULT_SUCCESS);
    }

    /** The device's last media status, or null before its first load. */
    public MediaStatus getMediaStatus() {
        return mediaStatus;
    }

    public MediaInfo getMediaInfo() {
        return mediaStatus == null ? null : mediaStatus.getMediaInfo();
    }

    public abstract static class Callback {
        public void onStatusUpdated() {
        }

        public void onMediaError(MediaError mediaError) {
        }
    }

    public interface MediaChannelResult extends Result {
    }
}
