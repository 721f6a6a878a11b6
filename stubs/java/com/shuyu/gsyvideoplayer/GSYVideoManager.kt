// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager). Nothing here plays
// video, so pausing the current player only counts the call.
package com.shuyu.gsyvideoplayer

object GSYVideoManager {
    @JvmStatic
    var pauseCount = 0
        private set

    @JvmStatic
    fun onPause() {
        pauseCount++
    }
}
