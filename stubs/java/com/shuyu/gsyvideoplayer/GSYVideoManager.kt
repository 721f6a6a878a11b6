// Stand-in for GSYVideoPlayer (com.shuyu.gsyvideoplayer.GSYVideoManager). Nothing here plays
// video, so there is no player to pause.
package com.shuyu.gsyvideoplayer

object GSYVideoManager {
    @JvmStatic
    fun onPause() {
    }
}
