package com.elvonex.core.dao

typealias GlobalKeys = com.elvonex.core.constants.GlobalKeys
