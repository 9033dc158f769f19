package com.vl.viewlift.playersdk.events;

/** Told by the player when its fullscreen button asks to enter or leave fullscreen. */
public interface VLPlayerFullScreenListener {

    void enterFullScreen(String source);

    void exitFullScreen(String source);
}
