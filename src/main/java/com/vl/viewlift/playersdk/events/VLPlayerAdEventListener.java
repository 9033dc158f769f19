package com.vl.viewlift.playersdk.events;

/** IMA ad events; each gets the player's tag. */
public interface VLPlayerAdEventListener {

    void onAdStarted(String tag);

    void onAdPaused(String tag);

    void onAdResumed(String tag);

    void onAdSkipped(String tag);

    void onAdFinished(String tag);

    void onAdClicked(String tag);

    void onAdTapped(String tag);
}
