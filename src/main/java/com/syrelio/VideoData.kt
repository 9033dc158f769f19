package com.syrelio

/** The video ActivityDefaultControls plays, carried as the "video_data" JSON extra written by its Launcher. */
data class VideoData(val videoId: String, val apiKey: String, val endPoint: String, val beaconEndpoint: String)
