package com.elvonex.core.listeners

interface ResultListener {
    fun error(error: String)

    fun success(user: Any)
}
