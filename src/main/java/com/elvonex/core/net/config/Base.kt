package com.elvonex.core.net.config

/**
 * Base URLs of the app's server, without a trailing slash. Both come from the system property
 * `erkai.server` and default to the stand-in server on this machine.
 */
object Base {
    const val DEFAULT_SERVER = "http://127.0.0.1:8720"

    @JvmStatic
    fun httpOne(): String = System.getProperty("erkai.server").orEmpty().trim().trimEnd('/').ifEmpty { DEFAULT_SERVER }

    @JvmStatic
    fun httpTwo(): String = httpOne()
}
