package com.vl.viewlift.playersdk.events;

/**
 * The listener given to VLPlayer.init for MediaTailor (SSAI) ad tracking; the ad events reach it
 * through VLOmEventListener or VLPalEventListener, whichever it implements.
 */
public interface VLMediaTailorEventListener {
}
