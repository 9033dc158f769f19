package com.vl.viewlift.playersdk.events;

import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.ErrorResponseEntitlement;
import com.vl.viewlift.playersdk.module.data.api.entitlementPoJo.VideoSignatureResponse;
import com.vl.viewlift.playersdk.views.VLPlayer;

/**
 * Playback and API callbacks of a VLPlayer, given as its listener or implemented by its context.
 * Times are player positions in milliseconds (0 for live streams); the message is the player's tag.
 */
public interface VLPlayerVideoEventListener {

    void videoStarted(String message);

    void videoPaused(long timeStamp, String message);

    void videoResumed(long timeStamp, String message);

    void videoFinished(String videoId, long duration, String message);

    void videoAboutToFinish(String videoId, long timeStamp, String message);

    void videoPlaybackError(long timeStamp, String source, String errorCode, String message);

    void onSeek(long timeStamp, String message);

    void onBuffer(long timeStamp, String message);

    /** Sent every callback timer period (setCallBackTimer) while the video plays. */
    void onPingReceive(long timeStamp, long pingTime);

    void onFullscreenChange(long timeStamp, boolean isFullscreen);

    void onFullscreenButtonClick(VLPlayer player, String message);

    void onApiSuccessResponse(VideoSignatureResponse response, String message);

    void onApiErrorResponse(ErrorResponseEntitlement errorResponse, String message);
}
