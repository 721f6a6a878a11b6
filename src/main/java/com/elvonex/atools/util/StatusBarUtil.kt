package com.elvonex.atools.util

typealias StatusBarUtil = ViewUtils
