package com.vl.viewlift.playersdk.events;

/** Open Measurement events of the MediaTailor ad being played. */
public interface VLOmEventListener extends VLMediaTailorEventListener {

    void startMediaTailor();

    void firstQuartile();

    void midpoint();

    void thirdQuartile();

    void completeMediaTailor();

    /** "fullScreen" or "normal". */
    void stateChange(String state);

    void pause();

    void resume();

    /** 0 when muted, 1 when unmuted. */
    void volumeChange(float volume);

    void bufferStart();

    void bufferEnd();
}
