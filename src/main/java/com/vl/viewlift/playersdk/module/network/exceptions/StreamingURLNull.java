package com.vl.viewlift.playersdk.module.network.exceptions;

/** Thrown when a video has neither an HLS nor an MPEG stream URL. */
public final class StreamingURLNull extends Exception {

    public StreamingURLNull() {
    }

    @Override
    public String getMessage() {
        return super.getMessage() + " Streaming URL not available ";
    }
}
