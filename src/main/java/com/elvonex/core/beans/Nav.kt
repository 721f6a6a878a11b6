package com.elvonex.core.beans

/**
 * What starterNav opens: the url, titled with the name. login 1 needs a signed-in user.
 */
data class Nav(
    var name: String = "",
    var type: Int = 0,
    var icon: String = "",
    var login: Int = 0,
    var url: String = ""
)
