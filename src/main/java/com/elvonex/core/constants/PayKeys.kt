package com.elvonex.core.constants

typealias PayKeys = GlobalKeys
