package com.vl.viewlift.playersdk.events;

import java.util.List;

/** Playlist changes, told to a player context that implements it; tag is the player's tag. */
public interface VLPlayerPlayListEventListener {

    /** Gets the whole playlist after videos were added. */
    void onVideosAdd(String tag, List<String> videoIds);

    void onVideoRemove(String tag, List<String> videoIds);

    void onVideosRemove(String tag, List<String> videoIds);

    void onVideoListFinished(String tag);
}
