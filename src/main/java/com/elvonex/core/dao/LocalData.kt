package com.elvonex.core.dao

import com.elvonex.core.config.AppSettings

object LocalData {
    /**
     * The same cached tab list as AppSettings.indexTopJson.
     */
    var indexTop: String
        get() = AppSettings.indexTopJson
        set(value) {
            AppSettings.indexTopJson = value
        }
}
