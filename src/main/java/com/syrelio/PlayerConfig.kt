package com.syrelio

/** What ActivityDefaultControls hands the player: the video, the API key (setSource's token) and the control layout id. */
data class PlayerConfig(val videoId: String?, val apiKey: String?, val playerView: Int)
