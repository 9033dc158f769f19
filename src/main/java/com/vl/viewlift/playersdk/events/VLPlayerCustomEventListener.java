package com.vl.viewlift.playersdk.events;

/** Lets the host draw its own title and follow the controller's progress. */
public interface VLPlayerCustomEventListener {

    void onTitleTextSet(String title);

    /** Called on each progress update of the visible controller, in milliseconds. */
    void onPlayerViewVisible(long duration, long position);
}
