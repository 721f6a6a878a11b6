package com.elvonex.core.constants

/**
 * The intent extra keys. dao.GlobalKeys and PayKeys are this same object.
 */
object GlobalKeys {
    const val title = "title"
    const val url = "url"
    const val frgKey = "frgKey"
}
