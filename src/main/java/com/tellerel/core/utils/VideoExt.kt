package com.tellerel.core.utils

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * Sets the player up for a list row: its url and title, and the row position with a tag shared by
 * every list player, so only one row plays at a time.
 */
fun StandardGSYVideoPlayer.initVideo(url: String, title: String, position: Int) {
    setUp(url, true, title)
    playTag = "erkai_video"
    playPosition = position
}
