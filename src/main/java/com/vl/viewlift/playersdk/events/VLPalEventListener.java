package com.vl.viewlift.playersdk.events;

/** Google PAL: told when a MediaTailor ad starts and completes. */
public interface VLPalEventListener extends VLMediaTailorEventListener {

    void startMediaTailor();

    void completeMediaTailor();
}
